package com.welnonor.pdf.parameter;

import com.welnonor.pdf.IClean;
import com.welnonor.pdf.resources.StaticVariables;
import com.welnonor.pdf.type.AbstractRect;
import com.welnonor.pdf.type.Rect;

import java.io.OutputStream;
import java.util.zip.Deflater;

/**
 * PDF 문서 생성 설정 정보
 * Document reads it once when it is built, and SaveUtility copies its values in its constructor,
 * so changes after new Document(...) have no effect.
 */
public class PdfParameter implements IClean {

	/**
	 * Header text such as PdfVersion.VERSION_1_4 ("PDF-1.4").
	 */
	private String pdfVersion;
	/**
	 * The saved document is written here; SaveUtility closes it when the document is saved.
	 */
	private OutputStream exportStream;
	/**
	 * Page content streams are compressed only when this is set. Images are always compressed.
	 */
	private boolean compress = false;
	private int compressLevel = Deflater.DEFAULT_COMPRESSION;
	private int imageCompressLevel = Deflater.DEFAULT_COMPRESSION;
	/**
	 * A4 in points (595 x 842) until setDefaultPageSize is called.
	 */
	private AbstractRect defaultPageSize = new Rect(0, 0, 595, 842);
	private String creator = StaticVariables.PRODUCT_NAME_VERSION;

	private boolean crypto = false;
	private byte[] userPassword = null;
	private byte[] ownerPassword = null;
	private int userPermissions = 0;

	public PdfParameter(String pdfVersion, OutputStream exportStream) {
		this.pdfVersion = pdfVersion;
		this.exportStream = exportStream;
	}

	/**
	 * The stream itself is closed by SaveUtility; this only drops the references.
	 */
	@Override
	public void clean() throws Exception {
		exportStream = null;
		defaultPageSize = null;
		userPassword = null;
		ownerPassword = null;
	}

	public int getCompressLevel() {
		return compressLevel;
	}

	public String getCreator() {
		return creator;
	}

	public AbstractRect getDefaultPageSize() {
		return defaultPageSize;
	}

	public OutputStream getExportStream() {
		return exportStream;
	}

	public int getImageCompressLevel() {
		return imageCompressLevel;
	}

	public byte[] getOwnerPassword() {
		return ownerPassword;
	}

	public String getPdfVersion() {
		return pdfVersion;
	}

	public byte[] getUserPassword() {
		return userPassword;
	}

	public int getUserPermissions() {
		return userPermissions;
	}

	public boolean isCompress() {
		return compress;
	}

	public boolean isCrypto() {
		return crypto;
	}

	public void setCompress(boolean compress) {
		this.compress = compress;
	}

	/**
	 * 문서 암호화를 설정합니다.
	 * A null or empty user password lets anyone open the document, with the permissions given
	 * here; the owner password lifts them. Permissions are the PDF /P bits, e.g. 4 (print) plus
	 * 2048 (high-quality print) = 2052.
	 */
	public void setCrypto(byte[] userPassword, byte[] ownerPassword, int userPermissions) {
		this.crypto = true;
		this.userPassword = userPassword;
		this.ownerPassword = ownerPassword;
		this.userPermissions = userPermissions;
	}

	public void setDefaultPageSize(AbstractRect defaultPageSize) {
		this.defaultPageSize = defaultPageSize;
	}
}
