/*
 * Contract for controls with a border whose colour, dash style, visibility and width can be read
 * and changed, the width being typed as a Point.
 */
package kr.co.welnonor.eform.viewer.document.complete.control;

import kr.co.welnonor.eform.type.data.Color;
import kr.co.welnonor.eform.type.enumtype.LineDashStyle;
import kr.co.welnonor.eform.viewer.util.type.Point;

public interface IContainBorder {
	public Color getBorderColor();
	public void setBorderColor(Color borderColor);

	public LineDashStyle getBorderDashStyle();
	public void setBorderDashStyle(LineDashStyle borderDashStyle);

	public boolean getBorderVisible();
	public void setBorderVisible(boolean borderVisible);

	public Point getBorderWidth();
	public void setBorderWidth(Point borderWidth);
}
