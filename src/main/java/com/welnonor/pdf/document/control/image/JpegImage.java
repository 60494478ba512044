/*
 * Builds a PDF image XObject from JPEG bytes: parseImageData walks the marker segments up to the
 * first frame header to get size, component count, DPI and an Adobe flag, and attributesUpdate
 * turns these into /Width, /Height, /ColorSpace and /Decode. The bytes are never re-encoded; write
 * emits them as they are, or encrypted when the stream asks for it.
 */
package com.welnonor.pdf.document.control.image;

import com.welnonor.pdf.document.PdfObject;
import com.welnonor.pdf.exception.BadImageDataException;
import com.welnonor.pdf.exception.FileWriteException;
import com.welnonor.pdf.resources.LogString;
import com.welnonor.pdf.util.CommonUtility;
import com.welnonor.pdf.util.SaveUtility;

import java.awt.color.ICC_Profile;
import java.io.ByteArrayInputStream;
import java.io.InputStream;

/**
 * JPEG 이미지를 구성하기 위한 class
 *
 */
class JpegImage
		extends Image
{
	/**
	 * Kinds returned by marker(); a byte in none of the three tables below is KIND_UNKNOWN and its
	 * segment is skipped by its length.
	 */
	static final int KIND_UNKNOWN = -1;
	static final int KIND_SOF = 0;
	static final int KIND_UNSUPPORTED = 1;
	static final int KIND_SKIP = 2;
	static final int APP0_MARKER = 0xE0;
	static final int APP2_MARKER = 0xE2;
	static final int APP14_MARKER = 0xEE;
	
	static final int SOF_MARKERS[] = {
		0xC0,0xC1,0xC2
	};
	static final int UNSUPPORTED_SOF_MARKERS[] = {
		0xC3,0xC5,0xC6,0xC7,0xC8,0xC9,0xCA,0xCB,0xCD,0xCE,0xCF
	};
	
	static final int SKIP_MARKERS[] = {
		0xD0,0xD1,0xD2,0xD3,0xD4,0xD5,0xD6,0xD7,0xD8,0x01
	};
	static final byte[] JFIF_IDENTIFIER = new byte[]{
		0x4A,0x46,0x49,0x46, 0x00
	};
	
	
	/**
	 * Parsing must run before attributesUpdate, because width, height and transparencyIndex are
	 * only known after it.
	 */
	JpegImage(byte[] data) throws BadImageDataException{
		
		bitsPerComponent = 8;
		putAttribute("/Type", "/XObject");
		putAttribute("/Subtype", "/Image");
		putAttribute("/Filter", "/DCTDecode");
		
		this.data = data;
		parseImageData();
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
		
		// transparencyIndex holds the component count from the frame header: 1 gives gray, 3 gives
		// RGB, and 4 or any other value falls through to CMYK.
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

	/**
	 * 지정된 jpg marker 값의 종류를 분류한다.<br>
	 * 
	 *
	 */
	private static final int marker(int marker) {

		int i;
		for (int marker_idx = 0; marker_idx < SOF_MARKERS.length; ++marker_idx) {
			if (marker == SOF_MARKERS[marker_idx]) {
				return KIND_SOF;
			}
		}

		for (i = 0; i < SKIP_MARKERS.length; ++i) {
			if (marker == SKIP_MARKERS[i]) {
				return KIND_SKIP;
			}
		}
		
		for (i = 0; i < UNSUPPORTED_SOF_MARKERS.length; ++i) {
			if (marker == UNSUPPORTED_SOF_MARKERS[i])
				return KIND_UNSUPPORTED;
		}
		

		return KIND_UNKNOWN;

	}
	
	private byte[][] icc;

	@Override
	protected void parseImageData() throws BadImageDataException {
		
		try
		{
			InputStream in = new ByteArrayInputStream(data);
			// Data must start with 0xFF 0xD8, or it is rejected before any segment is read.
			if (in.read() != 0xFF || in.read() != 0xD8) {
				throw new BadImageDataException("Jpeg");
			}
			int markerByte;
			boolean firstPass = true;
			for (;;) {
				// Bytes are discarded until a 0xFF is found; running out of data first is reported
				// as a premature end.
				for (;;) {
					markerByte = in.read();
					if (markerByte < 0) {
						throw new BadImageDataException(LogString.error_10022_bad_image_data_premature_eof);
					}
					if (markerByte == 0xFF) {
						break;
					}
				}
				// get marker number
				markerByte = in.read();
				// APP0 is parsed only when it is the first marker met; a later APP0 goes through
				// marker() and is skipped by its length.
				if (firstPass && markerByte == APP0_MARKER) {
					firstPass = false;
					int marker = CommonUtility.getShort(in);
					// The segment length counts its own two bytes, so a short segment is skipped
					// whole once they are subtracted.
					if (marker < 16) {
						marker -= 2;
						CommonUtility.skip(in, marker);
						continue;
					}
					byte[] jfif = new byte[JFIF_IDENTIFIER.length];
					int r = in.read(jfif);
					if (r != jfif.length) {
						throw new BadImageDataException(LogString.error_10023_bad_image_data_corrupted_jfif_marker);
					}
					boolean identifierValid = true;
					for (int k = 0;k < jfif.length; k++) {
						if (jfif[k] != JFIF_IDENTIFIER[k]) {
							identifierValid = false;
							break;
						}
					}
					// With another identifier, the rest of the segment is skipped: length minus 2
					// length bytes minus the 5 bytes already read.
					if (!identifierValid) {
						marker -= 2;
						CommonUtility.skip(in, marker - jfif.length);
						continue;
					}
					CommonUtility.skip(in, 2);
					int units = in.read();
					int dx = CommonUtility.getShort(in);
					int dy = CommonUtility.getShort(in);
					if (units == 1) {
						setDpiX(dx);
						setDpiY(dy);
					}
					else if (units == 2) {
						// Units of 2 are per centimetre and are converted to per inch with
						// rounding, e.g. 118 * 2.54 + 0.5 = 300.22, giving 300.
						setDpiX((int)(dx * 2.54f + 0.5f));
						setDpiY((int)(dy * 2.54f + 0.5f));
					}
					marker -= 2;
					// The 7 bytes read after the identifier are 2 skipped, 1 unit and two 2-byte
					// densities, so a 16-byte segment leaves 16 - 2 - 5 - 7 = 2 bytes to skip.
					CommonUtility.skip(in, marker - jfif.length - 7);
					continue;
				}
				if (markerByte == APP14_MARKER) {
					int marker = CommonUtility.getShort(in);
					marker -= 2;
					if (marker < 0) {
						throw new BadImageDataException("Jpeg");
					}
					byte[] appeBytes = new byte[marker];
					for (int k = 0; k < marker; ++k) {
						appeBytes[k] = (byte)in.read();
					}
					// A match on the first 5 bytes sets interpolate, which attributesUpdate uses
					// to add the CMYK Decode array.
					if (marker >= 12) {
						String id = new String(appeBytes, 0, 5, "ISO-8859-1");
						if (id.equals("Adobe")) {
							interpolate = true;
						}
					}
					continue;
				}
				if (markerByte == APP2_MARKER) {
					int marker = CommonUtility.getShort(in);
					marker -= 2;
					if (marker < 0) {
						throw new BadImageDataException("Jpeg");
					}
					byte[] appeBytes = new byte[marker];
					for (int k = 0; k < marker; ++k) {
						appeBytes[k] = (byte)in.read();
					}
					if (marker >= 14) {
						String id = new String(appeBytes, 0, 11, "ISO-8859-1");
						if (id.equals("ICC_PROFILE")) {
							// Bytes 12 and 13 give this chunk's 1-based position and the chunk
							// count, both raised to at least 1. The first chunk seen sets the
							// array size, and a later position past it is rejected.
							int order = appeBytes[12] & 0xff;
							int count = appeBytes[13] & 0xff;
							if (order < 1)
								order = 1;
							if (count < 1)
								count = 1;
							if (icc == null)
								icc = new byte[count][];
							if (order > icc.length) {
								throw new BadImageDataException("Jpeg");
							}
							icc[order - 1] = appeBytes; 
						}
					}
					continue;
				}
				int markertype = marker(markerByte);
				switch (markertype) {
					case KIND_SOF:
						// The 2 skipped bytes are the segment length; precision, height, width and
						// component count follow, and only 8-bit precision is accepted.
						CommonUtility.skip(in, 2);
						int c = in.read();
						if (c != 8) {
							throw new BadImageDataException(LogString.error_10024_bad_image_data_dont_have_8_bit_per_component);
						}
						this.height = CommonUtility.getShort(in);
						width = CommonUtility.getShort(in);
						c = in.read();
						this.transparencyIndex = c;
						this.bitsPerComponent = 8;
						in.close();
						// Chunks are joined only when every position is filled, each without its
						// 14-byte header, e.g. 100 and 60 bytes give 86 + 46 = 132; a gap drops
						// all of them.
						if (this.icc != null) {
							int total = 0;
							for (int k = 0; k < icc.length; ++k) {
								if (this.icc[k] == null) {
									this.icc = null;
									return;
								}
								total += this.icc[k].length - 14;
							}
							byte[] ficc = new byte[total];
							total = 0;
							for (int k = 0; k < icc.length; ++k) {
								System.arraycopy(this.icc[k], 14, ficc, total, this.icc[k].length - 14);
								total += this.icc[k].length - 14;
							}
							// ICC Profile은 유효성만 확인하고 적용하지 않음
							ICC_Profile.getInstance(ficc);
							this.icc = null;
						}
						return;
					case KIND_UNSUPPORTED:
						throw new BadImageDataException(String.format(LogString.error_10025_bad_image_data_unsupported_jpeg_marker, String.valueOf((0xff & markerByte))));
						
					case KIND_SKIP:
						// RST0-RST7, SOI 등 길이가 없는 marker는 무시
						break;
					default:
						// Any other marker is taken to carry a length, and that length minus its 2
						// bytes is skipped.
						CommonUtility.skip(in, CommonUtility.getShort(in) - 2);
				}
				firstPass = false;
			}
		}
		catch(Exception error){
			// Every failure, including a BadImageDataException thrown above, is wrapped in a new
			// one.
			throw new BadImageDataException("JPEG", error);
		}
	}

	@Override
	public void clean()
		throws Exception
	{
		super.clean();
		icc = null;
	}

	@Override
	public void write(SaveUtility stream) throws FileWriteException {

		applyEncryptionKey(stream);
		
		setStreamWriteLocation(stream.getStreamLocation());

		byte[] val = data;
		// Encryption can change the byte count, so /Length is reset before the attributes are
		// serialized; otherwise the data.length set at construction stays.
		if (stream.isCrypto()) {
			val = encryptBytes(stream, val);
			putAttribute("/Length", val.length);
		}
		
		stream.writeWithSeparator(getAddress());
		stream.writeWithSeparator(toAttributeBytes(stream));
		stream.writeWithSeparator(PdfObject.streamBytes);
		stream.write(val);
		stream.writeWithSeparator(PdfObject.endStreamBytes);
		stream.writeWithSeparator(PdfObject.endObject);
	}

}
