/*
 * Checked PdfException subtype, not related to java.io.UnsupportedEncodingException. Every
 * constructor builds its message from a fixed text, optionally followed by CRLF and the caller's
 * message, and PdfException logs it under this class's logger during construction; a cause, when
 * passed, is chained and logged too.
 */
package com.welnonor.pdf.exception;

import com.welnonor.pdf.logging.ILog;
import com.welnonor.pdf.logging.LogFactory;
import com.welnonor.pdf.resources.LogString;

public class UnsupportedEncodingException extends PdfException {

	private static final ILog log = LogFactory.getLog(UnsupportedEncodingException.class);

	public UnsupportedEncodingException() {
		super(log, LogString.error_00011_unsupported_operation);
	}

	public UnsupportedEncodingException(String msg) {
		super(log, LogString.error_00011_unsupported_operation + "\r\n" + msg);
	}

	public UnsupportedEncodingException(String msg, Throwable cause) {
		super(log, LogString.error_00011_unsupported_operation + "\r\n" + msg, cause);
	}

	public UnsupportedEncodingException(Throwable cause) {
		super(log, LogString.error_00011_unsupported_operation, cause);
	}

}
