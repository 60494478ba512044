package com.welnonor.pdf.type;

public enum ImageDisplayMode
{

	/**
	 * None is the mode ImageData starts with and goes back to when cleared.
	 */
	None, Tile, Center,
	/**
	 * 이미지를 확대 축소하고자 하는 영역(PDF문서의 pixel 영역)에 꽉차게 확대축소시킨다.
	 */
	Stretch,

	/**
	 * <p>이미지를 이미지 가로세로 비율을 유지하며 확대 축소한다.
	 */
	Zoom
}
