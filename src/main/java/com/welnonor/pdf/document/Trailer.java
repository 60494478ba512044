/*
 * Builds the PDF trailer. At construction /ID is set to two copies of an MD5 hash of the creation
 * time. Callers then set /Info, /Root and /Encrypt. At write time the trailer adds /Size and the
 * startxref offset, both read from the cross-reference table. setCrossReferenceTable must
 * therefore be called before write.
 */
package com.welnonor.pdf.document;

import com.welnonor.pdf.crypto.PdfEncryption;
import com.welnonor.pdf.exception.FileWriteException;
import com.welnonor.pdf.util.CommonUtility;
import com.welnonor.pdf.util.SaveUtility;

import java.util.Calendar;

public class Trailer extends PdfObject {
	private CrossReferenceTable crossReferenceTable;
	private byte[] documentId;
	
	Trailer() {
		super();
		createID();
	}
	
	private void createID() {
		long currentTimeMillis = Calendar.getInstance().getTimeInMillis();
		// The hash input is the millisecond clock value, so two trailers created in the same
		// millisecond get the same ID.
		documentId = CommonUtility.md5(String.valueOf(currentTimeMillis));
		String hex = CommonUtility.convertByteArrayToHexString(documentId);
		putAttribute("/ID", "[<" + hex + "><" + hex + ">]");
	}
	
	void setCrossReferenceTable(CrossReferenceTable crossReferenceTable) {
		this.crossReferenceTable = crossReferenceTable;
	}
	
	void setInfo(String info) {
		putAttribute("/Info", info);
	}
	
	void setRoot(String root) {
		putAttribute("/Root", root);
	}
	
	@Override
	public void clean() throws Exception {
		super.clean();
		crossReferenceTable = null;
	}
	
	@Override
	public void write(SaveUtility saveUtility) throws FileWriteException {
		applyEncryptionKey(saveUtility);
		// /Size is one more than the table's object count, so a table that reports 10 objects
		// gives /Size 11.
		putAttribute("/Size", crossReferenceTable.getObjectCount() + 1);
		saveUtility.writeWithSeparator("trailer");
		saveUtility.writeWithSeparator(toAttributeBytes(saveUtility));
	    saveUtility.writeWithSeparator("startxref");
	    saveUtility.writeWithSeparator(String.valueOf(crossReferenceTable.getStreamWriteLocation()));
	    saveUtility.writeWithSeparator("%%EOF");
	}

	byte[] getDocumentId() {
		return documentId;
	}

	void setEncryption(PdfEncryption pdfEncryption) {
		putAttribute("/Encrypt", pdfEncryption.getReference());
	}

	
}
