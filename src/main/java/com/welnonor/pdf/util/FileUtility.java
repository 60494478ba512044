/*
 * Static helpers that copy, delete, list, read and write files on disk, with text always handled
 * as UTF-8. The writing helpers first create any missing directory, through makeDirectory or
 * makeParentDirectory, and then open the output stream. Read failures are wrapped in
 * FileReadException and write failures in FileWriteException, each with a message formatted from
 * LogString. Streams are closed in finally blocks, and a failure while closing is also raised as
 * one of these exceptions, naming the stream type.
 */
package com.welnonor.pdf.util;

import com.welnonor.pdf.exception.FileReadException;
import com.welnonor.pdf.exception.FileWriteException;
import com.welnonor.pdf.resources.LogString;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.ArrayList;

public class FileUtility {
	/**
	 * 파일 복사
	 * @param src
	 * @param target
	 */
	public static void copyFile(File src, String target) throws FileWriteException {
		// A null or missing source is rejected before any stream is opened; the ternary keeps the
		// message formatting from dereferencing a null source.
		if (src == null || !src.exists()) {
			throw new FileWriteException(String.format(LogString.error_10001_not_found_file, src == null ? null : src.getAbsolutePath()));
		}
		FileInputStream in = null;
		FileOutputStream out = null;
		try {
			in = new FileInputStream(src);
			out = new FileOutputStream(target);
			// Copies in 1 KB chunks and writes only the i bytes that read actually filled; a
			// 2500-byte file goes through as 1024, 1024 and 452 bytes, then read returns -1.
			byte[] tmp = new byte[1024]; // byte 단위 처리
			int i = 0;
			while ((i=in.read(tmp, 0, tmp.length)) != -1)	out.write(tmp, 0, i);
		} catch (FileNotFoundException e) {
			throw new FileWriteException(String.format(LogString.error_10001_not_found_file, src.getAbsolutePath()), e);
		} catch (IOException e) {
			// Any other I/O error during the copy is reported against the target path.
			throw new FileWriteException(String.format(LogString.error_10004_file_generation, target), e);
		} finally {
			// Each stream is closed only if its constructor succeeded, and the input is closed
			// before the output.
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					throw new FileWriteException(String.format(LogString.error_10006_stream_release, "FileInputStream"), e);
				}
			}
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					throw new FileWriteException(String.format(LogString.error_10006_stream_release, "FileOutputStream"), e);
				}
			}
		}
	}
 
	/**
	 * 파일 삭제
	 * @param targetFile
	 */
	public static boolean deleteFile(File targetFile) {
		// Returns false both when there is nothing to delete and when the delete itself fails;
		// File.delete removes a directory only if it is empty.
		if (targetFile != null && targetFile.exists()) {
			return targetFile.delete();
		} else {
			return false;
		}
	}
 
	/**
	 * 디렉토리/파일 목록 반환
	 * @param targetDir
	 * @return
	 */
	public static String[] getList(File targetDir) {
		if (targetDir != null && targetDir.exists()) {
			// File.list gives bare names, not full paths, and returns null when the target is not
			// a directory; a null or missing target also yields null.
			return targetDir.list();
		} else {
			return null;
		}
	}
 
	
	/**
	 * Loads the whole file into one string decoded as UTF-8; any failure, such as a missing file,
	 * becomes a FileReadException naming the path.
	 */
	public static String getTextFileToString(String filepath) throws FileReadException {
		StringBuffer  textArea     = new StringBuffer();
    	BufferedReader br          = null; 
    	FileInputStream fis        = null; 
    	InputStreamReader isr      = null;
    	try{
            fis = new FileInputStream(filepath); 
            isr = new InputStreamReader(fis, "UTF-8"); 
            br  = new BufferedReader(isr); 
            char[] buf = new char[4096];
            int n;
            while ((n = br.read(buf)) != -1) textArea.append(buf, 0, n);
            return textArea.toString();
		} catch (Exception e) {
			throw new FileReadException(String.format(LogString.error_10007_file_read, filepath), e);
		} finally {
			// Closing br also closes the wrapped reader and stream, so the later fis.close has no
			// further effect.
			if (br != null) {
				try {
					br.close();
				} catch (IOException e) {
					throw new FileReadException(String.format(LogString.error_10008_reader_release, "BufferedReader"), e);
				}
			}
			if (fis != null) {
				try {
					fis.close();
				} catch (IOException e) {
					throw new FileReadException(String.format(LogString.error_10006_stream_release, "FileInputStream"), e);
				}
			}
		}
    	
    }

	
    public static boolean isDirectory(File directory) {
    	return directory != null && directory.isDirectory();
    }
    
    public static boolean isFile(File file) {
    	return file != null && file.exists() && file.isFile();
    }

    public static boolean isFileExist(File file) {
    	return file != null && file.exists();
    }

    /**
     * new File does not touch the disk, so existence is checked only by the overload it delegates
     * to.
     */
    public static boolean isFileExist(String savePath) {
    	return isFileExist(new File(savePath));    
    }

    public static void makeDirectory(String directoryPath) throws FileWriteException {
    	File directory = new File(directoryPath); 
    	// canRead serves as the existence test, so an existing readable directory skips mkdirs;
    	// mkdirs creates every missing ancestor, and a false result raises an exception.
    	if (!directory.canRead()) {
    		if (directory.mkdirs() == false) {
    			throw new FileWriteException(String.format(LogString.error_10003_directory_generation, directoryPath));
    		}
    	}
    }
    
    /**
     * Used by the byte writers so that the target's folder exists before FileOutputStream opens
     * the file.
     */
    private static void makeParentDirectory(String filePath) throws FileWriteException {
    	File parentDirectory = new File(filePath).getParentFile(); 
    	// getParentFile() returns null for a bare name such as "out.pdf"; no directory is made then.
    	if (parentDirectory != null && !parentDirectory.canRead()) {
    		if (parentDirectory.mkdirs() == false) {
    			throw new FileWriteException(String.format(LogString.error_10003_directory_generation, parentDirectory.getAbsolutePath()));
    		}
    	}
    }
    
    public static boolean reNameFile(File file, File reNameFile) {
		// Rename is attempted only if the source exists; false covers both a missing source and a
		// refused rename.
		return isFileExist(file) && file.renameTo(reNameFile);
    }
    
    public static boolean deleteFile(String filePath) {
    	// A null or empty path returns false, and only regular files are deleted, never
    	// directories.
    	if (filePath != null && !filePath.equals("")) {
    		File file = new File(filePath);
    		if (file.isFile()) {
    			return file.delete();
    		}
    	}
    	return false;
    }


    /**
     * Reads the whole file into memory; any failure is rethrown with the bare path as its message.
     */
    public static byte[] readFileToByteArray(String filePath) throws FileReadException {
        try {
			File file = new File(filePath); 
	        byte[] buffer = new byte[4096];
	        
	        FileInputStream fis = new FileInputStream(new File(filePath)); 
	        // The buffer is presized to the file length, so it normally never has to grow.
	        ByteArrayOutputStream baos = new ByteArrayOutputStream((int) file.length());
	        int read = 0;

			// With a non-empty buffer, read returns -1 at end of stream and never 0, so the > 0
			// test ends the loop there.
			while ((read = fis.read(buffer)) > 0) {
			    baos.write(buffer, 0, read);
			}

			fis.close();
			byte[] itemBytes = baos.toByteArray();
			baos.close();
			return itemBytes;
        } catch (Exception e) {
			throw new FileReadException(filePath, e);
		}
    }

    /**
     * Creates pathname first, then writes content as UTF-8, either appended to the file or
     * replacing it, depending on append.
     */
    public static void saveFile(String pathname, String fileName, String content, boolean append) throws FileWriteException {
        BufferedWriter writer = null;
        
		// 저장 경로 만들기
		makeDirectory(pathname);
		
		File file = new File(pathname + "/" + fileName);
		try {
			writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(file, append), "UTF8"));
			writer.write(content);
		} catch (Exception e) {
			throw new FileWriteException(String.format(LogString.error_10004_file_generation, file.getAbsolutePath()), e);
		} finally {
			if (writer != null) {
				try {
					// Closing the BufferedWriter flushes its buffered text, so the file is
					// complete only once close succeeds.
					writer.close();
				} catch (IOException e) {
					throw new FileWriteException(String.format(LogString.error_10005_writer_release, "BufferedWriter"), e);
				}
			}
		}
    }
    
    public static void writeByteArrayAsFile(String pathname, String fileName, byte[] data) throws FileWriteException {
    	// Joins the folder and name with "/" and delegates to the path form, which creates the
    	// parent folder.
    	writeByteArrayAsFile(pathname + "/" + fileName, data);
    }

    /**
     * Truncates any existing file and writes the buffer's whole content through writeTo.
     */
    public static void writeByteArrayOutputStreamAsFile(String filePath, ByteArrayOutputStream data) throws FileWriteException {
    	makeParentDirectory(filePath);
    	FileOutputStream fos = null;
    	try {
			fos = new FileOutputStream(filePath);
			data.writeTo(fos);
			fos.flush();
    	} catch (IOException e){
    		throw new FileWriteException(String.format(LogString.error_10004_file_generation, filePath), e);
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					throw new FileWriteException(String.format(LogString.error_10006_stream_release, "FileOutputStream"), e);
				}
			}
		}
    }

    /**
     * The caller owns out: it is only flushed here, never closed.
     */
    public static void writeByteArrayOutputStreamAsOutputStream(WrapByteArrayOutputStream data, OutputStream out) throws FileWriteException {
		try {
			data.writeTo(out);
			out.flush();
		} catch (IOException e) {
    		throw new FileWriteException(LogString.error_10046_stream_copy_fail, e);
		}
    	
    }
    
    /**
     * FileOutputStream opened without append truncates an existing file before the array is
     * written.
     */
    public static void writeByteArrayAsFile(String filePath, byte[] data) throws FileWriteException {
    	makeParentDirectory(filePath);
    	FileOutputStream fos = null;
    	try {
    		fos = new FileOutputStream(filePath);
			fos.write(data);
			fos.flush();
    	} catch (IOException e){
    		throw new FileWriteException(String.format(LogString.error_10004_file_generation, filePath), e);
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					throw new FileWriteException(String.format(LogString.error_10006_stream_release, "FileOutputStream"), e);
				}
			}
		}
    }

    /**
     * The result of each delete is ignored, so a path that cannot be deleted is skipped silently.
     */
    public static void deleteFile(ArrayList<String> fileList) {
    	for (String file: fileList) {
    		FileUtility.deleteFile(file);
    	}
    }
}
