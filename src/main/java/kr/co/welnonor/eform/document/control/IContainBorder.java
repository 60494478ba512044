/*
 * Contract for controls with a configurable border: dash style, colour, line width and a
 * visibility flag, each exposed as a getter and setter pair.
 */
package kr.co.welnonor.eform.document.control;

import kr.co.welnonor.eform.type.Color;
import kr.co.welnonor.eform.type.LineWidth;
import kr.co.welnonor.eform.type.enumtype.LineDashStyle;

public interface IContainBorder {
	
	public LineDashStyle getBorderDashStyle();

    public void setBorderDashStyle(LineDashStyle borderDashStyle);

    public Color getBorderColor();

    public void setBorderColor(Color borderColor);

    public LineWidth getBorderWidth();

    public void setBorderWidth(LineWidth borderWidth);

    public boolean getBorderVisible();
    
    public void setBorderVisible(boolean isBorderVisible);

}
