/*
 * Common parent for document-format errors. Its constructors only forward to EFormException, with
 * or without a cause, and set no message.
 */
package kr.co.welnonor.eform.viewer.exception.document.format;

import kr.co.welnonor.eform.viewer.exception.EFormException;

public class FormatDocumentException extends EFormException {

	public FormatDocumentException() {
		super();
	}

	public FormatDocumentException(Exception e) {
		super(e);
	}
}
