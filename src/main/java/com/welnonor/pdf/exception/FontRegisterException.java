/*
 * Signals a failed font registration; constructors prefix the fixed registration-error text and
 * log under this class's logger.
 */
package com.welnonor.pdf.exception;

import com.welnonor.pdf.logging.ILog;
import com.welnonor.pdf.logging.LogFactory;
import com.welnonor.pdf.resources.LogString;

public class FontRegisterException extends PdfException {

	private static final ILog log = LogFactory.getLog(FontRegisterException.class);

	public FontRegisterException() {
		super(log, LogString.error_00019_font_register);
	}

	public FontRegisterException(String msg) {
		super(log, LogString.error_00019_font_register + "\r\n" + msg);
	}

	public FontRegisterException(String msg, Throwable cause) {
		super(log, LogString.error_00019_font_register + "\r\n" + msg, cause);
	}

	/**
	 * In the cause-only form the message is just the fixed text, while the cause is chained and
	 * also logged.
	 */
	public FontRegisterException(Throwable cause) {
		super(log, LogString.error_00019_font_register, cause);
	}

}
