package kr.co.welnonor.eform.viewer.util.type;

import kr.co.welnonor.eform.util.IRelease;
import kr.co.welnonor.eform.viewer.util.UnitConverter;

/**
 * Size 정보를 담는 자료형이다. <br>
 * 10분의 1밀리미터 단위의 논리좌표계 값을 출력 디바이스 해상도에 따라 실제 렌더링 좌표계로 변환하는 기능을 가지고 있다. 
 *
 */
public class Size implements IRelease {
	/**
	 * Originals are tenths of a millimeter, and converted values are pixels from
	 * convertDeciMillimeterToPixel.
	 */
	private float  convertedWidth, convertedHeight;
	private int    originalWidth, originalHeight;
	
	private UnitConverter unitConverter = null;
	
	public Size() {
		this.originalWidth = this.originalHeight = 0;
		this.convertedWidth = this.convertedHeight = 0.0f;
	}
	/**
	 * Size 정보를 이용한 생성자
	 * @param originalWidth 원본 좌표 값 (10분의 1 밀리미터 기준값)
	 * @param originalHeight 원본 좌표 값 (10분의 1 밀리미터 기준값)
	 * @param unitConverter 단위변환 처리용 UnitConverter 객체
	 */
	public Size(int originalWidth, int originalHeight, UnitConverter unitConverter) {
		this.originalWidth  = originalWidth;
		this.originalHeight = originalHeight;
		this.unitConverter = unitConverter;
		this.calculateDeciMillimeter();
	}
	
	private void calculateDeciMillimeter() {
		this.convertedWidth  = this.unitConverter.convertDeciMillimeterToPixel(this.originalWidth);
		this.convertedHeight = this.unitConverter.convertDeciMillimeterToPixel(this.originalHeight);
	}
	
	/**
	 * 변환된 세로 좌표 값 반환
	 * @return 변환된 픽셀 값
	 */
	public float getHeight() {
		return this.convertedHeight;
	}
	
	/**
	 * 변환된 좌표값의 정수 타입 세로값
	 * @return 정수 타입 세로 값
	 */
	public int getIntegerHeight() {
		// Math.round rounds half up: 12.5 gives 13, 12.4 gives 12, and -12.5 gives -12.
		return Math.round(this.convertedHeight);
	}
	
	/**
	 * 변환된 좌표값의 정수 타입 가로 값
	 * @return 정수 타입 가로 값
	 */
	public int getIntegerWidth() {
		return Math.round(this.convertedWidth);
	}
	
	/**
	 * 전달된 1/10 mm 단위의 원본 세로 값을 반환한다.
	 * @return 세로 값
	 */
	public int getOriginalHeight() {
		return this.originalHeight;
	}
	
	/**
	 * 전달된 1/10 mm 단위의 원본 가로 값을 반환한다.
	 * @return 가로 값
	 */
	public int getOriginalWidth() {
		return this.originalWidth;
	}
	/**
	 * 변환된 가로 좌표 값 반환
	 * @return 변환된 픽셀 값
	 */
	public float getWidth() {
		return this.convertedWidth;
	}
	
	@Override
	public void release() {
		// Converted values stay usable after release. Only setOriginalWidth and setOriginalHeight
		// need the converter.
		this.unitConverter = null;
	}
	/**
	 * 변환된 세로 좌표 값을 지정한다.
	 * @param height 세로 픽셀 값
	 */
	public void setHeight(float height) {
		this.convertedHeight = height;
	}
	/**
	 * 원본 세로 크기 값 설정
	 * @param height 세로 1/10 mm 단위
	 */
	public void setOriginalHeight(int height) {
		this.originalHeight = height;
		// Needs a converter, so on a no-arg Size or after release() this throws
		// NullPointerException.
		this.convertedHeight = this.unitConverter.convertDeciMillimeterToPixel(height);
	}
	/**
	 * 원본 가로 크기 값 설정 
	 * @param width 가로 1/10 mm 단위
	 */
	public void setOriginalWidth(int width) {
		this.originalWidth = width;
		this.convertedWidth = this.unitConverter.convertDeciMillimeterToPixel(width);
	}
	/**
	 * 변환된 가로 세로 값 설정
	 * @param width  가로 픽셀 값
	 * @param height 세로 픽셀 값
	 */
	public void setSize(float width, float height) {
		// Sets pixel values only. The originals and toString keep their earlier values, so
		// getOriginalWidth can disagree with getWidth.
		this.convertedWidth  = width;
		this.convertedHeight = height;
	}
	/**
	 * 변환된 가로 좌표 값을 지정한다.
	 * @param width 가로 픽셀 값
	 */
	public void setWidth(float width) {
		this.convertedWidth = width;
	}
	
	@Override
	public String toString() {
		// Prints the original values, not pixels.
		return "{width="+this.originalWidth + ",height="+this.originalHeight+"}";
	}
}
