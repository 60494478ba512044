/*
 * Carries a caller-supplied errorMessage as is, with no cause, through the implicit no-argument
 * parent constructor.
 */
package kr.co.welnonor.eform.viewer.exception.document.format;

public class FileNotFoundFromServerException extends FormatDocumentException{
	public FileNotFoundFromServerException(String errorMessage) {
		this.errorMessage = errorMessage;
	}
}
