package com.welnonor.pdf.logging;

/**
 * PDF 라이브러리 내부에서 사용하는 로그 출력 인터페이스입니다.
 * LogFactory.getLog로 얻습니다.
 */
public interface ILog {

	public void debug(String message);

	public void error(String message);

	public void error(String message, Throwable cause);
}
