/*
 * Implements the RC4 stream cipher. setKey builds the 256-byte permutation and zeroes both
 * indices, and each process call XORs the input with the next keystream bytes, so the same methods
 * encrypt and decrypt. setKey must come before process, and clean drops the table so the object is
 * unusable afterwards.
 */
package com.welnonor.pdf.crypto;

import com.welnonor.pdf.IClean;

class ARCFOUREncryption implements IClean {
	
    private int index1;
    private int index2;
    private byte state[] = new byte[256];

    void process(byte input[], int offset, int len, byte output[], int index)
    {
        // the stream position carries over between calls
        int x = index1;
        int y = index2;
        int last = offset + len;
        for(int k = offset; k < last; k++)
        {
            x = x + 1 & 0xff;
            y = y + state[x] & 0xff;
            byte tmp = state[x];
            state[x] = state[y];
            state[y] = tmp;
            int xorIndex;
            xorIndex = state[x] + state[y] & 0xff;
            // The input byte is read before the output slot is written, so passing the same array
            // with index equal to offset works in place.
            output[k-offset+index] =  (byte)(input[k] ^ state[xorIndex]);
        }
        index1 = x;
        index2 = y;
    }
    
    void setKey(byte key[])
    {
        setKey(key, 0, key.length);
    }

    @Override
    public void clean() throws Exception {
    	state = null;
    }
    
    void setKey(byte key[], int offset, int len)
    {
        for(int i = 0; i < 256; i++)
            state[i] = (byte)i;

        index1 = 0;
        index2 = 0;
        int keyIndex = 0;
        int j = 0;
        for(int i = 0; i < 256; i++)
        {
            // Key and state bytes are signed, so masking is needed: with j 0, key byte -128 and
            // state 3 sum to -125, and & 0xff gives 131.
            j = (j + key[keyIndex + offset] + state[i]) & 0xff;
            byte tmp = state[i];
            state[i] = state[j];
            state[j] = tmp;
            keyIndex++;
            // len must be positive or the modulo throws; a key shorter than 256 bytes repeats
            // cyclically over the rounds.
            keyIndex %= len;
        }
    }
    
    void cryptInPlace(byte data[], int offset,int len)
    {
        process(data, offset, len, data, offset);
    }
    
    void crypt(byte input[], byte output[])
    {
        process(input, 0, input.length, output, 0);
    }
    
    void cryptInPlace(byte data[])
    {
        process(data, 0, data.length, data, 0);
    }
}
