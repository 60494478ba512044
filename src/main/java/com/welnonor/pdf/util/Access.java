/*
 * Reads bytes and multi-byte numbers from one ByteBuffer that a subclass supplies with
 * setByteBuffer. This must happen before any read or seek. The factories build a file-mapped or
 * byte-array reader and wrap any failure in FileReadException. Readers without an LE or LSB suffix
 * are big-endian. startOffset moves the origin of getFilePointer and skip, but seek and length use
 * absolute buffer positions.
 */
package com.welnonor.pdf.util;

import com.welnonor.pdf.exception.FileReadException;

import java.io.EOFException;
import java.io.IOException;
import java.nio.Buffer;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

abstract public class Access {
	
    private ByteBuffer byteBuffer;
    private int startOffset = 0;

	/**
	 * A mode of exactly "rw" maps the file for writing; any other mode maps it read-only.
	 */
	public static Access getInstance(String filePath, String mode) throws FileReadException {
		try {
			return new FileAccess(filePath, mode);
		} catch(Exception e) {
			throw new FileReadException(e);
		}
	}
	
	public static Access getInstance(byte[] filePath) throws FileReadException {
		try {
			return new ByteArrayAccess(filePath);
		} catch(Exception e) {
			throw new FileReadException(e);
		}
	}

	public static WindoswDefinedReadingByteArrayAccess getInstanceWindowsDefinedReading(byte[] filePath) throws FileReadException {
		try {
			return new WindoswDefinedReadingByteArrayAccess(filePath);
		} catch(Exception e) {
			throw new FileReadException(e);
		}
	}

	/**
	 * The buffer field becomes null, so this object cannot be read or moved after closing.
	 */
	public void close() throws IOException {
		CommonUtility.clean(byteBuffer);
		byteBuffer = null;
	}
	
	/**
	 * Position minus startOffset: at position 110 with a start offset of 100 this returns 10.
	 */
	public int getFilePointer() throws IOException {
		return (int)getPointer() - startOffset;
	}

	public long getPointer() {
		return byteBuffer.position();
	}
	
	public int getStartOffset() {
		return startOffset;
	}

	/**
	 * The limit is absolute and is not reduced by startOffset.
	 */
	public long length() {
		return byteBuffer.limit();
	}

	/**
	 * Goes back to absolute position 0, not to startOffset.
	 */
	public void reOpen() {
		seek(0);
	}

	/**
	 * Masking gives 0 to 255 for a byte. At the end of the buffer it returns -1 instead of
	 * throwing, and the multi-byte readers check for that -1.
	 */
	public int read() {

		int result;

		try {
			result = 0xff & byteBuffer.get();
		} catch(BufferUnderflowException e) {
			result = -1;
		}

		return result;
	}

    public boolean readBoolean() throws IOException {
        int ch = this.read();
        if (ch < 0)
            throw new EOFException();
        return (ch != 0);
    }

	public byte readByte() throws IOException {

		int ch = this.read();

		if (ch < 0)
			throw new EOFException();

		return (byte)ch;
	}

    public char readChar() throws IOException {
        int ch1 = this.read();
        int ch2 = this.read();
        // Each byte is 0 to 255, so the OR is negative only when one of the reads returned -1.
        if ((ch1 | ch2) < 0)
            throw new EOFException();
        // Big-endian: bytes 0x12 and 0x34 give 0x1234, while readCharLE gives 0x3412.
        return (char)((ch1 << 8) + ch2);
    }
 
    public final char readCharLE() throws IOException {
        int ch1 = this.read();
        int ch2 = this.read();
        if ((ch1 | ch2) < 0)
            throw new EOFException();
        return (char)((ch2 << 8) + (ch1 << 0));
    }

	public void readFully(byte[] b) throws IOException {
		readFully(b, 0, b.length);
	}

