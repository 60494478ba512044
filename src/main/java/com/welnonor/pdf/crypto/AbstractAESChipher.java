/*
 * Base type for the AES ciphers. It picks an implementation once, when the class loads, by probing
 * for two AES engine class names. create maps the result to OtherAESCipher or AESCipher, and
 * throws CryptoException when neither probe succeeded and CHECK_LIBRARY is still 0.
 */
package com.welnonor.pdf.crypto;

import com.welnonor.pdf.IClean;
import com.welnonor.pdf.exception.CryptoException;
import com.welnonor.pdf.resources.LogString;

abstract class AbstractAESChipher  implements IClean {

	private static final int BCPROV_BCPKIX_JDK15_LIBRARY =2;
	private static final int CLIP_LIBRARY =1;
	private static int CHECK_LIBRARY ; 
	
	abstract byte[] update(byte[] in, int inOff, int len);
	
	static AbstractAESChipher create(boolean encrypt, byte[] key, byte[] iv) throws CryptoException
	{
		switch(CHECK_LIBRARY)
		{
		case CLIP_LIBRARY : return new OtherAESCipher(encrypt, key, iv);
		case BCPROV_BCPKIX_JDK15_LIBRARY : return new AESCipher(encrypt, key, iv);
		default : break;
		}
		throw new CryptoException(LogString.error_10040_not_found_Crypto_Library);
	}

	abstract byte[] finish();
	
    static {
    	
    	checkLibrary();
    }
    
    
    static private void checkLibrary() {
    	
    	try {
			classForName("com.welnonor.org.bouncycastle.crypto.engines.AESFastEngine");
			CHECK_LIBRARY = CLIP_LIBRARY;
		} catch (Throwable e) {

		}
    	
    	// This probe runs second and overwrites the first result, so when both classes load,
    	// AESCipher is chosen.
    	try {
			classForName("org.bouncycastle.crypto.engines.AESFastEngine");
			CHECK_LIBRARY = BCPROV_BCPKIX_JDK15_LIBRARY;
		} catch (Throwable e) {

		}
		
	}
    
    private static Class classForName(String className) throws ClassNotFoundException{
		ClassLoader clazzLoader = Thread.currentThread().getContextClassLoader();
		Class clazz = null;
		try {
			clazz = clazzLoader.loadClass(className);
		} catch(Exception e) {
		}
		// clazz is still null when the context loader is absent or failed; Class.forName then
		// tries again and throws ClassNotFoundException if the class is missing.
		if( clazz == null ) {
			clazz = Class.forName(className);
		}
		return clazz;
	}
}
