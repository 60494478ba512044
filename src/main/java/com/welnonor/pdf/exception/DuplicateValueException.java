/*
 * Reports a duplicate value. Because the ILog-taking PdfException constructor is used, log entries
 * carry this class's logger rather than PdfException's; the Throwable forms also chain the cause
 * and pass it to the logger.
 */
package com.welnonor.pdf.exception;

import com.welnonor.pdf.logging.ILog;
import com.welnonor.pdf.logging.LogFactory;
import com.welnonor.pdf.resources.LogString;

public class DuplicateValueException extends PdfException {

	private static final ILog log = LogFactory.getLog(DuplicateValueException.class);

	public DuplicateValueException() {
		super(log, LogString.error_00021_duplicate_value);
	}

	public DuplicateValueException(String msg) {
		super(log, LogString.error_00021_duplicate_value + "\r\n" + msg);
	}

	public DuplicateValueException(String msg, Throwable cause) {
		super(log, LogString.error_00021_duplicate_value + "\r\n" + msg, cause);
	}

	public DuplicateValueException(Throwable cause) {
		super(log, LogString.error_00021_duplicate_value, cause);
	}

}
