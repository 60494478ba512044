/*
 * Signals a TrueType font error. Messages start with the fixed TrueType-font text; a caller
 * message follows after CRLF, and PdfException logs the whole string under this class's logger as
 * soon as the constructor runs.
 */
package com.welnonor.pdf.exception;

import com.welnonor.pdf.logging.ILog;
import com.welnonor.pdf.logging.LogFactory;
import com.welnonor.pdf.resources.LogString;

public class TrueTypeFontException extends PdfException {

	private static final ILog log = LogFactory.getLog(TrueTypeFontException.class);

	public TrueTypeFontException() {
		super(log, LogString.error_00009_true_type_font);
	}

	public TrueTypeFontException(String msg) {
		super(log, LogString.error_00009_true_type_font + "\r\n" + msg);
	}

	public TrueTypeFontException(String msg, Throwable cause) {
		super(log, LogString.error_00009_true_type_font + "\r\n" + msg, cause);
	}

	public TrueTypeFontException(Throwable cause) {
		super(log, LogString.error_00009_true_type_font, cause);
	}

}
