package com.welnonor.pdf.type;

/**
 * 이미지 처리에 사용하는 픽셀 단위 위치 타입 클래스
 */
public class Location {

	private int x;
	private int y;

	public Location(int x, int y)
	{
		this.x = x;
		this.y = y;
	}

	public int getX()
	{
		return x;
	}

	public int getY()
	{
		return y;
	}
}
