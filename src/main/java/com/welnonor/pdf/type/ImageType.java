package com.welnonor.pdf.type;

/**
 * Names the image format; only JPEG and PNG are told apart.
 */
public enum ImageType
{
	/**
	 * "JPEG 형식의 이미지 임을 나타내는 구분 값"
	 */
	Jpeg,
	/**
	 * "PNG이미지임을 나타내는 구분 값"
	 */
	Png;
}
