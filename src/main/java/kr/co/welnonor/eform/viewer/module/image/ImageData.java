package kr.co.welnonor.eform.viewer.module.image;

import kr.co.welnonor.eform.util.IRelease;
import kr.co.welnonor.eform.viewer.util.type.Size;
import kr.co.welnonor.eform.viewer.util.type.enumtype.ImageDisplayMode;

/**
 * 이미지 메모리 데이터 캐시 클래스
 *@class ImageData
 */
public class ImageData implements IRelease {

	/** byte 단위 데이터 */
	private byte[] imageByte = null;

	/** Base64 인코딩 된 이미지 문자열 데이터 */
	private String imageBase64 = "";

	/** 오프셋x */
	private int offsetX = 0;

	/** 오프셋y */
	private int offsetY = 0;

	/** 이미지 픽셀 데이터 */
	private int[] imagePixels;

	/** 이미지 크기 */
	private Size size = null;

	/** 이미지 표시 형태(확대,축소에 따른) */
	private ImageDisplayMode imageDisplayMode = ImageDisplayMode.None;

	/**
	 * The original bytes are kept apart from imageByte. clone and release treat both fields alike.
	 */
	private byte[] originalImageByte = null;

	/**
	 * 기본 생성자
	 */
	public ImageData() {

		imagePixels = null;
		size = null;
		imageByte = null;
		imageBase64 = "";
		offsetX = 0;
		offsetY = 0;
		imageDisplayMode = ImageDisplayMode.None;
		originalImageByte = null;

	}

	/**
	 * 픽셀형 인자 생성자
	 * @param imagePixels
	 * @param width
	 * @param height
	 */
	public ImageData(int[] imagePixels, int width, int height) {
		// Only the pixel source is set here. imageByte stays null, imageBase64 stays "", and the
		// offsets stay 0.
		this.imagePixels = imagePixels;
		this.size = new Size();
		this.size.setSize(width, height);
	}

	/**
	 * byte형 인자 생성자
	 * @param imageByte
	 * @param width
	 * @param height
	 */
	public ImageData(byte[] imageByte, int width, int height) {
		// Only the byte source is set here. imagePixels stays null and imageBase64 stays "".
		this.imageByte = imageByte;
		this.size = new Size();
		this.size.setSize(width, height);
	}

	/**
	 * 이미지 base64 인코딩 문자열 리턴
	 * @return
	 */
	public String getImageBase64() {
		return imageBase64;
	}

	/**
	 * 이미지 byte 단위 데이터 리턴
	 * @return
	 */
	public byte[] getImageByte() {
		return imageByte;
	}

	/**
	 * 이미지 표시 형태 리턴
	 * @return
	 */
	public ImageDisplayMode getImageDisplayMode() {
		return imageDisplayMode;
	}

	/**
	 * 이미지 픽셀 리턴
	 * @return
	 */
	public int[] getImagePixels() {
		return imagePixels;
	}

	/**
	 * 오프셋 x값 리턴
	 * @return
	 */
	public int getOffsetX() {
		return offsetX;
	}

	/**
	 * 오프셋 y값 리턴
	 * @return
	 */
	public int getOffsetY() {
		return offsetY;
	}

	/**
	 * 원본 이미지 데이터 리턴
	 * @return
	 */
	public byte[] getOriginalImageByte() {
		return originalImageByte;
	}

	/**
	 * 이미지 사이즈 리턴
	 * @return
	 */
	public Size getSize() {
		return size;
	}

	/**
	 * release
	 */
	@Override
	public void release() {

		// After release, getImageBase64 returns null, not the "" set by the constructors.
		imagePixels = null;

		imageBase64 = null;

		// size is null for an object built with the default constructor, so it is released only
		// when present.
		if(size != null) {
			size.release();
			size = null;
		}

		imageByte = null;

		originalImageByte = null;

	}

	/**
	 * 이미지 base64 인코딩 문자열 설정
	 * @param imageBase64
	 */
	public void setImageBase64(String imageBase64) {
		this.imageBase64 = imageBase64;
	}

	/**
	 * 이미지 byte 데이터 설정
	 * @param imageByte
	 */
	public void setImageByte(byte[] imageByte) {
		this.imageByte = imageByte;
	}

	/**
	 * 이미지 확대축소형태 세팅
	 * @param imageDisplayMode
	 */
	public void setImageDisplayMode(ImageDisplayMode imageDisplayMode) {
		this.imageDisplayMode = imageDisplayMode;
	}


	/**
	 * 이미지 픽셀 설정
	 * @param imagePixels
	 */
	public void setImagePixels(int[] imagePixels) {
		this.imagePixels = imagePixels;
	}

	/**
	 * 오프셋 x설정
	 * @param offsetX
	 */
	public void setOffsetX(int offsetX) {
		this.offsetX = offsetX;
	}

	/**
	 * 오프셋 y설정
	 * @param offsetY
	 */
	public void setOffsetY(int offsetY) {
		this.offsetY = offsetY;
	}

	/**
	 * 원본 이미지 데이터 설정
	 * @param originalImageByte
	 */
	public void setOriginalImageByte(byte[] originalImageByte) {
		this.originalImageByte = originalImageByte;
	}

	/**
	 * 이미지 사이즈 설정
	 * @param size
	 */
	public void setSize(Size size) {
		this.size = size;
	}

	/**
	 * 객체 복제 리턴
	 */
	public ImageData clone() {

		// The arrays and the Base64 string are shared with the copy, not duplicated. The copy
		// keeps the default display mode None. size must be non-null, or getWidth throws.
		ImageData imageData = new ImageData();

		imageData.setImageBase64(imageBase64);

		imageData.setImageByte(imageByte);

		imageData.setOriginalImageByte(originalImageByte);

		imageData.setOffsetX(offsetX);

		imageData.setOffsetY(offsetY);

		imageData.setImagePixels(imagePixels);

		// A new Size is built so that releasing one object does not release the other's size.
		Size size = new Size();

		size.setSize(this.size.getWidth(), this.size.getHeight());

		imageData.setSize(size);

		return imageData;
	}
}
