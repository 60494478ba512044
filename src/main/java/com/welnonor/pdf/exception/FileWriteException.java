/*
 * Reports a failed file write; the four plain constructors prefix the fixed file-write text and
 * log under this class's logger.
 */
package com.welnonor.pdf.exception;

import com.welnonor.pdf.logging.ILog;
import com.welnonor.pdf.logging.LogFactory;
import com.welnonor.pdf.resources.LogString;

public class FileWriteException extends PdfException {

	private static final ILog log = LogFactory.getLog(FileWriteException.class);

	public FileWriteException() {
		super(log, LogString.error_00005_file_write);
	}

	public FileWriteException(String msg) {
		super(log, LogString.error_00005_file_write + "\r\n" + msg);
	}

	public FileWriteException(String msg, Throwable cause) {
		super(log, LogString.error_00005_file_write + "\r\n" + msg, cause);
	}

	public FileWriteException(Throwable cause) {
		super(log, LogString.error_00005_file_write, cause);
	}

	/**
	 * No prefix is added here; FontFileWriteException calls this and the next constructor to log
	 * its own font text under its own logger.
	 */
	public FileWriteException(ILog log, String message) {
		super(log, message);
	}

	public FileWriteException(ILog log, String message, Throwable cause) {
		super(log, message, cause);
	}

}
