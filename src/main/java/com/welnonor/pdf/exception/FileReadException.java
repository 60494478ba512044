/*
 * Reports a failed file read; the four plain constructors prefix the fixed file-read text and log
 * under this class's logger.
 */
package com.welnonor.pdf.exception;

import com.welnonor.pdf.logging.ILog;
import com.welnonor.pdf.logging.LogFactory;
import com.welnonor.pdf.resources.LogString;

public class FileReadException extends PdfException {

	private static final ILog log = LogFactory.getLog(FileReadException.class);

	public FileReadException() {
		super(log, LogString.error_00012_file_read);
	}

	public FileReadException(String msg) {
		super(log, LogString.error_00012_file_read + "\r\n" + msg);
	}

	public FileReadException(String msg, Throwable cause) {
		super(log, LogString.error_00012_file_read + "\r\n" + msg, cause);
	}

	public FileReadException(Throwable cause) {
		super(log, LogString.error_00012_file_read, cause);
	}

	/**
	 * Uses the given logger and message unchanged, with no prefix, letting a subclass such as
	 * FontFileReadException log its own text under its own logger.
	 */
	public FileReadException(ILog log, String message) {
		super(log, message);
	}

	public FileReadException(ILog log, String message, Throwable cause) {
		super(log, message, cause);
	}

}
