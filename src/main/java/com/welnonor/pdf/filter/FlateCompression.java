/*
 * Compresses and decompresses byte arrays in the zlib format using the JDK Deflater and Inflater
 * streams, copying data through a 1024-byte buffer in both directions. Both methods are static and
 * keep no state. Any IOException is rethrown as FlateCompressionException with a message key, and
 * that includes the ZipException raised for malformed input.
 */
package com.welnonor.pdf.filter;

import com.welnonor.pdf.exception.FlateCompressionException;
import com.welnonor.pdf.resources.LogString;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.Deflater;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.InflaterInputStream;

public class FlateCompression 
{
	public FlateCompression()
	{
		
	}
	public static byte[] compress(byte[] byteValue, int compressionLevel) throws FlateCompressionException
	{
		try
		{
			ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(byteValue);
			ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
			// The level is passed straight to Deflater, which accepts -1 to 9 and throws
			// IllegalArgumentException otherwise. That runtime exception is not caught here.
			Deflater deflater = new Deflater(compressionLevel);
			DeflaterOutputStream deflaterOutputStream = new DeflaterOutputStream(byteArrayOutputStream, deflater);
			byte[] byteChunk = new byte[1024];
			int count;
			while ((count = byteArrayInputStream.read(byteChunk, 0, byteChunk.length)) != -1)
			{
				deflaterOutputStream.write(byteChunk, 0, count);
			}
			byteArrayInputStream.close();
			// Closing the deflater stream finishes the compressed data, so reading the output
			// before this point would return a truncated result.
			deflaterOutputStream.close();
			// The Deflater was supplied by the caller, so closing the stream does not end it. Its
			// native memory is released here.
			deflater.end();
			byte[] compressByteValue = byteArrayOutputStream.toByteArray();
			byteArrayOutputStream.close();
			return compressByteValue;
		}
		catch (IOException e)
		{
			throw new FlateCompressionException(LogString.error_10019_flate_compress, e);
		}
	}
	public static byte[] decompress(byte[] byteValue) throws FlateCompressionException
	{
		try
		{
			ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(byteValue);
			ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
			InflaterInputStream inflaterInputStream = new InflaterInputStream(byteArrayInputStream);
			byte[] byteChunk = new byte[1024];
			int count;
			try
			{
				// The loop stops only when read returns -1 at the end of the inflated data.
				while ((count = inflaterInputStream.read(byteChunk)) >= 0)
				{
					byteArrayOutputStream.write(byteChunk, 0, count);
				}
			}
			finally
			{
				inflaterInputStream.close();
			}
			byteArrayOutputStream.close();
			byteArrayInputStream.close();
			return byteArrayOutputStream.toByteArray();
		}
		catch (IOException e)
		{
			throw new FlateCompressionException(LogString.error_10020_flate_decompress, e);
		}
	} 
}
