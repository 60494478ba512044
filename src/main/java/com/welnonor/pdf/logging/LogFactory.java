package com.welnonor.pdf.logging;

import org.apache.log4j.Logger;

/**
 * 클래스별 ILog 객체를 생성합니다. 출력은 프로그램이 사용하는 log4j 로거에 그대로 넘깁니다.
 */
public class LogFactory {

	/**
	 * No instances; getLog is the only entry point.
	 */
	private LogFactory() {
	}

	/**
	 * The logger is named after the class, so log4j's configuration for that name (or its
	 * package) decides whether a line is written.
	 */
	public static ILog getLog(Class<?> clazz) {
		final Logger logger = Logger.getLogger(clazz);

		return new ILog() {
			@Override
			public void debug(String message) {
				logger.debug(message);
			}

			@Override
			public void error(String message) {
				logger.error(message);
			}

			@Override
			public void error(String message, Throwable cause) {
				logger.error(message, cause);
			}
		};
	}
}
