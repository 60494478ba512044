/*
 * Turns each dash style into a PDF dash array whose lengths grow with the line width, and prints
 * it as a dash operator string.
 */
package com.welnonor.pdf.type;

/**
 * <p>도형을 그릴 시 선의 대쉬 타입을 정의할 타입 클래스
 */
public enum LineDashStyle {
	Solid,
	Dash,
	Dot,
	DashDot,
	DashDotDot;
	
	private static final float SPACE = 1.0F;
	private static final float DOTLINELENGHT = 1.0F;
	private static final float SOLIDLINELENGHT = 3.0F;
	
	private static final float MARGIN = 1.0F;
	
	/**
	 * 작업하려는 선의 대쉬 타입에 따른 대쉬 정의 값을 리턴
	 * 
	 * @param lineWidth
	 * @return
	 */
	public float[] getDashLineInterval(float lineWidth)
	{
		float[] result;
		
		// A zero or negative width counts as 1, so the array never holds zero or negative lengths
		// from the width.
		if(lineWidth <= 0)
		{
			lineWidth = 1;
		}
		
		float space = SPACE * lineWidth;
		float dotLineLength = DOTLINELENGHT * lineWidth;
		float solidLineLength = SOLIDLINELENGHT * lineWidth;
		
		// MARGIN is 1, so space * margin equals space in the DashDot and DashDotDot cases.
		float margin = MARGIN;
		
		// With width 2, Dash gives [6, 2], Dot gives [2, 2], DashDot gives [6, 2, 2, 2] and
		// DashDotDot gives [6, 2, 2, 2, 2, 2].
		switch(this)
		{
		case Dash:
			result = new float[2];
			result[0] = solidLineLength;
			result[1] = space;
			break;
		case Dot:
			result = new float[2];
			result[0] = dotLineLength;
			result[1] = space;
			break;
		case DashDot:
			result = new float[4];
			result[0] = solidLineLength;
			result[1] = space;
			result[2] = dotLineLength;
			result[3] = space * margin;
			
			break;
		case DashDotDot:
			result = new float[6];
			result[0] = solidLineLength;
			result[1] = space;
			result[2] = dotLineLength;
			result[3] = space;
			result[4] = dotLineLength;
			result[5] = space * margin;
			
			break;
		// Solid, like any constant without its own case, gives a dash of three widths and a gap of
		// 0.
		case Solid:
		default:
			result = new float[2];
			result[0] = solidLineLength;
			result[1] = 0;
			
			break;
		}
		
		return result;
	}
	
	public String toString(float lineWidth)
	{
		
		String result = "";
		float[] defValues = getDashLineInterval(lineWidth);
		
		for(float item : defValues)
		{
			result += item + " ";
		}
		
		// With width 1, Dot gives "[1.0 1.0] 0 d". The trim drops the trailing space that the loop
		// adds after the last number.
		result = "[" + result.trim() + "] 0 d";
		
		return result;		
		
	}
}
