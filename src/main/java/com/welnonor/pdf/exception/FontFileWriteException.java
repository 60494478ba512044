/*
 * Subclass of FileWriteException, so handlers for FileWriteException catch it too. It uses the
 * parent's logger-taking constructors, so messages begin with the font-file-write text instead of
 * the file-write text and log under this class's logger.
 */
package com.welnonor.pdf.exception;

import com.welnonor.pdf.logging.ILog;
import com.welnonor.pdf.logging.LogFactory;
import com.welnonor.pdf.resources.LogString;

public class FontFileWriteException extends FileWriteException {

	private static final ILog log = LogFactory.getLog(FontFileWriteException.class);

	public FontFileWriteException() {
		super(log, LogString.error_00020_font_file_write);
	}

	public FontFileWriteException(String msg) {
		super(log, LogString.error_00020_font_file_write + "\r\n" + msg);
	}

	public FontFileWriteException(String msg, Throwable cause) {
		super(log, LogString.error_00020_font_file_write + "\r\n" + msg, cause);
	}

	public FontFileWriteException(Throwable cause) {
		super(log, LogString.error_00020_font_file_write, cause);
	}

}
