/*
 * Keeps one colour both as four separate channels and as one packed ARGB int, and every setter and
 * constructor updates both forms together. Setters that take channels repack them with Color.argb,
 * and those that take a packed int split it with Color.alpha, red, green and blue. The default is
 * opaque black, 0xFF000000, which matches the channel defaults.
 */
package kr.co.welnonor.eform.type.data;

import android.graphics.Color;

public class PenColor {
	private int alpha = 0xFF;
	private int red   = 0x00;
	private int green = 0x00;
	private int blue  = 0x00;
	private int color = 0xFF000000;
	
	public PenColor() {
	}
	
	public int getAlpha() {
		return alpha;
	}
	
	public int getBlue() {
		return blue;
	}
	
	public int getColor() {
		return color;
	}
	
	/**
	 * Color.rgb forces alpha to 255, so a half-transparent red of 0x80FF0000 reads back here as
	 * 0xFFFF0000.
	 */
	public int getColorExceptAlpha() {
		return Color.rgb(red, green, blue);
	}
	
	public int getGreen() {
		return green;
	}
	
	public int getRed() {
		return red;
	}
	
	/**
	 * Each channel is expected in 0 to 255, because Color.argb combines them by shifting and
	 * OR-ing without masking.
	 */
	public void setAlpha(int alpha) {
		this.alpha = alpha;
		
		this.color = Color.argb(this.alpha, this.red, this.green, this.blue);
	}
	
	public void setBlue(int blue) {
		this.blue = blue;
		
		this.color = Color.argb(this.alpha, this.red, this.green, this.blue);
	}
	
	/**
	 * Example: 0x80FF0000 gives alpha 128, red 255, green 0 and blue 0.
	 */
	public void setColor(int argb) {
		this.color = argb;
		
		this.alpha = Color.alpha(this.color);
		this.red   = Color.red(this.color);
		this.green = Color.green(this.color);
		this.blue  = Color.blue(this.color);
	}
	
	public void setColorExceptAlpha(int red, int green, int blue) {
		this.red   = red;
		this.green = green;
		this.blue  = blue;
		
		this.color = Color.argb(this.alpha, this.red, this.green, this.blue);
	}
	
	public void setGreen(int green) {
		this.green = green;
		
		this.color = Color.argb(this.alpha, this.red, this.green, this.blue);
	}
	
	public void setRed(int red) {
		this.red = red;
		
		this.color = Color.argb(this.alpha, this.red, this.green, this.blue);
	}
	
	public void setColor(int alpha, int red, int green, int blue) {
		this.alpha = alpha;
		this.red   = red;
		this.green = green;
		this.blue  = blue;
		
		this.color = Color.argb(this.alpha, this.red, this.green, this.blue);
	}
	
	public PenColor(int alpha, int red, int green, int blue) {
		this.alpha = alpha;
		this.red   = red;
		this.green = green;
		this.blue  = blue;
		
        this.color = Color.argb(this.alpha, this.red, this.green, this.blue);
	}
	
	public PenColor(int argb) {
		this.color = argb;
		
		this.alpha = Color.alpha(this.color);
		this.red   = Color.red(this.color);
		this.green = Color.green(this.color);
		this.blue  = Color.blue(this.color);
	}
}
