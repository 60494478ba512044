/*
 * Reports a missing element. No state is kept beyond what Exception stores; constructing one has
 * the side effect of an error-level log entry, with the fixed not-found text followed by any
 * caller message after CRLF.
 */
package com.welnonor.pdf.exception;

import com.welnonor.pdf.logging.ILog;
import com.welnonor.pdf.logging.LogFactory;
import com.welnonor.pdf.resources.LogString;

public class NotFoundElementException extends PdfException {

	private static final ILog log = LogFactory.getLog(NotFoundElementException.class);

	public NotFoundElementException() {
		super(log, LogString.error_00010_not_found_element);
	}

	public NotFoundElementException(String msg) {
		super(log, LogString.error_00010_not_found_element + "\r\n" + msg);
	}

	public NotFoundElementException(String msg, Throwable cause) {
		super(log, LogString.error_00010_not_found_element + "\r\n" + msg, cause);
	}

	public NotFoundElementException(Throwable cause) {
		super(log, LogString.error_00010_not_found_element, cause);
	}

}
