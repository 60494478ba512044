/*
 * Base checked exception for the other exceptions here; every constructor writes its message, and
 * its cause when given, to a logger at error level. Subclasses pass their own logger; the two
 * forms without one use PdfException's logger.
 */
package com.welnonor.pdf.exception;

import com.welnonor.pdf.logging.ILog;
import com.welnonor.pdf.logging.LogFactory;

public class PdfException extends Exception {

	private static final ILog log = LogFactory.getLog(PdfException.class);

	public PdfException(String msg) {
		super(msg);
		writeLog(log, msg);
	}

	private void writeLog(ILog log, String msg) {
		log.error(msg);
	}

	private void writeLog(ILog log, String msg, Throwable cause) {
		log.error(msg, cause);
	}

	public PdfException(String msg, Throwable cause) {
		super(msg, cause);
		writeLog(log, msg, cause);
	}

	public PdfException(ILog log, String msg) {
		super(msg);
		writeLog(log, msg);
	}

	public PdfException(ILog log, String msg, Throwable cause) {
		super(msg, cause);
		writeLog(log, msg, cause);
	}

}
