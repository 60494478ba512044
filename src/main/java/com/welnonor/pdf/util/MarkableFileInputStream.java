/*
 * Makes a file stream markable by saving the file channel's position on mark and setting it back
 * on reset, so reads after reset repeat from the marked byte.
 */
package com.welnonor.pdf.util;

import java.io.FileInputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;

/**
 * This class allows a file input stream to be used as a markable input stream.
 */
public class MarkableFileInputStream extends FilterInputStream {
	
	private FileChannel myFileChannel;
	private long mark = -1;

	public MarkableFileInputStream(FileInputStream fis) {
		      super(fis);
		      myFileChannel = fis.getChannel();
		      // Marks the position at construction, so reset works before any explicit mark.
		      mark(0);
	}

	public synchronized void mark(int ignored) {
		try {
			mark = myFileChannel.position();
		} catch(IOException ignore) {
			mark = -1;
		}
	}

	public synchronized void reset() throws IOException {
		if(mark == -1)
			throw new IOException("not marked");
		myFileChannel.position(mark);
	}

	public boolean markSupported() {
		return true;
	}
}
