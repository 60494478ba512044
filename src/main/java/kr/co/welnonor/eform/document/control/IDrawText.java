/*
 * Contract for controls that draw text: a font, a foreground colour, and a call that refreshes the
 * derived text information.
 */
package kr.co.welnonor.eform.document.control;

import kr.co.welnonor.eform.type.Color;
import kr.co.welnonor.eform.type.Font;

public interface IDrawText {
	
	public void refreshTextInfo();

	public Font getFont();

	public void setFont(Font font);

	public Color getForeColor();

	public void setForeColor(Color foreColor);

}
