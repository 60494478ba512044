package com.welnonor.pdf.document.control.image;

import com.welnonor.pdf.IClean;
import com.welnonor.pdf.exception.BadImageDataException;
import com.welnonor.pdf.exception.ImageGenerationException;
import com.welnonor.pdf.resources.LogString;

/**
 * PNG 이미지를 구성하기 위한 class<br>
 * 디코딩은 javax.imageio가 하고, 결과 픽셀로 RawImage를 만든다. An alpha channel becomes a soft mask.
 */
class PngImage implements IClean {
	/**
	 * The eight signature bytes every PNG file starts with; Image.getInstance compares the first
	 * four.
	 */
	static final int[] SIGNATURE = {
		137, 80, 78, 71, 13, 10, 26, 10
	};

	private byte[] data;
	private Image image;

	/**
	 * The data is decoded here, so a bad file fails at construction.
	 */
	PngImage(byte[] data) throws BadImageDataException, ImageGenerationException {
		this.data = data;
		image = Image.createRawImage(data, LogString.error_10033_not_corrupted_png_image, LogString.error_10032_not_valid_png_image);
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
