package kr.co.welnonor.eform.viewer.util;

import android.content.Context;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;

import kr.co.welnonor.eform.viewer.R;
import kr.co.welnonor.eform.viewer.exception.util.InputStreamCopyFailException;

import org.apache.log4j.Logger;

/**
 * 일반적인 파일 처리를 위한 유틸리티 입니다.
 * 
 * 
 */
public class FileUtility
{
	private static Logger Log = Logger.getLogger(FileUtility.class);

	/**
	 * inputStream을 바이트 배열로 형식을 변환해주는 메소드 입니다.
	 * 
	 * @param inputStream
	 * @return inputStream에 해당하는 바이트 배열
	 * @throws IOException
	 */
	public static byte[] convertInputStreamToByteArray(InputStream inputStream) throws IOException
	{
		// For a ByteArrayInputStream, available() is exactly the number of bytes left, so one read
		// takes the rest from the current position.
		if (inputStream instanceof ByteArrayInputStream)
		{
			int size = inputStream.available();
			byte[] byteArray = new byte[size];
			inputStream.read(byteArray, 0, size);
			return byteArray;
		}
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		byte buf[] = new byte[1024 * 8];
		int nRead;

		// Reads to the end of the stream in 8 KB chunks and leaves the stream open for the caller.
		while ((nRead = inputStream.read(buf, 0, buf.length)) != -1)
		{
			baos.write(buf, 0, nRead);
		}
		return baos.toByteArray();
	}

	/**
	 * 대용량 inputStream을 바이트 배열로 형식을 변환해주는 메소드 입니다. <br />
	 * 사용 메모리가 커질 수 있으므로 신중히 사용해야 합니다.
	 * 
	 * @param inputStream
	 * @return
	 * @throws IOException
	 */
	public static byte[] convertInputStreamToByteArrayForLargeSize(InputStream inputStream) throws IOException
	{
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		byte buf[] = new byte[1024 * 16];
		int nRead;

		// Unlike convertInputStreamToByteArray, this uses 16 KB chunks and has no shortcut. The
		// whole content is held in memory twice at the end: the buffer plus the returned copy.
		while ((nRead = inputStream.read(buf, 0, buf.length)) != -1)
		{
			baos.write(buf, 0, nRead);
		}
		baos.flush();
		return baos.toByteArray();
	}

