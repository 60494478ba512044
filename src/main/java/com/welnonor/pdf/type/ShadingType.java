package com.welnonor.pdf.type;

/**
 * <p>도형에 색채운기를 설정 할때 설정될 Shading 타입 정의 클래스</p>
 *
 */
public enum ShadingType
{

	/**
	 * 지정된 축을 따라 첫 번째 모서리 부터 마지막 모서리 까지 보간된 색으로 채우기
	 */
	Axial,
	
	/**
	 * 지정된 축에서 방사형으로 보간된 색으로 채우기
	 */
	Radial;
	
	/**
	 * PDF shading type value
	 * 
	 * 	@return shading type int value
	 */
	public int getIntValue() {
		// PDF shading type number: 2 for axial, 3 for radial.
		switch(this) {
			case Axial: 
				return 2;
			case Radial:
				return 3;
			default:
				return -1;
		}
	}
}
