package kr.co.welnonor.eform.viewer.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import kr.co.welnonor.eform.util.IRelease;

/**
 * 완성 문서에서 각종 단위 간 변환에 사용되는 유틸리티 클래스입니다.<br>
 * <br>
 * 단위에는 화면 픽셀, PDF 픽셀, Deci-밀리미터(데시밀리미터), 포인트(pt) 등이 있습니다.
 *
 */
public class UnitConverter implements IRelease {

	private Context context = null;
	private DisplayMetrics displayMetrics = null;

	/** 화면의 pixel 좌표를 PDF의 pixel 좌표로 변환할때 곱해지는 보정 값 */
	public static final float PDF_CORRECT_VALUE = 0.28366143f;

	/**
	 * 1 pt = 0.3514 mm
	 */
	public final static float PER_POINT_MILLIMETER = 0.3514f;

	/**
	 * 1 inch = 25.4 mm
	 */
	public final static float PER_INCH_MILLIMETER = 25.4f;

	/**
	 * 1 inch = (PER_INCH_MILLIMETER * 10) decimillimeter (데시밀리미터 단위)
	 */
	public final static float PER_INCH_DECIMILLIMETER = PER_INCH_MILLIMETER * 10f;

	/**
	 * 생성자
	 *
	 * @param context 뷰어의 안드로이드 Context 객체
	 */
	public UnitConverter(Context context) {
		this.context = context;
		// Metrics are read once here. Every conversion below except
		// convertDeciMillimeterToPixelSize uses them, so calling one after release() throws
		// NullPointerException.
		this.displayMetrics = this.context.getResources().getDisplayMetrics();
	}

	/**
	 * 데시밀리미터(deci-millimeter) 단위 값을 안드로이드 기기 화면의 픽셀 단위로 변환 합니다.
	 *
	 * @param deciMillimeterValue 픽셀로 변환하고자 하는 데시밀리미터 단위 값
	 * @return 화면 픽셀(pixel, SP 단위 아님) 값
	 */
	public float convertDeciMillimeterToDisplayPixel(float deciMillimeterValue) {
		// 254 deci-millimeters make one inch, so at xdpi 320 an input of 254 gives 320 pixels.
		return ((deciMillimeterValue/PER_INCH_DECIMILLIMETER) * this.displayMetrics.xdpi);
	}

	/**
	 * 데시밀리미터(deci-millimeter) 단위 값을 실제 픽셀(pixel, SP 단위 아님) 단위 값으로 변환 합니다.
	 *
	 * @param deciMillimeterValue 픽셀로 변환하고자 하는 데시밀리미터 단위 값
	 * @return 실제 픽셀(pixel, SP 단위 아님) 값
	 */
	public float convertDeciMillimeterToPixel(float deciMillimeterValue) {
		// TypedValue converts millimeters with xdpi too, so this gives the same result as
		// convertDeciMillimeterToDisplayPixel. The division by 10 turns deci-millimeters into
		// millimeters.
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_MM, deciMillimeterValue / 10f,this.displayMetrics);
	}

	/**
	 * 입력 값에 화면의 density 값을 곱해줍니다.
	 *
	 * @param orgValue 입력 값
	 * @return density 값에 곱해진 값
	 */
	public float convertDensityMultiple(float orgValue) {
		// For example, density 2.0 turns 10 into 20.
		return orgValue * this.displayMetrics.density;
	}

	/**
	 * 실제 픽셀(pixel, SP 단위 아님) 단위 값을 데시밀리미터(deci-millimeter) 단위 값으로 변환 합니다.
	 *
	 * @param pixelValue 변환하고자 하는 픽셀(pixel, SP 단위 아님)
	 * @return 데시밀리미터(deci-millimeter) 값
	 */
	public float convertPixelToDeciMillimeterX(float pixelValue) {
		// Uses horizontal density: 320 pixels at xdpi 320 give 254 deci-millimeters.
		return PER_INCH_DECIMILLIMETER * pixelValue / this.displayMetrics.xdpi;
	}

	/**
	 * 실제 픽셀(pixel, SP 단위 아님) 단위 값을 데시밀리미터(deci-millimeter) 단위 값으로 변환 합니다.
	 * @param pixelValue 변환하고자 하는 픽셀(pixel, SP 단위 아님)
	 * @return 데시밀리미터(deci-millimeter) 값
	 */
	public float convertPixelToDeciMillimeterY(float pixelValue) {
		return PER_INCH_DECIMILLIMETER * pixelValue / this.displayMetrics.xdpi;
	}

	/**
	 * 픽셀 값을 데시밀리미터(deci-millimeter)로 변환한 뒤 상수 0.28366143(PDF_CORRECT_VALUE)를 곱해주어 PDF 좌표 값으로 변환 합니다.<br>
	 * 이 변환 함수는 화면 좌표를 PDF 좌표로 변화할때 사용됩니다.
	 * @param pixelValue PDF 좌표로 변화하고자 하는 픽셀 값
	 * @return PDF 좌표 픽셀(pixel, SP 단위 아님)
	 */
	public float convertPixelToPdfPixel(float pixelValue) {
		// Measured along x, since the deci-millimeter step uses xdpi.
		return convertPixelToDeciMillimeterX(pixelValue) * PDF_CORRECT_VALUE;
	}

	/**
	 * PT (포인트, 1/72 인치 단위) 값을 실제 픽셀(pixel, SP 단위 아님) 단위 값으로 변환 합니다.
	 *
	 * @param ptValue 포인트 단위 값
	 * @return 실제 픽셀(pixel, SP 단위 아님)
	 */
	public float convertPtToPixel(float ptValue) {
		// TypedValue counts 72 points per inch and scales by xdpi.
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PT, ptValue, this.displayMetrics);
	}

	/**
	 * 실제 픽셀(pixel, SP 단위 아님) 단위 값을 포인트(pt) 단위 값으로 변환 합니다.
	 *
	 * @param pixelValue 변환하고자 하는 픽셀(pixel, SP 단위 아님)
	 * @return pt (포인트) 값
	 */
	public float convertPixelToPoint(float pixelValue) {
		// With 0.3514 mm per point an inch is about 72.28 pt, so 320 pixels at xdpi 320 give about
		// 72.28 pt.
		return ((pixelValue * PER_INCH_MILLIMETER / PER_POINT_MILLIMETER) / this.displayMetrics.xdpi);
	}

	/**
	 * 데시밀리미터 단위 크기 값을 주어진 dpi 기준의 실제 픽셀로 변환합니다.
	 *
	 * @param deciMillimeterPixelSize 데시밀리미터 단위의 픽셀 크기(size)
	 * @param dpi 변환에 사용할 DPI 값 (디바이스 Display의 xdpi or ydpi 값 사용)
	 * @return 실제 픽셀(pixel, SP 단위 아님)로 처리한 값
	 */
	public float convertDeciMillimeterToPixelSize(float deciMillimeterPixelSize, float dpi) {
		// Does not depend on the display: 127 deci-millimeters (half an inch) at 300 dpi give 150
		// pixels.
		return (deciMillimeterPixelSize/PER_INCH_DECIMILLIMETER) * dpi;
	}

	@Override
	public void release() {
		this.displayMetrics = null;
		this.context = null;
	}
}
