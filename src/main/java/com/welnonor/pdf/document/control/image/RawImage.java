/*
 * Wraps caller-supplied pixel bytes as a PDF image XObject without parsing them: the constructor
 * takes size, component count and bit depth directly and fills the dictionary at once, and write
 * compresses, encrypts and emits the stream.
 */
package com.welnonor.pdf.document.control.image;

import com.welnonor.pdf.document.PdfObject;
import com.welnonor.pdf.exception.BadImageDataException;
import com.welnonor.pdf.exception.FileWriteException;
import com.welnonor.pdf.util.SaveUtility;

/**
 * 간단한 raw 형식의 이미지를 표현하는 클래스<br>
 * 전달받은 컬러정보만을 가지고 이미지를 구성함.
 *
 */
public class RawImage
		extends Image
{
	private int[] transparency;

	RawImage(int width, int height, int transparency, int bpp, byte[] data)
	{
		this.width = width;
		this.height = height;
		this.transparencyIndex = transparency;
		this.bitsPerComponent = bpp;
		this.data = data;
		
		// /Length here is the raw data length; write replaces it with the length of the bytes it
		// actually emits.
		attributesUpdate();
	}

	/**
	 * 이미지 속성정보를 업데이트 한다.<br>
	 * 따라서 이미지 분석이 끝난 후 실행되는것이 좋다.
	 */
	private void attributesUpdate() {
		putAttribute("/Width", width);
		putAttribute("/Height", height);
		putAttribute("/BitsPerComponent", bitsPerComponent);
		putAttribute("/Length", data.length);
		putAttribute("/Type", "/XObject");
		putAttribute("/Subtype", "/Image");
		
		// Same mapping as for JPEG: 1 is gray, 3 is RGB, and any other value is CMYK.
		switch (transparencyIndex)
		{
			default:
			case 0:
			case 4:
				putAttribute("/ColorSpace", "/DeviceCMYK");
				// add Decode array for Photoshop CMYK images
				if (interpolate)
					putAttribute("/Decode", "[1 0 1 0 1 0 1 0]");
				break;
			case 1:
				// GrayScale
				putAttribute("/ColorSpace", "/DeviceGray");
				break;
			case 3:
				//RGB
				putAttribute("/ColorSpace", "/DeviceRGB");
				break;
		}

	}

	@Override
	protected void parseImageData()
		throws BadImageDataException
	{
		//Do nothing
	}
	
	@Override
	public void clean()
		throws Exception
	{
		super.clean();
		transparency = null;
	}

	public void setTransparency(int[] transparency) {
		this.transparency = transparency;
	}

	@Override
	public void write(SaveUtility stream) throws FileWriteException {

		applyEncryptionKey(stream);
		
		setStreamWriteLocation(stream.getStreamLocation());
		
		byte[] val = data;
		
		// Data goes through compressImageStream only when the inherited isCheckCompressData flag
		// is false.
		if (!super.isCheckCompressData())
		{
			val = compressImageStream(stream, val);
		}
		
		if (stream.isCrypto()) {
			val = encryptBytes(stream, val);
		}
		// Set after compression and encryption, so /Length matches the bytes written below.
		putAttribute("/Length", val.length);
		stream.writeWithSeparator(getAddress());
		stream.writeWithSeparator(toAttributeBytes(stream));
		stream.writeWithSeparator(PdfObject.streamBytes);
		stream.write(val);
		stream.writeWithSeparator(PdfObject.endStreamBytes);
		stream.writeWithSeparator(PdfObject.endObject);
	}

}
