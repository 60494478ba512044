/*
 * The base class for condition errors. It sets no message itself, so getMessage returns
 * EFormException's default errorMessage unless a subclass assigns one.
 */
package kr.co.welnonor.eform.viewer.exception.condition;

import kr.co.welnonor.eform.viewer.exception.EFormException;

public class ConditionException extends EFormException {

	public ConditionException() {
		super();
	}
	
	/**
	 * Exception 생성자
	 * @param e Exception
	 */
	public ConditionException(Exception e) {
		super(e);
	}
}
