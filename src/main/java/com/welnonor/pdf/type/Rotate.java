package com.welnonor.pdf.type;

/**
 * page에 대한 컨텐츠 회전 각도값을 설정하기 위한 타입 클래스
 * 
 * 
 */
public enum Rotate {
	/**
	 * Only quarter turns are offered; there is no value for zero rotation.
	 */
	Rotate_90(90),
	Rotate_180(180),
	Rotate_270(270)
	;
	
	private int rotateValue;
	
	Rotate(int rotateValue)
	{
		this.rotateValue = rotateValue;
	}
	
	public int getRotateValue()
	{
		return rotateValue;
	}
}
