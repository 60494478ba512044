package kr.co.welnonor.eform.type.data;

/**
 * An ARGB color with one 0..255 value per channel, in the order the form attributes write them:
 * "{a=255,r=10,g=20,b=30}". Instances are not changed after construction.
 */
public class Color {
	private int alpha = 0xFF;
	private int red   = 0x00;
	private int green = 0x00;
	private int blue  = 0x00;
	
	public Color(int alpha, int red, int green, int blue) {
		this.alpha = alpha;
		this.red   = red;
		this.green = green;
		this.blue  = blue;
	}
	
	public int getAlpha() {
		return alpha;
	}
	
	public int getBlue() {
		return blue;
	}
	
	/**
	 * The packed Android color int for a Paint: alpha 0x80 and red 0xFF give 0x80FF0000.
	 */
	public int getColor() {
		return android.graphics.Color.argb(alpha, red, green, blue);
	}
	
	public int getGreen() {
		return green;
	}
	
	public int getRed() {
		return red;
	}
	
	/**
	 * Copies the four channels into a new instance.
	 */
	public Color clone() {
		return new Color(this.alpha, this.red, this.green, this.blue);
	}
	
	/**
	 * The attribute form that TypeConverter parses back, e.g. "{a=255,r=10,g=20,b=30}".
	 */
	public String toString() {
		return "{a=" + alpha + ",r=" + red + ",g=" + green + ",b=" + blue + "}";
	}
}
