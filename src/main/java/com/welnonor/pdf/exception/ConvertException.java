/*
 * Signals a failed value conversion; constructors build the message from the fixed
 * conversion-error text plus an optional caller message after CRLF, and the inherited PdfException
 * constructor logs it through this class's logger before returning.
 */
package com.welnonor.pdf.exception;

import com.welnonor.pdf.logging.ILog;
import com.welnonor.pdf.logging.LogFactory;
import com.welnonor.pdf.resources.LogString;

public class ConvertException extends PdfException {

	private static final ILog log = LogFactory.getLog(ConvertException.class);

	public ConvertException() {
		super(log, LogString.error_00004_value_convert);
	}

	public ConvertException(String msg) {
		super(log, LogString.error_00004_value_convert + "\r\n" + msg);
	}

	public ConvertException(String msg, Throwable cause) {
		super(log, LogString.error_00004_value_convert + "\r\n" + msg, cause);
	}

	public ConvertException(Throwable cause) {
		super(log, LogString.error_00004_value_convert, cause);
	}

}
