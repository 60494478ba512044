package kr.co.welnonor.eform.viewer.util.type;

import kr.co.welnonor.eform.util.IRelease;
import kr.co.welnonor.eform.viewer.util.UnitConverter;

/**
 * 수치값 정보를 담고있다.<br>
 * 출력디바이스의 해상도와 화면 랜더링 여부에 따라 실제 렌더링 좌표계 값으로 변환하는 기능을 가지고 있다. 
 *
 */
public class DeciMillimeter implements IRelease{
	/**
	 * deciMilimeter 값
	 */
	private int    originalValue = 0;
	/**
	 * pixel 값
	 */
	private float  convertedValue = 0;
	/**
	 * Null when built with the no-arg constructor, in which case both values stay 0.
	 */
	private UnitConverter unitConverter = null;
	
	public DeciMillimeter() {
		
	}
	/**
	 * 단위 변환 처리 및 초기 값 입력을 위한 생성자
	 * @param originalValue 설정할 값 (deciMillimeter )
	 * @param unitConverter 해상도정보를 담은 UnitConverter 객체
	 */
	public DeciMillimeter(int originalValue, UnitConverter unitConverter) {
		this.originalValue = originalValue;
		this.unitConverter = unitConverter;
		this.calculateDeciMillimeter();
	}
	
	private void calculateDeciMillimeter() {
		// Computed only here, so getValue keeps this pixel value even after release() drops the
		// converter.
		this.convertedValue = this.unitConverter.convertDeciMillimeterToPixel(this.originalValue);
	}
	/**
	 * 전달된 mm단위의 원본 10분의 1 밀리미터 값을 반환한다.
	 * @return 10분의 1 밀리미터 값
	 */
	public int getOriginalValue() {
		return this.originalValue;
	}
	
	/**
	 * 출력 디바이스의 해상도에 따라 가용범위 이미지 크기에 알맞게 변환된 좌표 값를 반환한다.
	 * @return 변환된 좌표 값
	 */
	public float getValue() {
		return this.convertedValue;
	}
	@Override
	public void release() {
		this.unitConverter = null;
	}
	
	@Override
	public String toString() {
		// Prints the tenth-millimeter value, not the pixel value.
		return Integer.toString(this.originalValue);
	}

}
