package com.welnonor.pdf.type;

/**
 * 정수 좌표로 표현하는 사각형 영역 (PDF 좌표계: 왼쪽, 아래, 오른쪽, 위)
 */
public class Rect extends AbstractRect {

	private int left;
	private int bottom;
	private int right;
	private int top;

	public Rect(int left, int bottom, int right, int top)
	{
		this.left = left;
		this.bottom = bottom;
		this.right = right;
		this.top = top;
	}

	/**
	 * Written inside a PDF array, for example "0 0 595 842" for /MediaBox.
	 */
	@Override
	public String toString()
	{
		return left + " " + bottom + " " + right + " " + top;
	}
}
