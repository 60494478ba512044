/*
 * Buffers a page's content stream in memory: canvas strings and IContentsWrite objects append to
 * it through the ICanvasStreamWrite methods. At save, the buffer becomes a single stream object.
 * write(SaveUtility) optionally compresses and then encrypts the bytes, sets /Length, and emits
 * the header, the dictionary, the stream data and the end markers.
 */
package com.welnonor.pdf.document;

import com.welnonor.pdf.exception.FileWriteException;
import com.welnonor.pdf.util.SaveUtility;
import com.welnonor.pdf.util.WrapByteArrayOutputStream;

class Contents extends PdfObject implements ICanvasStreamWrite {

	private WrapByteArrayOutputStream contentsStream = new WrapByteArrayOutputStream();

	@Override
	public void clean() throws Exception {
		super.clean();

		contentsStream.close();
		contentsStream = null;
	}

	@Override
	public void write(SaveUtility saveUtility) throws FileWriteException {
		this.applyEncryptionKey(saveUtility);

		super.setStreamWriteLocation(saveUtility.getStreamLocation());
		byte[] data = contentsStream.toByteArray();

		// Compression runs before encryption, so any encryption applies to the already compressed
		// bytes.
		if (saveUtility.isCompress()) {
			this.putAttribute("/Filter", "/FlateDecode");
			data = compressStream(saveUtility, data);
		}

		if (saveUtility.isCrypto()) {
			data = encryptBytes(saveUtility, data);
		}
		// /Length is set after both transformations, so it counts the bytes actually written
		// below.
		this.putAttribute("/Length", data.length);

		saveUtility.writeWithSeparator(this.getAddress());

		saveUtility.write(this.toAttributeBytes(saveUtility));

		saveUtility.writeWithSeparator(streamBytes);

		saveUtility.write(data);

		saveUtility.writeWithSeparator(endStreamBytes);

		saveUtility.writeWithSeparator(endObjectBytes);

	}

	@Override
	public void writeWithSeparator(String value) {
		this.contentsStream.writeWithSeparator(value);

	}

	@Override
	public void write(String value) {
		this.contentsStream.write(value);
	}

	@Override
	public void write(PdfObject obj) {
		// The cast throws ClassCastException for objects that do not implement IContentsWrite; the
		// object renders itself into the buffer.
		IContentsWrite cb = (IContentsWrite) obj;
		cb.write(this.contentsStream);
	}

}
