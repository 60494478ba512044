package kr.co.welnonor.eform.viewer.util.type;

import kr.co.welnonor.eform.util.IRelease;
import kr.co.welnonor.eform.viewer.util.UnitConverter;

/**
 * Location 정보를 담는 자료형이다. <br>
 * 10분의 1 밀리미터 단위의 논리좌표계 값을 출력디바이스의 해상도에 따라 실제 렌더링 좌표계로 변환하는 기능을 가지고 있다. 
 *
 */
public class Location implements IRelease {
	
	/**
	 * Original values are tenths of a millimeter, and converted values are pixels.
	 */
	private int    originalX, originalY;
	private float  convertedX, convertedY;
	private UnitConverter unitConverter = null;
	
	/**
	 * 객체 생성자
	 * @param originalX 원본 좌표 값 (10분의 1밀리미터 기준)
	 * @param originalY 원본 좌표 값 (10분의 1밀리미터 기준)
	 * @param unitConverter 단위변환클래스 객체
	 */
	public Location(int originalX, int originalY, UnitConverter unitConverter) {
		this.originalX = originalX;
		this.originalY = originalY;
		this.unitConverter = unitConverter;
		this.calculateDeciMillimeter();
	}
	
	/**
	 * Leaves unitConverter null, so setOriginalX and setOriginalY throw NullPointerException on an
	 * instance made here, as they also do after release().
	 */
	public Location() {
		this.originalX = this.originalY = 0;
		this.convertedX = this.convertedY = 0.0f;
	}
	private void calculateDeciMillimeter() {
		// Uses convertDeciMillimeterToDisplayPixel, whereas Size, Margin and DeciMillimeter use
		// convertDeciMillimeterToPixel.
		this.convertedX = this.unitConverter.convertDeciMillimeterToDisplayPixel(this.originalX);
		this.convertedY = this.unitConverter.convertDeciMillimeterToDisplayPixel(this.originalY);
	}
	
	/**
	 * 전달된 원본 10분의 1 밀리미터 값을 반환한다.(X 좌표)
	 * @return 10분의 1 밀리미터 값
	 */
	public int getOriginalX() {
		return this.originalX;
	}
	/**
	 * 전달된 원본 10분의 1 밀리미터 값을 반환한다.(Y 좌표)
	 * @return 10분의 1 밀리미터 값
	 */
	public int getOriginalY() {
		return this.originalY;
	}
	/**
	 * 출력 디바이스의 해상도에 따라 가용범위 이미지 크기에 알맞게 변환된 좌표 값를 반환한다.(x 좌표)
	 * @return 변환된 좌표 값
	 */
	public float getX() {
		return this.convertedX;
	}
	
	/**
	 * 출력 디바이스의 해상도에 따라 가용범위 이미지 크기에 알맞게 변환된 좌표 값를 반환한다.(y 좌표)
	 * @return 변환된 좌표 값
	 */
	public float getY() {
		return this.convertedY;
	}
	@Override
	public void release() {
		this.unitConverter = null;
	}

	/**
	 * X, Y 좌표를 설정한다.
	 * @param x 설정할 X 좌표 (pixel)
	 * @param y 설정할 Y 좌표 (pixel)
	 */
	public void setLocation(float x, float y) {
		// Writes pixel values only. The originals stay, so getOriginalX, getOriginalY and toString
		// may no longer match getX and getY.
		this.convertedX = x;
		this.convertedY = y;
	}
	/**
	 * 원본 가로 좌표를 설정한다.
	 * @param originalX 설정할 X 좌표 (10분의 1 밀리미터)
	 */
	public void setOriginalX(int originalX) {
		this.originalX = originalX;
		this.convertedX = this.unitConverter.convertDeciMillimeterToDisplayPixel(originalX);
	}
	
	/**
	 * 원본 세로 좌표 값을 설정한다.
	 * @param originalY 설정할 y 좌표 (10분의 1 밀리미터)
	 */
	public void setOriginalY(int originalY) {
		this.originalY = originalY;
		this.convertedY = this.unitConverter.convertDeciMillimeterToDisplayPixel(originalY);
	}
	/**
	 * 가로 좌표 값을 설정한다.
	 * @param x 설정할 x 좌표 (pixel)
	 */
	public void setX(float x) {
		this.convertedX = x;
	}
	/**
	 * 세로 좌표 값을 설정한다.
	 * @param y 설정할 y 좌표 (pixel)
	 */
	public void setY(float y) {
		this.convertedY = y;
	}
	
	@Override
	public String toString() {
		// Prints the original tenth-millimeter values, not pixels.
		return "{x="+originalX + ",y="+originalY+"}";
	}

}
