/*
 * Signals a Flate compression failure. Each constructor joins the fixed compression-error text and
 * any caller message with CRLF, chains the cause when one is passed, and has PdfException log the
 * result under this class's logger.
 */
package com.welnonor.pdf.exception;

import com.welnonor.pdf.logging.ILog;
import com.welnonor.pdf.logging.LogFactory;
import com.welnonor.pdf.resources.LogString;

public class FlateCompressionException extends PdfException {

	private static final ILog log = LogFactory.getLog(FlateCompressionException.class);

	public FlateCompressionException() {
		super(log, LogString.error_00003_flate_compression);
	}

	public FlateCompressionException(String msg) {
		super(log, LogString.error_00003_flate_compression + "\r\n" + msg);
	}

	public FlateCompressionException(String msg, Throwable cause) {
		super(log, LogString.error_00003_flate_compression + "\r\n" + msg, cause);
	}

	public FlateCompressionException(Throwable cause) {
		super(log, LogString.error_00003_flate_compression, cause);
	}

}
