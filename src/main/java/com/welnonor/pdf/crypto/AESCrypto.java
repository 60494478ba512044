/*
 * Encrypts a byte array with AES-CBC under a key sliced out of a larger secret. The result is the
 * fresh random 16-byte IV followed by the padded ciphertext, and any failure is rethrown as
 * CryptoException.
 */
package com.welnonor.pdf.crypto;

import com.welnonor.pdf.exception.CryptoException;

import java.io.ByteArrayOutputStream;

class AESCrypto {
	
	
	
    static byte[] encrypt(byte[] secret, int offset,int length, byte[] in) throws CryptoException
    {
    	try {
	        ByteArrayOutputStream baos = new ByteArrayOutputStream();
	
	        byte[] iv =  IVGenerator.generateIV();
	        byte[] key =  new byte[length];
	        System.arraycopy(secret, offset, key, 0, length);
	        baos.write(iv);
	
	        AbstractAESChipher cb = AbstractAESChipher.create(true, key, iv);
	        byte[] b = cb.update(in, 0, in.length);
	        if(b!=null) baos.write(b);
	        // Example: 20 input bytes give 16 from update plus a padded 16 here, so the result
	        // with the IV is 48 bytes.
	        baos.write(cb.finish());
	
	        b= baos.toByteArray();
	        baos.close();
	        cb.clean();
	        return b;
    	}
    	catch (Exception e) {
    		throw new CryptoException(e);
		}
    }
}
