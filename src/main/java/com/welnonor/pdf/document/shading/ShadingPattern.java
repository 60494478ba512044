/*
 * Wraps a Shading as a PDF pattern of type 2, a shading pattern, with a transform matrix that
 * starts as the identity. It stores a reference to the shading at construction.
 * refreshObjectReference, like the one in Shading, puts /Shading again so the entry holds the
 * shading's current reference.
 */
package com.welnonor.pdf.document.shading;

import com.welnonor.pdf.document.IGlobal;
import com.welnonor.pdf.document.IResource;
import com.welnonor.pdf.document.PdfObject;
import com.welnonor.pdf.exception.FileWriteException;
import com.welnonor.pdf.util.SaveUtility;

/** <b>shading_pattern</b><br>
 *
 * <table border="1" cellpadding="0" cellspacing="4"">
 * 	<tr><td>/PatternType</td><td>(Requierd) 셰이딩 패턴 유형 </td></tr>
 *	<tr><td>/Shading</td><td>(Requierd) 셰이딩 개체(쉐이딩 객체 또는 쉐이딩 사전)</td></tr>
 *	<tr><td>/Matrix</td><td>매트릭스</td></tr>
 *	<tr><td>/ExtGState</td><td>확장 그래픽 상태</td></tr>
 * </table>
 *
 */
public class ShadingPattern extends PdfObject implements IGlobal, IResource {
	private Shading shading;
	private float[] matrix = new float[] { 1, 0, 0, 1, 0, 0 };

	public ShadingPattern(Shading shading) {
		this.shading = shading;
		// shading must not be null, because its reference is read here and is refreshed only
		// later.
		putAttribute("/Shading", shading.getReference());
		putAttribute("/Matrix", "[1 0 0 1 0 0]");
		putAttribute("/PatternType", 2);
	}

	@Override
	protected void setObjectNumber(int ObjectNumber) {
		super.setObjectNumber(ObjectNumber);
		setAlias("ShadingPattern" + ObjectNumber);
	}

	@Override
	public void clean() throws Exception {
		super.clean();
		this.shading = null;
		this.matrix = null;
	}

	public Shading getShading() {
		return this.shading;
	}

	@Override
	public void refreshObjectReference() {
		if (this.shading != null)
			this.putAttribute("/Shading", shading.getReference());
	}

	/** 변환 매트릭스를 설정합니다.[1 0 0 1 0 0] 과 같은 포멧이여야 합니다.
	 * @param newMatrix 매트릭스 */
	public void setMatrix(float[] newMatrix) {
		// An array of any other length is silently ignored and the previous matrix is kept. For
		// example, {1,0,0,1,10,20} is written as [1.0 0.0 0.0 1.0 10.0 20.0], which shifts the
		// pattern by 10 and 20.
		if (newMatrix.length == 6) {
			this.matrix = newMatrix;
			putAttribute("/Matrix",
					"[" + newMatrix[0] + " " + newMatrix[1] + " " + newMatrix[2] + " " + newMatrix[3] + " " + newMatrix[4] + " " + newMatrix[5] + "]");
		}
	}

	@Override
	public void write(SaveUtility saveUtility) throws FileWriteException {
		applyEncryptionKey(saveUtility);
		setStreamWriteLocation(saveUtility.getStreamLocation());
		saveUtility.writeWithSeparator(getAddress());
		saveUtility.writeWithSeparator(toAttributeBytes(saveUtility));
		saveUtility.writeWithSeparator(endObjectBytes);
	}
}