    public int readInt() throws IOException {
        int ch1 = this.read();
        int ch2 = this.read();
        int ch3 = this.read();
        int ch4 = this.read();
        if ((ch1 | ch2 | ch3 | ch4) < 0)
            throw new EOFException();
        // Bytes 00 00 01 00 give 256. A first byte of 0x80 or more gives a negative int, which
        // readUnsignedInt masks into a long.
        return 
        	(ch1 << 24)
        	+ (ch2 << 16)
            + (ch3 << 8)
            + ch4;
    }

    public short readShort() throws IOException {
        int ch1 = this.read();
        int ch2 = this.read();
        if ((ch1 | ch2) < 0)
            throw new EOFException();
        return (short)((ch1 << 8) + ch2);
    }

    public final short readShortLE() throws IOException {
        int ch1 = this.read();
        int ch2 = this.read();
        if ((ch1 | ch2) < 0)
            throw new EOFException();
        return (short)((ch2 << 8) + (ch1 << 0));
    }

    public int readShortLSB() throws IOException {
        return (this.read()) | (this.read() << 8);
    }

	/**
	 * Each byte becomes one char with the same code from 0 to 255; no charset decoding is applied.
	 */
	public String readString(int size) throws IOException {

		StringBuffer result = new StringBuffer();

		for(int i = 0; i < size; ++i) {
			result.append((char)read());
		}
		
		return result.toString();
	}

	public int readUnsignedByte() throws IOException {
		
		int ch = this.read();
		
		if(ch < 0)
			throw new EOFException();
		
		return ch;
	}

	public long readUnsignedInt() throws IOException {
		return readInt() & 0xffffffffL;
	}

    public int readUnsignedShort() throws IOException {
        int ch1 = this.read();
        int ch2 = this.read();
        if ((ch1 | ch2) < 0)
            throw new EOFException();
        return (ch1 << 8) + ch2;
	}

    public final int readUnsignedShortLE() throws IOException {
        int ch1 = this.read();
        int ch2 = this.read();
        if ((ch1 | ch2) < 0)
            throw new EOFException();
        return (ch2 << 8) + (ch1 << 0);
	}

	/**
	 * Gives the same result as readUnsignedShort: two big-endian bytes as a value from 0 to 65535.
	 */
	public int readWord() throws IOException {
		
		int ch1 = this.read();
		int ch2 = this.read();
        if ((ch1 | ch2) < 0)
            throw new EOFException();
        return (ch1 << 8) + ch2;
	}

    /**
     * pos is absolute and is cast to int. The cast to Buffer calls Buffer.position rather than
     * ByteBuffer's covariant override.
     */
    public void seek(long pos) {
		((Buffer) byteBuffer).position((int)pos);
    }
    
    public void setByteBuffer(ByteBuffer bb) {
    	byteBuffer = bb;
    }
    
    public void setStartOffset(int startOffset) {
    	this.startOffset = startOffset;
    }
    
    /**
     * Clamps at the end and returns the bytes actually skipped. With start 100, limit 150 and
     * position 140, n = 20 gives pos 40 and len 50, so newpos is clamped to 50, seek(150) runs and
     * the method returns 10.
     */
    public int skip(int n) throws IOException {
        if (n <= 0) {
            return 0;
        }
        int pos = getFilePointer();
        int len = (int)length() - startOffset;
        int newpos = pos + n;
        if (newpos > len) { newpos = len; }
        seek(newpos + startOffset);

        /* return the actual number of bytes skipped */
        return newpos - pos;
    }
    
    /**
     * Returns -1 only when the position is already at the limit. Otherwise it copies min(len,
     * remaining) bytes into b starting at off and returns that count.
     */
    public int read(byte[] b, int off, int len) {
    	int result;
    	int position = byteBuffer.position();
    	int limit = byteBuffer.limit();
           
        if (position == limit)
        	return -1;
            
        if (position + len > limit) {
        	len = limit - position;
        }

        byteBuffer.get(b, off, len);
        result = len;

    	return result;
	}

	/**
	 * Throws EOFException only when read returns -1, that is, when the position already sits at
	 * the limit.
	 */
	public void readFully(byte[] b, int off, int len) throws IOException {
		
		if (read(b, off, len) < 0)
            throw new EOFException();
		
	}
	
}
