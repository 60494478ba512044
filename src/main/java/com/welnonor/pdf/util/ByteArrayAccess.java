/*
 * Copies a byte array into a direct buffer through a channel and hands Access a read-only view of
 * it. close releases the buffer first and then the channel.
 */
package com.welnonor.pdf.util;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.Channels;
import java.nio.channels.ReadableByteChannel;

public class ByteArrayAccess extends Access {

	private ReadableByteChannel channel;
	
	protected ByteArrayAccess(byte[] filePath) throws IOException {
		
    	ByteArrayInputStream is = new ByteArrayInputStream(filePath);
    	// The direct buffer's capacity equals the array length, so an empty array gives an empty
    	// buffer.
    	ByteBuffer bb = ByteBuffer.allocateDirect(filePath.length);
    	
		channel = Channels.newChannel(is);
    	channel.read(bb);
    	is.close();
    	
    	setByteBuffer(bb.asReadOnlyBuffer());
	}

	@Override
	public void close() throws IOException {
		super.close();
		
		if(channel != null) {
			channel.close();
		}
		channel = null;
	}
	
}
