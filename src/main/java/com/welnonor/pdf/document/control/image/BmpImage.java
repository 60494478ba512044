package com.welnonor.pdf.document.control.image;

import com.welnonor.pdf.IClean;
import com.welnonor.pdf.exception.BadImageDataException;
import com.welnonor.pdf.exception.ImageGenerationException;
import com.welnonor.pdf.resources.LogString;

/**
 * BMP 이미지를 구성하기 위한 class<br>
 * 디코딩은 javax.imageio가 하고, 결과 픽셀로 RawImage를 만든다.
 */
class BmpImage implements IClean {
	private byte[] data;
	private Image image;

	/**
	 * The data is decoded here, so a bad file fails at construction.
	 */
	BmpImage(byte[] data) throws BadImageDataException, ImageGenerationException {
		this.data = data;
		image = Image.createRawImage(data, LogString.error_10038_not_valid_bmp_image, LogString.error_10038_not_valid_bmp_image);
	}

	Image getImage() {
		return image;
	}

	/**
	 * Drops the decoder's references only; the Image handed out by getImage stays usable.
	 */
	@Override
	public void clean() throws Exception {
		data = null;
		image = null;
	}
}
