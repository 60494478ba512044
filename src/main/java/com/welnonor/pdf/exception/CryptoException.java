/*
 * Marks a cryptographic failure. Every constructor logs at error level on creation, so an instance
 * built but never thrown still leaves a log entry; a cause, when given, is both chained and
 * logged.
 */
package com.welnonor.pdf.exception;

import com.welnonor.pdf.logging.ILog;
import com.welnonor.pdf.logging.LogFactory;
import com.welnonor.pdf.resources.LogString;

public class CryptoException extends PdfException {

	private static final ILog log = LogFactory.getLog(CryptoException.class);

	public CryptoException() {
		super(log, LogString.error_00015_crypto);
	}

	public CryptoException(String msg) {
		super(log, LogString.error_00015_crypto + "\r\n" + msg);
	}

	public CryptoException(String msg, Throwable cause) {
		super(log, LogString.error_00015_crypto + "\r\n" + msg, cause);
	}

	public CryptoException(Throwable cause) {
		super(log, LogString.error_00015_crypto, cause);
	}

}
