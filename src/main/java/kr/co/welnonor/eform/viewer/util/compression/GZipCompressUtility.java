package kr.co.welnonor.eform.viewer.util.compression;

import android.content.Context;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import kr.co.welnonor.eform.viewer.exception.util.compression.CompressFailException;
import kr.co.welnonor.eform.viewer.exception.util.compression.DecompressFailException;
import kr.co.welnonor.eform.viewer.util.FileUtility;

/**
 * Output is always GZIP data encoded as Base64, and decompress expects the same form.
 */
public class GZipCompressUtility {
	/**
	 * Byte 배열 데이터를 입력받아서 압축된 Base64 Byte 배열을 반환합니다.
	 * @param data 압축할 데이터
	 * @param context 뷰어의 안드로이드 Context 객체
	 * @return 압축된 데이터(byte)
	 * @throws CompressFailException 압축 관련 예외
	 */
	public static byte[] compress(byte[] data, Context context) throws CompressFailException {
		byte[] compress;
		try {
			// Null data throws NullPointerException, not CompressFailException. Empty data still
			// yields a non-empty result holding the GZIP header and trailer.
			compress = compressStream(new ByteArrayInputStream(data));
		} catch (IOException e) {
			throw new CompressFailException(e, context);
		}
		
		return compress;
	}
	
	private static byte[] compressStream(InputStream inputStream) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		GZIPOutputStream gZipOutputStream = new GZIPOutputStream(out);
		
	    byte[] buf = new byte[1024];
	    int numRead = 0;
	    while ((numRead = inputStream.read(buf, 0, buf.length)) != -1) {
	    	gZipOutputStream.write(buf, 0, numRead);
	    }
		
		// Closing finishes the GZIP stream and writes its trailer. Calling toByteArray() before
		// this would return incomplete data.
		gZipOutputStream.close();
		
		// Base64.DEFAULT inserts a line break every 76 characters and ends with a newline.
		byte[] base64 = Base64.encode(out.toByteArray(), Base64.DEFAULT);
		
		out.close();
		inputStream.close();
		
		return base64;
	}

	/**
	 * String 데이터를 입력받아서 압축된 Base64 문자열을 반환합니다.
	 * @param data 압축할 데이터
	 * @param context 뷰어의 안드로이드 Context 객체
	 * @return 압축된 데이터(Base64)
	 * @throws CompressFailException 압축 관련 예외
	 */
	public static String compressToString(String data, Context context) throws CompressFailException {
		String compress;
		try {
			// getBytes() uses the platform default charset, so the decompressed bytes must be
			// decoded with the same charset.
			compress = compressToString(new ByteArrayInputStream(data.getBytes()));
		} catch (IOException e) {
			throw new CompressFailException(e, context);
		}
		
		return compress;
	}
	
	/**
	 * Base64로 인코딩된 압축 데이터를 입력받아서 압축해제된 Byte 배열을 반환합니다.
	 * @param data 압축 해제할 데이터
	 * @param context 뷰어의 안드로이드 Context 객체
	 * @return 압축 해제된 데이터
	 * @throws DecompressFailException 압축 관련 예외
	 */
	public static byte[] decompress(InputStream data, Context context) throws DecompressFailException {
		byte[] decompress;
		try {
			// Base64 is decoded before GZIP reading. Malformed Base64 raises
			// IllegalArgumentException, which is not wrapped in DecompressFailException.
			byte[] base64 = Base64.decode(FileUtility.convertInputStreamToByteArray(data), Base64.DEFAULT);
			GZIPInputStream gZipInputStream = new GZIPInputStream(new ByteArrayInputStream(base64));
			decompress = FileUtility.convertInputStreamToByteArray(gZipInputStream);
		} catch (IOException e) {
			throw new DecompressFailException(e, context);
		}
		
		return decompress;
	}

	/**
	 * Byte 배열 데이터를 입력받아서 압축된 Base64 문자열을 반환합니다.
	 * @param data 압축할 데이터
	 * @param context 뷰어의 안드로이드 Context 객체
	 * @return 압축된 데이터(Base64)
	 * @throws CompressFailException 압축 관련 예외
	 */
	public static String compressToString(byte[] data, Context context) throws CompressFailException {
		String compress;
		try {
			compress = compressToString(new ByteArrayInputStream(data));
		} catch (IOException e) {
			throw new CompressFailException(e, context);
		}
		
		return compress;
	}
	
	private static String compressToString(InputStream inputStream) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		GZIPOutputStream gZipOutputStream = new GZIPOutputStream(out);
		
	    byte[] buf = new byte[1024];
	    int numRead = 0;
	    while ((numRead = inputStream.read(buf, 0, buf.length)) != -1) {
	    	gZipOutputStream.write(buf, 0, numRead);
	    }
		
		gZipOutputStream.close();
		
		String base64 = Base64.encodeToString(out.toByteArray(), Base64.DEFAULT);
		
		out.close();
		inputStream.close();
		
		return base64;
	}
	
	/**
	 * String 데이터를 입력받아서 지정된 Base64 플래그로 인코딩된 압축 문자열을 반환합니다.
	 * @param data 압축할 데이터
	 * @param flags Base64 인코딩 플래그
	 * @param context 뷰어의 안드로이드 Context 객체
	 * @return 압축된 데이터(Base64)
	 * @throws CompressFailException 압축 관련 예외
	 */
	public static String compressToString(String data, int flags, Context context) throws CompressFailException {
		String compress;
		try {
			compress = compressToString(new ByteArrayInputStream(data.getBytes()), flags);
		} catch (IOException e) {
			throw new CompressFailException(e, context);
		}
		
		return compress;
	}
	
	private static String compressToString(InputStream inputStream, int flags) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		GZIPOutputStream gZipOutputStream = new GZIPOutputStream(out);
		
	    byte[] buf = new byte[1024];
	    int numRead = 0;
	    while ((numRead = inputStream.read(buf, 0, buf.length)) != -1) {
	    	gZipOutputStream.write(buf, 0, numRead);
	    }
		
		gZipOutputStream.close();
		
		// decompress always decodes with Base64.DEFAULT, which does not accept URL_SAFE output.
		String base64 = Base64.encodeToString(out.toByteArray(), flags);
		
		out.close();
		inputStream.close();
		
		return base64;
	}
}
