package kr.co.welnonor.eform.type.enumtype;

/**
 * Root level of the log4j configuration; each constant maps to the log4j Level of the same name.
 */
public enum LogLevel {
	FATAL,
	ERROR,
	WARN,
	INFO,
	DEBUG
}
