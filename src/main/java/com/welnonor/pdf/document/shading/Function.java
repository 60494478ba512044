/*
 * Builds a PDF type-2 function dictionary that blends a start color (/C0) into an end color (/C1)
 * over the domain 0 to 1. With /N set to 1 the blend is linear. Shading creates and holds it.
 * write puts out only the attribute dictionary, with no stream.
 */
package com.welnonor.pdf.document.shading;

import com.welnonor.pdf.document.IGlobal;
import com.welnonor.pdf.document.PdfObject;
import com.welnonor.pdf.exception.FileWriteException;
import com.welnonor.pdf.type.RGBColor;
import com.welnonor.pdf.util.SaveUtility;

class Function extends PdfObject implements IGlobal {
	private RGBColor startColor;
	private RGBColor endColor;

	Function(int functionType) {
		this.endColor = startColor = RGBColor.BLACK;
		this.putAttribute("/FunctionType", functionType);
		this.putAttribute("/Domain", "[0 1]");
		this.putAttribute("/N", 1);
	}

	void setEndColor(RGBColor endColor) {
		this.endColor = endColor;
		this.putAttribute("/C1", endColor.getDecimalColorString("[", "]"));
	}

	void setStartColor(RGBColor startColor) {
		this.startColor = startColor;
		this.putAttribute("/C0", startColor.getDecimalColorString("[", "]"));
	}

	@Override
	public void clean() throws Exception {
		super.clean();
		this.startColor = null;
		this.endColor = null;
	}

	@Override
	public void write(SaveUtility saveUtility) throws FileWriteException {
		applyEncryptionKey(saveUtility);
		// Records the output position before any byte of this object is written, so the stored
		// location marks where the object starts.
		setStreamWriteLocation(saveUtility.getStreamLocation());
		saveUtility.writeWithSeparator(getAddress());
		saveUtility.writeWithSeparator(toAttributeBytes(saveUtility));
		saveUtility.writeWithSeparator(endObjectBytes);
	}

	@Override
	protected void setObjectNumber(int ObjectNumber) {
		super.setObjectNumber(ObjectNumber);
		// The alias follows the object number, so object 7 gets the alias Function7.
		setAlias("Function" + ObjectNumber);
	}
}
