/*
 * Checked exception for bad arguments, not a subtype of java.lang.IllegalArgumentException; inside
 * this package the simple name resolves to this class, so code here needs the full name to mean
 * the standard one. Messages start with the fixed illegal-argument text.
 */
package com.welnonor.pdf.exception;

import com.welnonor.pdf.logging.ILog;
import com.welnonor.pdf.logging.LogFactory;
import com.welnonor.pdf.resources.LogString;

public class IllegalArgumentException extends PdfException {

	private static final ILog log = LogFactory.getLog(IllegalArgumentException.class);

	public IllegalArgumentException() {
		super(log, LogString.error_00007_illegal_argument);
	}

	public IllegalArgumentException(String msg) {
		super(log, LogString.error_00007_illegal_argument + "\r\n" + msg);
	}

	public IllegalArgumentException(String msg, Throwable cause) {
		super(log, LogString.error_00007_illegal_argument + "\r\n" + msg, cause);
	}

	public IllegalArgumentException(Throwable cause) {
		super(log, LogString.error_00007_illegal_argument, cause);
	}

}
