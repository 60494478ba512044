package com.welnonor.pdf.type;

/**
 * 실수 좌표로 표현하는 사각형 영역 (PDF 좌표계: 왼쪽, 아래, 오른쪽, 위)
 */
public class RectF extends AbstractRect {

	private float left;
	private float bottom;
	private float right;
	private float top;

	public RectF(float left, float bottom, float right, float top)
	{
		this.left = left;
		this.bottom = bottom;
		this.right = right;
		this.top = top;
	}

	/**
	 * 두 영역이 겹치는지 검사합니다.
	 * Rectangles that only touch at an edge do not count as overlapping.
	 */
	public boolean intersects(RectF rect)
	{
		return this.left < rect.right && rect.left < this.right && this.bottom < rect.top && rect.bottom < this.top;
	}

	@Override
	public String toString()
	{
		return left + " " + bottom + " " + right + " " + top;
	}
}
