package kr.co.welnonor.eform.viewer.util.type;

import kr.co.welnonor.eform.util.IRelease;
import kr.co.welnonor.eform.viewer.util.UnitConverter;

public class Point implements IRelease {
	
	/**
	 * The original is a point size, and the converted value is pixels from convertPtToPixel.
	 */
	private float convertedPoint = 0;
	private float originalPoint  = 0;
	
	private UnitConverter unitConverter = null;
	
	public Point () {
		
	}
	/**
	 * @param point 설정할 값
	 * @param unitConverter 단위변환 처리를 위한 UnitConverter 객체
	 */
	public Point(float point, UnitConverter unitConverter) {
		this.originalPoint = point;
		this.unitConverter = unitConverter;
		this.calculatePoint();
	}
	private void calculatePoint() {
		this.convertedPoint = this.unitConverter.convertPtToPixel(this.originalPoint); 
	}
	/**
	 * 원본 테츠 값을 반환한다.
	 * @return 테츠 값
	 */
	public float getOriginalValue() {
		return this.originalPoint;
	}
	/**
	 * 출력 디바이스의 해상도에 따라 가용범위 이미지 크기에 알맞게 변환된 좌표 값를 반환한다.
	 * @return 좌표 값
	 */
	public float getValue() {
		return this.convertedPoint;
	}
	@Override
	public void release() {
		this.unitConverter = null;
	}

	/**
	 * 변환된 폰트 픽셀 사이즈를 설정한다.
	 * @param fontSize 설정할 픽셀 사이즈 값
	 */
	public void setPoint(float fontSize) {
		// Overwrites only the pixel value. clone() recomputes from the original, so this value is
		// not carried over.
		this.convertedPoint = fontSize;
	}

	@Override
	public String toString() {
		return Float.toString(this.originalPoint);
	}
	
	@Override
	public Point clone() {
		// Needs a converter, so on a no-arg Point or after release() this throws
		// NullPointerException.
		return new Point(this.originalPoint, this.unitConverter);
	}
}
