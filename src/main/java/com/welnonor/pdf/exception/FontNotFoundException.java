/*
 * Reports that a font was not found. The message is the fixed text alone, or the fixed text plus
 * CRLF plus the caller's message; PdfException logs it at error level under this class's logger
 * while the exception is being constructed.
 */
package com.welnonor.pdf.exception;

import com.welnonor.pdf.logging.ILog;
import com.welnonor.pdf.logging.LogFactory;
import com.welnonor.pdf.resources.LogString;

public class FontNotFoundException extends PdfException {

	private static final ILog log = LogFactory.getLog(FontNotFoundException.class);

	public FontNotFoundException() {
		super(log, LogString.error_00018_font_not_found);
	}

	public FontNotFoundException(String msg) {
		super(log, LogString.error_00018_font_not_found + "\r\n" + msg);
	}

	public FontNotFoundException(String msg, Throwable cause) {
		super(log, LogString.error_00018_font_not_found + "\r\n" + msg, cause);
	}

	public FontNotFoundException(Throwable cause) {
		super(log, LogString.error_00018_font_not_found, cause);
	}

}
