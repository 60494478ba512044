/*
 * Describes a pen style as an owned PenColor plus a float width, defaulting to opaque black and
 * width 1.0. Colour getters and setters forward to that PenColor, which keeps its channels and
 * packed value in step.
 */
package kr.co.welnonor.eform.type.data;

import android.graphics.Color;

public class PenData {
	private PenColor penColor = null;
	private float    width    = 1.0f;
	
	/**
	 * Two pens are equal when their packed ARGB values and widths match exactly. Both arguments
	 * must be non-null.
	 */
	public static boolean equals(PenData mPenData1, PenData mPenData2) {
		if (mPenData1.getColor() == mPenData2.getColor() && mPenData1.getPenWidth() == mPenData2.getPenWidth())
			return true;
		
		return false;
	}
	
	public PenData() {
		this.penColor = new PenColor();
	}
	
	public int getBlue() {
		return penColor.getBlue();
	}
	
	public int getColor() {
		return penColor.getColor();
	}
	
	public int getColorWithoutAlpha() {
		return penColor.getColorExceptAlpha();
	}
	
	public int getGreen() {
		return penColor.getGreen();
	}
	
	public int getPenAlpha() {
		return penColor.getAlpha();
	}
	
	public PenColor getPenColor() {
		return penColor;
	}
	
	public float getPenWidth() {
		return width;
	}
	
	public int getRed() {
		return penColor.getRed();
	}
	
	public void setColor(int colorValue) {
		penColor.setColor(colorValue);
	}
	
	/**
	 * Only the RGB channels of the argument are used, and the pen keeps its own alpha. With alpha
	 * 0x80, passing 0xFF00FF00 gives 0x8000FF00.
	 */
	public void setColorWithoutAlpha(int colorValue) {
		penColor.setColorExceptAlpha(Color.red(colorValue), Color.green(colorValue), Color.blue(colorValue));
	}
	
	public void setPenAlpha(int alpha) {
		penColor.setAlpha(alpha);
	}
	
	public void setPenWidth(float penWidth) {
		width = penWidth;
	}
	
	/**
	 * The copy gets a new PenColor built from the channels. getPenColor, by contrast, returns the
	 * live object, so changes made through it alter this pen.
	 */
	public PenData clone() {
		return new PenData(penColor.getAlpha(), penColor.getRed(), penColor.getGreen(), penColor.getBlue(), width);
	}
	
	
	public void setColor(int alpha, int red, int green, int blue) {
		penColor.setColor(alpha, red, green, blue);
	}
	
	public void setColor(int red, int green, int blue) {
		penColor.setColorExceptAlpha(red, green, blue);
	}
	
	public PenData(int alpha, int red, int green, int blue, float penWidth) {
		penColor = new PenColor();
		penColor.setColor(alpha, red, green, blue);
		width    = penWidth;
	}
}
