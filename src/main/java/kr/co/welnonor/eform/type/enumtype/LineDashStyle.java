package kr.co.welnonor.eform.type.enumtype;

/**
 * <p>도형을 그릴 시 선의 대쉬 타입을 정의할 타입 클래스
 * <p>The PDF library has the same five styles under the same names
 * (com.welnonor.pdf.type.LineDashStyle); the dash lengths come from there, so the screen and a
 * saved PDF draw a style alike.
 */
public enum LineDashStyle {
	Solid,
	Dash,
	Dot,
	DashDot,
	DashDotDot;
	
	/**
	 * 작업하려는 선의 대쉬 타입에 따른 대쉬 정의 값을 리턴
	 * 
	 * Dash at width 1 gives {3, 1}; Solid gives a zero gap, so the line never breaks.
	 * 
	 * @param lineWidth
	 * @return
	 */
	public float[] getDashLineInterval(float lineWidth) {
		return com.welnonor.pdf.type.LineDashStyle.valueOf(this.name()).getDashLineInterval(lineWidth);
	}
}
