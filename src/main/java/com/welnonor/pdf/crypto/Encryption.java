/*
 * Integer codes for the encryption modes none, RC4 and AES, and three key lengths.
 */
package com.welnonor.pdf.crypto;

class Encryption {
    static final int MODE_NONE=0;
    static final int MODE_RC4=1;
    static final int MODE_AES=2;

    static final int KEY_LENGTH_7=7;
    static final int KEY_LENGTH_8=8;
    static final int KEY_LENGTH_24=24;
}
