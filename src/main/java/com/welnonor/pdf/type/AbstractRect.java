package com.welnonor.pdf.type;

/**
 * 좌표값을 가지는 타입의 클래스의 추상 클래스
 * 
 *
 */
public abstract class AbstractRect {
	/**
	 * Subclasses must supply their own text form; it is abstract so none falls back to Object's.
	 */
	@Override
	public abstract String toString();	
}
