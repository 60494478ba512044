package com.welnonor.pdf.type;

/**
 * 도형에 선을 그릴 시 선의 끝 지점을 표현할 스타일 클래스
 * 
 *
 */
public enum LineCap {
	/**
	 * 직각형
	 */
	LINE_CAP_BUTT,
	
	/**
	 * 선 끝에 반원
	 */
	LINE_CAP_ROUND,
	
	/**
	 * 선폭의 반만큼씩 길게 모서리를 둥글게 지정
	 */
	LINE_CAP_PROJECTING_SQUARE;
	
	/**
	 * PDF line_cap value 리턴
	 * @return 0,1,2
	 */
	public int getValue() {
		// PDF line cap operand; LINE_CAP_BUTT falls through to 0.
		switch(this)
		{
			case LINE_CAP_ROUND:
				return 1;
			case LINE_CAP_PROJECTING_SQUARE:
				return 2;		
		}
		
		return 0;	
	}
	
}
