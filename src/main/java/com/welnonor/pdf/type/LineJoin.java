package com.welnonor.pdf.type;

/**
 * 도형을 그릴 시 선의 연결 지점(모서리로 연결 지점)에 대한 스타일 정의 클래스
 * 
 *
 */
public enum LineJoin {
	/**
	 * 모서리를 연장하여 나타냄
	 */
	LINE_JOIN_MITER,
	
	/**
	 * 모서리를 둥글게
	 */
	LINE_JOIN_ROUND,
	
	/**
	 * 모서리를 깍음
	 */
	LINE_JOIN_BEVEL;

	/**
	 * PDF line_join value 리턴
	 * @return 
	 */
	public int getValue() {
		// PDF line join operand; LINE_JOIN_MITER falls through to 0.
		switch(this)
		{
			case LINE_JOIN_ROUND:
				return 1;
			case LINE_JOIN_BEVEL:
				return 2;		
		}
		

		return 0;	
	}
}
