package com.welnonor.pdf.type;

/**
 * <p>도형 작업시 도형에 색깔을 채울 것인가(FILL), 테두리를 그릴 것인가 (STROKE) 도형을 분류할 기준 타입 클래스
 */
public enum DrawType {
	/**
	 * FILL_STROKE both fills the shape and draws its outline.
	 */
	FILL
	,STROKE
	,FILL_STROKE
}
