/*
 * Checked exception for malformed data; each constructor prefixes the fixed bad-data text and
 * passes this class's logger up, so PdfException logs the final message at error level as soon as
 * the object is built.
 */
package com.welnonor.pdf.exception;

import com.welnonor.pdf.logging.ILog;
import com.welnonor.pdf.logging.LogFactory;
import com.welnonor.pdf.resources.LogString;

public class BadDataException extends PdfException {

	private static final ILog log = LogFactory.getLog(BadDataException.class);

	public BadDataException() {
		super(log, LogString.error_00001_bad_data);
	}

	public BadDataException(String msg) {
		super(log, LogString.error_00001_bad_data + "\r\n" + msg);
	}

	public BadDataException(String msg, Throwable cause) {
		super(log, LogString.error_00001_bad_data + "\r\n" + msg, cause);
	}

	public BadDataException(Throwable cause) {
		super(log, LogString.error_00001_bad_data, cause);
	}

}
