package kr.co.welnonor.eform.viewer.exception;

/**
 * eform 예외 클래스
 */
public class EFormException extends Exception {

	protected String errorMessage = "";
	
	public EFormException() {
		super();
	}
	
	/* (non-Javadoc)
	 * @see java.lang.Throwable#getMessage()
	 */
	@Override
	public String getMessage() {
		// Returns only errorMessage, never the cause's text, so the no-argument and Throwable-only
		// constructors give "".
		return this.errorMessage;
	}
	
	/**
	 * 에러 메시지 속성
	 * @param errorMessage 에러 메시지
	 */
	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}
	
	/**
	 * 에러 메시지 생성자
	 * @param errorMessage 에러 메시지
	 */
	public EFormException(String errorMessage) {
		super();
		this.errorMessage = errorMessage;
	}
	
	/**
	 * 에러 메시지 Throwable 생성자
	 * @param e Throwable 객체
	 * @param errorMessage 에러 메시지
	 */
	public EFormException(Throwable e, String errorMessage) {
		super(e);
		this.errorMessage = errorMessage;
	}
	
	/**
	 * Throwable 생성자
	 * @param e Throwable 객체
	 */
	public EFormException(Throwable e) {
		// The message stays "" even though a cause is given.
		super(e);
	}
}
