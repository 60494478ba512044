package kr.co.welnonor.eform.viewer.util.type;

import android.graphics.DashPathEffect;
import android.graphics.Paint;

import kr.co.welnonor.eform.type.data.Color;
import kr.co.welnonor.eform.type.enumtype.LineDashStyle;
import kr.co.welnonor.eform.util.IRelease;

/**
 * Keeps the eform Color, dash style and width beside the Paint state, so callers can read back
 * what was set.
 */
public class ClipPaint extends Paint implements IRelease{
	private Color color = new Color(0, 0, 0, 0);
	private LineDashStyle lineDashStyle = LineDashStyle.Solid;
	private Point lineWidth = new Point();
	
	public ClipPaint(int flags) {
		super(flags);
	}
	
	public Color getClipColor() {
		return this.color;
	}
	
	public LineDashStyle getLineDashStyle() {
		return this.lineDashStyle;
	}
	
	public Point getLineWidth() {
		return this.lineWidth;
	}
	
	@Override
	public void release() {
	}

	/**
	 * Color 값으로 Color Type을 설정한다.
	 * @param color 설정할 컬러를 담은 color 객체
	 */
	public void setColor(kr.co.welnonor.eform.type.data.Color color) {
		// The Color object is kept by reference, so getClipColor returns this same instance.
		this.color = color;
		super.setColor(color.getColor());
	}
	
	/**
	 * Line 의 Style을 설정한다.
	 * @param lineDashStyle 적용할 스타일(LineDashStyle)
	 */
	public void setLineDashStyle(LineDashStyle lineDashStyle) {
		this.lineDashStyle = lineDashStyle;
		// Dash intervals come from the current line width, so call setLineWidth first. The effect
		// is built once here, and a later width change does not rescale it.
		super.setPathEffect(new DashPathEffect(lineDashStyle.getDashLineInterval(this.lineWidth.getValue()), 0));
	}

	/**
	 * Line 의 넓이를 설정한다.
	 * @param lineWidth 3테츠(Pt)단위의 적용할 라인 사이즈
	 */
	public void setLineWidth(Point lineWidth) {
		this.lineWidth = lineWidth;
		super.setStrokeWidth(lineWidth.getValue());
	}

}
