/*
 * Base for the FOS errors, adding a tagName field that subclasses format into their messages.
 */
package kr.co.welnonor.eform.viewer.exception.fos;

import kr.co.welnonor.eform.viewer.exception.EFormException;

public class FOSException extends EFormException{
	/**
	 * Stays empty unless the String constructor sets it.
	 */
	protected String tagName = "";

	public FOSException() {
		super();
	}

	public FOSException(Throwable e) {
		super(e);
	}

	public FOSException(String tagName) {
		super();
		this.tagName = tagName;
	}

}
