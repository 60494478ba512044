/*
 * Holds one image's data as Base64 text, raw bytes or a pixel array, together with its size, draw
 * offset and display mode. The two array constructors set one source and wrap the width and height
 * in a Size, leaving the other sources null. Every field also has a setter, and clearImageData
 * puts all of them back to the defaults of a new object.
 */
package com.welnonor.pdf.type;

/**
 * 이미지 데이터 전송 객체
 * 
 *
 */
public class ImageData
{
	/**
	 * <p>Base64 인코딩된 이미지정보 </p>
	 * image/png 인 경우  : data:image/png;base64어쩌구~~~
	 * image/jpeg 인 경우 : data:images/jpeg;base64어쩌구~~~
	 * 포멧정보와 base64에 대한 정보를 포함 한다.
	 */
	private String imageBase64;

	/**
	 * Offsets start at zero, and clearImageData sets them back to zero.
	 */
	private int offsetX = 0;
	private int offsetY = 0;

	/**
	 * 이미지의 결과게 표출 표현 방식
	 */
	private ImageDisplayMode imageDisplayMode = ImageDisplayMode.None;

	/**
	 * 이미지 바이트
	 */
	private byte[] imageByte;

	/**
	 * 이미지 크기 정보
	 */
	private Size size;

	/**
	 * 이미지 픽셀값 정보
	 */
	private int[] imagePixels;

	public ImageData()
	{
	}

	/**
	 * 이미지 정보를 삭제한다.
	 */
	public void clearImageData()
	{
		// Leaves the object in the same state as the no-argument constructor: every source and the
		// size are null, the offsets are 0 and the mode is None.
		imagePixels = null;
		imageBase64 = null;
		size = null;
		imageByte = null;
		offsetX = 0;
		offsetY = 0;
		imageDisplayMode = ImageDisplayMode.None;
	}

	public String getImageBase64()
	{
		return imageBase64;
	}

	public byte[] getImageByte()
	{
		return imageByte;
	}

	public ImageDisplayMode getImageDisplayMode()
	{
		return imageDisplayMode;
	}

	public int[] getImagePixels()
	{
		return imagePixels;
	}

	public int getOffsetX()
	{
		return offsetX;
	}

	public int getOffsetY()
	{
		return offsetY;
	}

	public Size getSize()
	{
		return size;
	}

	public void setImageBase64( String imageBase64 )
	{
		this.imageBase64 = imageBase64;
	}

	public void setImageByte( byte[] imageByte )
	{
		this.imageByte = imageByte;
	}

	public void setImageDisplayMode( ImageDisplayMode imageDisplayMode )
	{
		this.imageDisplayMode = imageDisplayMode;
	}

	public void setImagePixels( int[] imagePixels )
	{
		this.imagePixels = imagePixels;
	}

	public void setOffsetX( int offsetX )
	{
		this.offsetX = offsetX;
	}

	public void setOffsetY( int offsetY )
	{
		this.offsetY = offsetY;
	}

	public void setSize( Size size )
	{
		this.size = size;
	}

	/**
	 * The Base64 text and byte array stay null here, so callers must read the pixels. For example,
	 * new ImageData(px, 4, 3) holds px with a Size of 4 by 3.
	 */
	public ImageData( int[] imagePixels, int width, int height )
	{
		super();
		this.imagePixels = imagePixels;
		this.size = new Size( width, height );
	}

	/**
	 * Here the byte array is the only source set; the pixels and Base64 text stay null.
	 */
	public ImageData( byte[] imageByte, int width, int height )
	{
		super();
		this.imageByte = imageByte;
		this.size = new Size( width, height );
	}
}
