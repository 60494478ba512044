/*
 * Maps a whole file into memory as the Access buffer. With "rw" the mapping comes from a
 * RandomAccessFile and is writable; otherwise it comes from a FileInputStream and is read-only. If
 * mapping fails, the channel is closed before the exception propagates.
 */
package com.welnonor.pdf.util;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;

public class FileAccess extends Access {

	private FileChannel channel = null;
	
    protected FileAccess(String filePath, String mode) throws FileNotFoundException, IOException {
		super();
		
    	// The match is exact and case-sensitive, so "r", "RW" and any other mode open read-only.
    	if(mode.equals("rw")) {
  			
    		initialize(new RandomAccessFile(filePath, mode).getChannel(), FileChannel.MapMode.READ_WRITE);
    		
    	} else {
    		
    		initialize(new FileInputStream(filePath).getChannel(), FileChannel.MapMode.READ_ONLY);
    		
    	}

    }
    
    private void initialize(FileChannel channel, FileChannel.MapMode mode) throws IOException {
    	this.channel = channel;
    	
    	// The flag lets finally close the channel when map or load throws, so a failed constructor
    	// leaves no open channel behind.
    	boolean mapped = false;
    	try {
    		// The mapping covers the whole file from offset 0, and FileChannel.map rejects sizes
    		// above Integer.MAX_VALUE.
    		MappedByteBuffer bb = channel.map(mode, 0, channel.size());
    		
    		// load asks the operating system to bring the mapped pages into memory before any
    		// reading begins.
    		bb.load();
    		
    		setByteBuffer(bb);
    		mapped = true;
    	} finally {
    		if(!mapped) {
    			channel.close();
    			this.channel = null;
    		}
    	}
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