	/**
	 * inputStream을 스트링 형식으로 변환해주는 메소드 입니다.
	 * 
	 * @param inputStream
	 * @return inputStream에 해당하는 스트링
	 */
	public static String convertInputStreamToString(InputStream inputStream)
	{
		// Uses the platform default charset. readLine strips line terminators, so "a\nb" comes
		// back as "ab".
		BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream), 1024 * 8);
		StringBuffer stringBuffer = new StringBuffer();
		String line = "";
		try
		{
			while ((line = bufferedReader.readLine()) != null)
			{
				stringBuffer.append(line);
			}
			bufferedReader.close();
			inputStream.close();
		}
		catch (IOException e)
		{
			// On failure the text read so far is returned and the streams stay open.
			Log.error(e.getMessage(), e);
		}
		return stringBuffer.toString();
	}

	/**
	 * inputStream을 복사해주는 메소드 입니다.
	 * 
	 * @param inputStream
	 * @param context
	 * @return inputStream에 해당하는 새로 생성된 inputStream
	 * @throws InputStreamCopyFailException
	 */
	public static InputStream copyInputStream(InputStream inputStream, Context context) throws InputStreamCopyFailException
	{
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		byte[] byteChunk = new byte[8096];
		int n;

		try
		{
			// Copies to the end of the stream without closing the source. The result is a
			// ByteArrayInputStream whose reset returns to its start.
			while ((n = inputStream.read(byteChunk)) > -1)
			{
				baos.write(byteChunk, 0, n);
			}
			baos.flush();
			InputStream is = new ByteArrayInputStream(baos.toByteArray());
			baos.close();
			return is;
		}
		catch (IOException e)
		{
			// context is used only to build the exception message.
			throw new InputStreamCopyFailException(e, context);
		}
	}

	/**
	 * 파일을 삭제하고 결과 값을 리턴합니다.
	 * 
	 * @param filePath
	 * @return
	 */
	public static boolean deleteFile(String filePath)
	{
		// A null or empty path returns false without touching the file system.
		if (filePath == null || filePath.equals(""))
		{
			return false;
		}
		File file = new File(filePath);
		return file.delete();
	}

	/**
	 * 파일을 일괄로 삭제합니다.
	 * 
	 * @param filePathList
	 */
	public static void deleteFiles(ArrayList<String> filePathList)
	{
		// Individual results are ignored, and a null list throws NullPointerException.
		for (final String file : filePathList)
		{
			deleteFile(file);
		}
	}

	/**
	 * 애플리케이션 디렉토리에 있는 파일을 읽어서 File 형식으로 리턴합니다.
	 * 
	 * @param context
	 * @param fileName
	 * @return
	 */
	public static File getFileFromPrivateDirectory(Context context, String fileName)
	{
		// The file is inside the app's private files directory and is not created here. fileName
		// must not contain a path separator.
		return context.getFileStreamPath(fileName);
	}

	/**
	 * 파일 경로를 전달받아 해당하는 스트링 형식으로 리턴하는 메소드 입니다.
	 * 
	 * @param path
	 * @return
	 * @throws IOException
	 */
	public static String getStringFromPath(String path) throws IOException
	{
		// Uses the default charset and drops line breaks. Errors propagate to the caller, unlike
		// getTextFromPath.
		FileInputStream fileInputStream = new FileInputStream(path);
		BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(fileInputStream), 1024 * 8);
		StringBuffer stringBuffer = new StringBuffer();
		String line = "";
		try
		{
			while ((line = bufferedReader.readLine()) != null)
			{
				stringBuffer.append(line);
			}
		}
		finally
		{
			bufferedReader.close();
			fileInputStream.close();
		}
		return stringBuffer.toString();
	}

	/**
	 * 파일 경로를 전달받아 해당하는 스트링 형식으로 리턴하는 메소드 입니다.
	 * 
	 * @param path
	 * @return
	 */
	public static String getTextFromPath(String path)
	{
		StringBuffer stringBuffer = new StringBuffer();
		try
		{
			// Decodes as UTF-8 and drops line breaks. Any failure, including a missing file, is
			// logged and yields the text read so far, possibly "".
			FileInputStream fileInputStream = new FileInputStream(path);
			BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(fileInputStream, "UTF-8"));
			String line = "";

			while ((line = bufferedReader.readLine()) != null)
			{
				stringBuffer.append(line);
			}
			bufferedReader.close();
			fileInputStream.close();
		}
		catch (Exception e)
		{
			Log.error(e.getMessage(), e);
		}
		return stringBuffer.toString();
	}

	/**
	 * inputStream이 비어있는지 아닌지 판단할 수 있는 메소드 입니다.
	 * 
	 * @param inputStream
	 * @return 비었으면 true, 값이 있으면 false
	 */
	public static boolean isEmpty(InputStream inputStream)
	{
		boolean r = false;
		byte[] checkBuf = new byte[1];
		try
		{
			// This consumes one byte, so reset must bring it back. The stream needs a mark at the
			// checked position, as a fresh ByteArrayInputStream or a MarkableFileInputStream has.
			if (inputStream.read(checkBuf, 0, 1) == -1)
			{
				r = true;
			}
			else
			{
				r = false;
			}

			inputStream.reset();
		}
		catch (IOException e)
		{
			// If reset fails the result is still returned, but the stream has lost the byte read.
			Log.error(e.getMessage(), e);
		}
		return r;
	}

	/**
	 * 파일인지 판단하는 메소드 입니다.
	 * 
	 * @param filePath
	 * @return
	 */
	public static boolean isFile(String filePath)
	{
		// Blank paths and directories both give false.
		if (filePath != null && !filePath.trim().isEmpty())
		{
			File file = new File(filePath);
			if (file.exists() && file.isFile())
			{
				return true;
			}
		}
		return false;
	}

	/**
	 * 디렉토리를 생성합니다.
	 * 
	 * @param savePath
	 */
	public static void makeDirectory(String savePath)
	{
		File dir = new File(savePath);
		dir.mkdirs();
	}
	
	/**
	 * dir에 있는 lastKindId가 들어간 파일을 삭제한다.
	 * 
	 * @param dir
	 * @param lastKindId
	 */
	public static void removeAllFile(File dir, String lastKindId)
	{
		if (dir.isDirectory() == true)
		{
			File[] files = dir.listFiles();
			for (File file : files)
			{
				String fileName = file.getName();
				// Matches lastKindId anywhere in the name, not only as a prefix or suffix.
				// Subdirectories are not entered.
				if (fileName.contains(lastKindId) == true)
				{
					Log.debug(fileName + " file 지움");
					file.delete();
				}
			}
		}
	}

	/**
	 * 인자로 받은 값을 파일로 저장하는 메소드 입니다.
	 */
	public static void saveFile(String filePath, String contents, Context context)
	{
		BufferedWriter bufferedWriter = null;
		File file = new File(filePath);
		try
		{
			// Overwrites any existing file and encodes the contents as UTF-8.
			bufferedWriter = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(file, false), "UTF-8"));
			bufferedWriter.write(contents);
		}
		catch (Exception e)
		{
			String title = String.format(ResourceConverterUtility.getStringById(context, R.string.clip_eform_error_code_0153), filePath, e.getMessage());
			Log.error(title, e);
		}
		finally
		{
			// write only fills the buffer; this close flushes it. Without the close the file could
			// stay empty.
			if (bufferedWriter != null)
			{
				try
				{
					bufferedWriter.close();
				}
				catch (IOException e)
				{
					String title = String.format(ResourceConverterUtility.getStringById(context, R.string.clip_eform_error_code_0154), e.getMessage());
					Log.error(title, e);
				}
			}
		}
	}

	/**
	 * byte 배열을 파일로 작성하는 메소드 입니다.
	 * 
	 * @param savePath
	 * @param fileName
	 * @param bytes
	 */
	public static void writeByteArrayAsFile(String savePath, String fileName, byte[] bytes)
	{
		File dir = new File(savePath);
		dir.mkdirs();
		try
		{
			// mkdirs above creates missing parent directories first, and an existing file is
			// overwritten. Errors are logged, not thrown.
			FileOutputStream fileOutputStream = new FileOutputStream(savePath + "/" + fileName);
			try
			{
				fileOutputStream.write(bytes);
				fileOutputStream.flush();
			}
			finally
			{
				fileOutputStream.close();
			}
		}
		catch (IOException e)
		{
			Log.error(e.getMessage(), e);
		}
	}

	/**
	 * 스트링 문자열을 파일로 작성하는 메소드 입니다.
	 * 
	 * @param savePath
	 * @param fileName
	 * @param string
	 */
	public static void writeStringAsFile(String savePath, String fileName, String string)
	{
		// Uses the platform default charset, unlike saveFile, which writes UTF-8.
		byte[] bytes = string.getBytes();
		FileUtility.writeByteArrayAsFile(savePath, fileName, bytes);
	}

	/**
	 * 파일 삭제를 위한 메소드 입니다.
	 * 
	 * @param file
	 * @return
	 */
	public static boolean deleteFile(File file)
	{
		// Returns true whenever the file existed, whether or not delete succeeded.
		if (file != null && file.exists())
		{
			file.delete();
			return true;
		}
		return false;
	}

	/**
	 * inputStream을 스트링 형식으로 변환해주는 메소드 입니다.
	 * 
	 * @param inputStream
	 * @param charSet
	 *            : inputStream의 character set
	 * @return inputStream에 해당하는 스트링
	 */
	public static String convertInputStreamToString(InputStream inputStream, String charSet)
	{
		StringBuffer stringBuffer = new StringBuffer();
		try
		{
			// An unsupported charSet raises an IOException that is logged, giving "". Line breaks
			// are dropped.
			BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream, charSet), 8 * 1024);
			String line = "";
			while ((line = bufferedReader.readLine()) != null)
			{
				stringBuffer.append(line);
			}
			bufferedReader.close();
			inputStream.close();
		}
		catch (IOException e)
		{
			Log.error(e.getMessage(), e);
		}
		return stringBuffer.toString();
	}

	/**
	 * 스트림을 닫는 메소드입니다. null 은 무시하고, 닫기 실패는 로그만 남깁니다.
	 *
	 * @param closeable 닫을 스트림
	 */
	public static void closeQuietly(Closeable closeable)
	{
		if (closeable == null)
			return;
		try
		{
			closeable.close();
		}
		catch (IOException e)
		{
			Log.warn(e.getMessage(), e);
		}
	}
}
