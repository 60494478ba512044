/*
 * Lets a file stream support mark and reset by saving the file channel's position and seeking back
 * to it; the constructor marks the starting position, so reset works before any explicit mark.
 */
package kr.co.welnonor.eform.viewer.util;

import java.io.FileInputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;

import kr.co.welnonor.eform.util.IRelease;

public class MarkableFileInputStream extends FilterInputStream implements IRelease
{

	private FileChannel myFileChannel;
	/**
	 * -1 means no valid mark, which makes reset throw.
	 */
	private long mark = -1;

	public MarkableFileInputStream(FileInputStream stream)
	{
		super(stream);
		myFileChannel = stream.getChannel();
		mark(0);
	}

	/** {@inheritDoc} */
	@Override
	public synchronized void mark(int readLimit)
	{
		try
		{
			mark = myFileChannel.position();
		} catch (IOException ex)
		{
			mark = -1;
		}
	}

	@Override
	public void release()
	{
		myFileChannel = null;
	}

	/** {@inheritDoc} */
	@Override
	public synchronized void reset() throws IOException
	{
		if (mark == -1)
		{
			throw new IOException("not marked");
		}
		// Moving the channel also moves the wrapped stream's read position, because a
		// FileInputStream shares its position with its channel; readLimit is ignored.
		myFileChannel.position(mark);
	}

	/** {@inheritDoc} */
	@Override
	public boolean markSupported()
	{
		return true;
	}
}
