/*
 * AES in CBC mode with padding, returned by AbstractAESChipher.create when CHECK_LIBRARY is
 * CLIP_LIBRARY, that is, when only the first class-name probe succeeded. Callers pass data through
 * update, then call finish once, then clean. After clean the cipher field is null, and the object
 * can no longer be used.
 */
package com.welnonor.pdf.crypto;

import org.bouncycastle.crypto.engines.AESFastEngine;
import org.bouncycastle.crypto.modes.CBCBlockCipher;
import org.bouncycastle.crypto.paddings.PaddedBufferedBlockCipher;
import org.bouncycastle.crypto.params.KeyParameter;
import org.bouncycastle.crypto.params.ParametersWithIV;

/**
 * Same AES/CBC/padding cipher as AESCipher, but built on BouncyCastle's org.bouncycastle
 * classes.
 */
class OtherAESCipher extends AbstractAESChipher {
	
	private PaddedBufferedBlockCipher paddedBufferedBlockCipher;
	
    OtherAESCipher(boolean encrypt, byte[] key, byte[] iv)
    {
        AESFastEngine engine = new AESFastEngine();
        CBCBlockCipher cbc = new CBCBlockCipher(engine);
        paddedBufferedBlockCipher = new PaddedBufferedBlockCipher(cbc);
        KeyParameter keyParameter = new KeyParameter(key);
        ParametersWithIV parameters = new ParametersWithIV(keyParameter, iv);
        paddedBufferedBlockCipher.init(encrypt, parameters);
    } 
    
    @Override
    byte[] update(byte[] in, int inOff, int len)
    {
        // The padded cipher holds back the incomplete tail, and also one whole final block when
        // the input ends on a block boundary. Short input can therefore return null rather than an
        // empty array.
        int ouputSize = paddedBufferedBlockCipher.getUpdateOutputSize(len);
        byte[] buf = null;
        if (ouputSize > 0)
        {
            buf = new byte[ouputSize];
        }
        paddedBufferedBlockCipher.processBytes(in, inOff, len, buf, 0);
        return buf;
    }
    
    @Override
	public void clean() throws Exception {
		paddedBufferedBlockCipher.reset();
		paddedBufferedBlockCipher = null;
	}
    
    @Override
    byte[] finish()
    {
        int ouputSize = paddedBufferedBlockCipher.getOutputSize(0);
        byte[] tmp  = new byte[ouputSize];
        int length = 0;
        try {
			length = paddedBufferedBlockCipher.doFinal(tmp, 0);
		}
        catch (Exception e)
        {
			return tmp;
		}
        // When encrypting, doFinal fills tmp exactly and tmp is returned as is. When decrypting,
        // the padding is removed, so the shorter result is copied into a new array.
        if(length == ouputSize) return tmp;
        byte[] buf = new byte[length];
        System.arraycopy(tmp, 0, buf, 0, length);
        return buf;
    }
}
