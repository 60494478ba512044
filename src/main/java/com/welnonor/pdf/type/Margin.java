package com.welnonor.pdf.type;

/**
 * 이미지 처리에 사용하는 픽셀 단위 여백 타입 클래스
 */
public class Margin {

	private int left;
	private int top;
	private int right;
	private int bottom;

	public Margin(int left, int top, int right, int bottom)
	{
		this.left = left;
		this.top = top;
		this.right = right;
		this.bottom = bottom;
	}

	public int getLeft()
	{
		return left;
	}

	public int getTop()
	{
		return top;
	}

	/**
	 * 가로 여백의 합 (left + right)
	 */
	public int getHorizontal()
	{
		return left + right;
	}

	/**
	 * 세로 여백의 합 (top + bottom)
	 */
	public int getVertical()
	{
		return top + bottom;
	}
}
