/*
 * Subclass of FileReadException, so catching FileReadException also catches it. It calls the
 * parent's logger-taking constructors, so messages carry the font-file-read text, not the
 * file-read text, and log under this class's logger.
 */
package com.welnonor.pdf.exception;

import com.welnonor.pdf.logging.ILog;
import com.welnonor.pdf.logging.LogFactory;
import com.welnonor.pdf.resources.LogString;

public class FontFileReadException extends FileReadException {

	private static final ILog log = LogFactory.getLog(FontFileReadException.class);

	public FontFileReadException() {
		super(log, LogString.error_00006_font_file_read);
	}

	public FontFileReadException(String msg) {
		super(log, LogString.error_00006_font_file_read + "\r\n" + msg);
	}

	public FontFileReadException(String msg, Throwable cause) {
		super(log, LogString.error_00006_font_file_read + "\r\n" + msg, cause);
	}

	public FontFileReadException(Throwable cause) {
		super(log, LogString.error_00006_font_file_read, cause);
	}

}
