package com.welnonor.pdf.type;

/**
 * PDF 색상 연산자에 사용하는 RGB 색상 타입 클래스
 * 각 성분은 0 ~ 255 값으로 보관하고, 출력할 때 0 ~ 1 사이의 값으로 변환합니다.
 */
public class RGBColor {

	/**
	 * Shared default colour; PdfFont and Function hand it out, so it must never be changed
	 * through the setters.
	 */
	public static final RGBColor BLACK = new RGBColor(0, 0, 0);

	private int red = 0;
	private int green = 0;
	private int blue = 0;

	public RGBColor()
	{
	}

	public RGBColor(int red, int green, int blue)
	{
		this.red = red;
		this.green = green;
		this.blue = blue;
	}

	public void setRed(int red)
	{
		this.red = red;
	}

	public void setGreen(int green)
	{
		this.green = green;
	}

	public void setBlue(int blue)
	{
		this.blue = blue;
	}

	/**
	 * 성분 값을 0 ~ 1 사이의 실수로 바꾸어 공백으로 이어 붙입니다.
	 * Red 255, green 0, blue 0 with "[" and "]" gives "[1.0 0.0 0.0]".
	 */
	public String getDecimalColorString(String prefixString, String suffixString)
	{
		return prefixString + (red / 255f) + " " + (green / 255f) + " " + (blue / 255f) + suffixString;
	}

	/**
	 * PDF 색상 연산자 문자열을 반환합니다.
	 * true gives the stroking operator "r g b RG", false the filling operator "r g b rg".
	 */
	public String toString(boolean stroke)
	{
		return getDecimalColorString("", stroke ? " RG" : " rg");
	}
}
