/*
 * Builds the document information dictionary. The constructor sets the producer string and stamps
 * the modification and creation dates with one timestamp, and setCreator adds an optional creator.
 * write applies the encryption key, records where the object starts, then emits the address, the
 * attribute bytes and the end marker.
 */
package com.welnonor.pdf.document;

import com.welnonor.pdf.exception.FileWriteException;
import com.welnonor.pdf.font.PdfEncoding;
import com.welnonor.pdf.util.CommonUtility;
import com.welnonor.pdf.util.SaveUtility;

class Info extends PdfObject {

	Info() {		
		putAttribute("/Producer", 
				new PdfValue("CLIP PDF EXPORT 0.0.13", PdfEncoding.ENCODING_UNICODE));
		
		// One PdfValue serves both dates, so the creation and modification dates always match.
		PdfValue pdfValue = new PdfValue(CommonUtility.getCurrentTimeInW3CDateTimeFormat());		
		putAttribute("/ModDate", pdfValue);
		putAttribute("/CreationDate", pdfValue);
	}
	
	void setCreator(String creator) {
		putAttribute("/Creator", 
				new PdfValue(creator, PdfEncoding.ENCODING_UNICODE));
	}
	
	@Override
	public void write(SaveUtility saveUtility) throws FileWriteException {
		// The key is applied before toAttributeBytes, and the location is taken before the address
		// is written, so it marks the start of this object.
		this.applyEncryptionKey(saveUtility);
		
		this.setStreamWriteLocation(saveUtility.getStreamLocation());
		
		saveUtility.writeWithSeparator(getAddress());
		saveUtility.writeWithSeparator(this.toAttributeBytes(saveUtility));
		saveUtility.writeWithSeparator(PdfObject.endObjectBytes);
	}
}
