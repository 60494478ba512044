/*
 * Reports bad image data the same way as the other exceptions here: the fixed text comes first,
 * any caller text follows after a CRLF, and PdfException logs the result at error level under this
 * class's logger during construction.
 */
package com.welnonor.pdf.exception;

import com.welnonor.pdf.logging.ILog;
import com.welnonor.pdf.logging.LogFactory;
import com.welnonor.pdf.resources.LogString;

public class BadImageDataException extends PdfException {

	private static final ILog log = LogFactory.getLog(BadImageDataException.class);

	public BadImageDataException() {
		super(log, LogString.error_00002_bad_image_data);
	}

	public BadImageDataException(String msg) {
		super(log, LogString.error_00002_bad_image_data + "\r\n" + msg);
	}

	public BadImageDataException(String msg, Throwable cause) {
		super(log, LogString.error_00002_bad_image_data + "\r\n" + msg, cause);
	}

	public BadImageDataException(Throwable cause) {
		super(log, LogString.error_00002_bad_image_data, cause);
	}

}
