/*
 * Describes an axial or radial shading in DeviceRGB whose colors come from a linear two-color
 * Function. The constructor is private, so shadings are made only through the static factories.
 * Each factory converts the AWT colors, sets the type, coordinates and extend flags, and attaches
 * a new Function. The setters write straight into the attribute dictionary. refreshObjectReference
 * puts /Function again so the entry holds the function's reference as it stands when it is called.
 */
package com.welnonor.pdf.document.shading;

import com.welnonor.pdf.document.IGlobal;
import com.welnonor.pdf.document.PdfObject;
import com.welnonor.pdf.exception.FileWriteException;
import com.welnonor.pdf.type.RGBColor;
import com.welnonor.pdf.type.ShadingType;
import com.welnonor.pdf.util.CommonUtility;
import com.welnonor.pdf.util.SaveUtility;

import java.awt.Color;

/** 셰이딩을 나타내는 개체<br>
 *
 * <table border="1" cellpadding="0" cellspacing="4" class="details">
 * 	<tr><td>/ShadingType</td><td>(Requierd) 셰이딩 타입 유형 </td></tr>
 *	<tr><td>/ColorSpace</td><td>(Requierd) 셰이딩 색상 공간. 색상 공간은 <em>대치할 수 없는 색상</em>이여야 합니다.</td></tr>
 *	<tr><td>/Background</td><td>배경 색상 값</td></tr>
 *	<tr><td>/BBox</td><td>경계 상자</td></tr>
 *	<tr><td>/AntiAlias</td><td>앤티 앨리어스 값</td></tr>
 * </table>
 *
 */
public class Shading extends PdfObject implements IGlobal {
	private ShadingType shadingType = ShadingType.Axial;
	private float[] coords = null;
	private boolean antiAlias = false;
	private Function function;

	private Shading() {
		this.putAttribute("/ColorSpace", "/DeviceRGB");
	}

	public static Shading createAxialShading(float x1, float y1, float x2, float y2, Color color1, Color color2, boolean startExtend, boolean endExtend) {
		RGBColor startColor = CommonUtility.awtColorToRGBColor(color1);
		RGBColor endColor = CommonUtility.awtColorToRGBColor(color2);

		Shading shading = new Shading();
		shading.setShadingType(ShadingType.Axial);
		// Axial coordinates are the start and end points of the axis, written as [x1 y1 x2 y2].
		shading.setCoords(new float[] { x1, y1, x2, y2 });
		shading.setExtends(startExtend, endExtend);
		shading.setFunction(shading.createBasicFunction(startColor, endColor));
		return shading;
	}

	private Function createBasicFunction(RGBColor startColor, RGBColor endColor) {
		// Type 2 is exponential interpolation, and because Function sets /N to 1 the colors blend
		// linearly from startColor to endColor.
		Function f = new Function(2);
		f.setStartColor(startColor);
		f.setEndColor(endColor);
		return f;
	}

	/**
	 * Both extend flags default to true, so the end colors carry on past each end of the axis.
	 */
	public static Shading createAxialShading(float x1, float y1, float x2, float y2, Color color1, Color color2) {
		return createAxialShading(x1, y1, x2, y2, color1, color2, true, true);
	}

	public static Shading createRadialShading(float x1, float y1, float r1, float x2, float y2, float r2, Color color1, Color color2, boolean startExtend, boolean endExtend) {
		RGBColor startColor = CommonUtility.awtColorToRGBColor(color1);
		RGBColor endColor = CommonUtility.awtColorToRGBColor(color2);
		Shading shading = new Shading();
		shading.setShadingType(ShadingType.Radial);
		shading.setExtends(startExtend, endExtend);
		// Radial coordinates are two circles, each given as center then radius: [x1 y1 r1 x2 y2
		// r2].
		shading.setCoords(new float[] { x1, y1, r1, x2, y2, r2 });
		shading.setFunction(shading.createBasicFunction(startColor, endColor));
		return shading;
	}

	public static Shading createRadialShading(float x1, float y1, float r1, float x2, float y2, float r2, Color color1, Color color2) {
		return createRadialShading(x1, y1, r1, x2, y2, r2, color1, color2, true, true);
	}

	@Override
	protected void setObjectNumber(int ObjectNumber) {
		super.setObjectNumber(ObjectNumber);
		setAlias("Shading" + ObjectNumber);
	}

	@Override
	public void clean() throws Exception {
		super.clean();
		this.coords = null;
		this.function = null;
	}

	public PdfObject getFunction() {
		return this.function;
	}

	@Override
	public void refreshObjectReference() {
		if (this.function != null)
			this.putAttribute("/Function", function.getReference());
	}

	/** 앤티앨리어스 사용 여부를 설정합니다. */
	public void setAntiAlias(boolean antiAlias) {
		this.antiAlias = antiAlias;
		putAttribute("/AntiAlias", String.valueOf(antiAlias));
	}

	public void setCoords(float[] coords) {
		this.coords = coords;
		putAttribute("/Coords", floatArrayToString(coords));
	}

	public void setExtends(boolean start, boolean end) {
		// The booleans print as words, so (true, false) gives [true false].
		putAttribute("/Extend", "[" + start + " " + end + "]");
	}

	public void setFunction(Function function) {
		this.function = function;
		// function must not be null here, unlike in refreshObjectReference, which checks for null.
		putAttribute("/Function", function.getReference());
	}

	public void setShadingType(ShadingType type) {
		this.shadingType = type;
		putAttribute("/ShadingType", type.getIntValue());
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
