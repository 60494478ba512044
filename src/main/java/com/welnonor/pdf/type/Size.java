package com.welnonor.pdf.type;

/**
 * 이미지 처리에 사용하는 픽셀 단위 크기 타입 클래스
 */
public class Size {

	private int width;
	private int height;

	public Size(int width, int height)
	{
		this.width = width;
		this.height = height;
	}

	public int getWidth()
	{
		return width;
	}

	public int getHeight()
	{
		return height;
	}
}
