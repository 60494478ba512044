/*
 * Fills byte arrays from one shared SecureRandom; generateIV returns 16 bytes, one AES block,
 * which AESCrypto uses as the CBC IV.
 */
package com.welnonor.pdf.crypto;

import java.security.SecureRandom;

final class IVGenerator
{
    private static final SecureRandom random = new SecureRandom();
    
    private IVGenerator()
    {
    }
    
    
    static byte[] generateIV()
    {
        return generateBytes(16);
    }
    
    static byte[] generateBytes(int l)
    {
        byte[] b = new byte[l];
        random.nextBytes(b);
        return b;
    }
}
