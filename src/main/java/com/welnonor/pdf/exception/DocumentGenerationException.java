/*
 * Raised when document generation fails; messages start with the fixed generation-error text and
 * are logged under this class's logger during construction.
 */
package com.welnonor.pdf.exception;

import com.welnonor.pdf.logging.ILog;
import com.welnonor.pdf.logging.LogFactory;
import com.welnonor.pdf.resources.LogString;

public class DocumentGenerationException extends PdfException {

	private static final ILog log = LogFactory.getLog(DocumentGenerationException.class);

	public DocumentGenerationException() {
		super(log, LogString.error_00016_document_generation);
	}

	/**
	 * With msg "page 3" the message is the fixed text, then "\r\n", then "page 3"; a null msg
	 * appends the word "null".
	 */
	public DocumentGenerationException(String msg) {
		super(log, LogString.error_00016_document_generation + "\r\n" + msg);
	}

	public DocumentGenerationException(String msg, Throwable cause) {
		super(log, LogString.error_00016_document_generation + "\r\n" + msg, cause);
	}

	public DocumentGenerationException(Throwable cause) {
		super(log, LogString.error_00016_document_generation, cause);
	}

}
