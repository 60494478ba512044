/*
 * Reports a network failure; messages begin with the fixed network-error text and are logged under
 * this class's logger when the exception is created.
 */
package com.welnonor.pdf.exception;

import com.welnonor.pdf.logging.ILog;
import com.welnonor.pdf.logging.LogFactory;
import com.welnonor.pdf.resources.LogString;

public class NetworkException extends PdfException {

	private static final ILog log = LogFactory.getLog(NetworkException.class);

	public NetworkException() {
		super(log, LogString.error_00013_network);
	}

	public NetworkException(String msg) {
		super(log, LogString.error_00013_network + "\r\n" + msg);
	}

	/**
	 * The cause is kept for getCause and also passed to the logger with the message.
	 */
	public NetworkException(String msg, Throwable cause) {
		super(log, LogString.error_00013_network + "\r\n" + msg, cause);
	}

	public NetworkException(Throwable cause) {
		super(log, LogString.error_00013_network, cause);
	}

}
