/*
 * Checked exception for unsupported operations, not a subtype of
 * java.lang.UnsupportedOperationException, which this class's name hides within its package.
 * Messages start with the fixed unsupported-operation text and are logged under this class's
 * logger when constructed.
 */
package com.welnonor.pdf.exception;

import com.welnonor.pdf.logging.ILog;
import com.welnonor.pdf.logging.LogFactory;
import com.welnonor.pdf.resources.LogString;

public class UnsupportedOperationException extends PdfException {

	private static final ILog log = LogFactory.getLog(UnsupportedOperationException.class);

	public UnsupportedOperationException() {
		super(log, LogString.error_00011_unsupported_operation);
	}

	public UnsupportedOperationException(String msg) {
		super(log, LogString.error_00011_unsupported_operation + "\r\n" + msg);
	}

	public UnsupportedOperationException(String msg, Throwable cause) {
		super(log, LogString.error_00011_unsupported_operation + "\r\n" + msg, cause);
	}

	public UnsupportedOperationException(Throwable cause) {
		super(log, LogString.error_00011_unsupported_operation, cause);
	}

}
