package kr.co.welnonor.eform.viewer.util.type;

import kr.co.welnonor.eform.util.IRelease;
import kr.co.welnonor.eform.viewer.util.UnitConverter;

/**
 * Margin 정보를 담는 자료형이다. <br>
 * 10분의 1 밀리미터 단위의 논리좌표계 값을 출력디바이스의 해상도에 따라 실제 렌더링 좌표계로 변환하는 기능을 가지고 있다. 
 *
 */
public class Margin implements IRelease {
	/**
	 * Each side is kept twice: the original in tenths of a millimeter, and the pixel value derived
	 * from it once in the constructor.
	 */
	private float  convertedLeft, convertedTop, convertedRight, convertedBottom;
	private int    originalLeft, originalTop, originalRight, originalBottom;
	private UnitConverter unitConverter = null;
	
	/**
	 * No converter is kept, and none is needed later, because only the constructor converts.
	 */
	public Margin() {
		this.originalLeft = this.originalTop = this.originalRight = this.originalBottom = 0;
		this.convertedLeft = this.convertedTop = this.convertedRight = this.convertedBottom = 0.0f;
	}
	/**
	 * @param originalLeft 원본 좌표 값 (10분의 1 밀리미터 값)
	 * @param originalTop 원본 좌표 값 (10분의 1 밀리미터 값)
	 * @param originalRight 원본 좌표 값 (10분의 1 밀리미터 값)
	 * @param originalBottom 원본 좌표 값 (10분의 1 밀리미터 값)
	 * @param unitConverter 좌표 변환용 클래스 객체
	 */
	public Margin(int originalLeft, int originalTop, int originalRight, int originalBottom, UnitConverter unitConverter) {
		this.originalLeft   = originalLeft;
		this.originalTop    = originalTop;
		this.originalRight  = originalRight;
		this.originalBottom = originalBottom;
		this.unitConverter = unitConverter;
		this.calculateDeciMillimeter();
	}
	
	private void calculateDeciMillimeter() {
		// Uses convertDeciMillimeterToPixel, the same conversion as Size, not the display variant
		// used by Location.
		this.convertedLeft   = this.unitConverter.convertDeciMillimeterToPixel(this.originalLeft);
		this.convertedTop    = this.unitConverter.convertDeciMillimeterToPixel(this.originalTop);
		this.convertedRight  = this.unitConverter.convertDeciMillimeterToPixel(this.originalRight);
		this.convertedBottom = this.unitConverter.convertDeciMillimeterToPixel(this.originalBottom);
	}
	
	/**
	 * 전달된 픽셀 단위의 변환된 하단 좌표값을 반환한다.
	 * @return 하단 좌표 값
	 */
	public float getBottom () {
		return this.convertedBottom;
	}
	
	/**
	 * 가로 마진 값을 반환한다.
	 * @return 가로 마진 값
	 */
	public float getHorizontalMargin() {
		// Sum of both side pixel values, including any setMargin overrides. For example, left 10.5
		// and right 12.0 give 22.5.
		return this.convertedLeft + this.convertedRight;
	}
	/**
	 * 전달된 픽셀 단위의 좌측 좌표값을 반환한다.
	 * @return 좌측 좌표 값
	 */
	public float getLeft () {
		return this.convertedLeft;
	}
	/**
	 * 전달된 1/10 mm 단위의 하단 좌표 값을 반환한다.
	 * @return 하단 좌표 값
	 */
	public int getOriginalBottom () {
		return this.originalBottom;
	}
	/**
	 * 전달된 1/10 mm 단위의 좌측 좌표 값을 반환한다.
	 * @return 좌측 좌표 값
	 */
	public int getOriginalLeft () {
		return this.originalLeft;
	}
	
	/**
	 * 전달된 1/10 mm 단위의 우측 좌표 값을 반환한다.
	 * @return 우측 좌표 값
	 */
	public int getOriginalRight () {
		return this.originalRight;
	}
	/**
	 * 전달된 1/10 mm 단위의 상단 좌표 값을 반환한다.
	 * @return 상단 좌표 값
	 */
	public int getOriginalTop () {
		return this.originalTop;
	}
	
	/**
	 * 전달된 픽셀 단위의 변환된 우측 좌표값을 반환한다.
	 * @return 우측 좌표 값
	 */
	public float getRight () {
		return this.convertedRight;
	}
	/**
	 * 전달된 픽셀 단위의 변환된 상단 좌표값을 반환한다.
	 * @return 상단 좌표 값
	 */
	public float getTop  () {
		return this.convertedTop;
	}
	/**
	 * 세로 마진 값을 반환한다.
	 * @return 세로 마진 값
	 */
	public float getVerticalMargin() {
		return this.convertedTop + this.convertedBottom;
	}
	
	@Override
	public void release() {
		// The converted values stay readable after release.
		this.unitConverter = null;
	}
	
	/**
	 * 변환된 (Pixel) Margin 값을 설정한다.
	 * @param left 설정할 좌측 좌표
	 * @param top 설정할 상단 좌표
	 * @param right 설정할 우측 좌표
	 * @param bottom 설정할 하단 좌표
	 */
	public void setMargin(float left, float top, float right, float bottom) {
		// Overrides pixel values only. The originals, and therefore toString, keep the constructor
		// values.
		this.convertedLeft   = left;
		this.convertedTop    = top;
		this.convertedRight  = right;
		this.convertedBottom = bottom;
	}
	@Override
	public String toString() {
		return "{"
				+ "left="  +this.originalLeft
				+ ",top="  +this.originalTop
				+ ",right="+this.originalRight
				+ ",bottom="+this.originalBottom
				+"}";
	}
}
