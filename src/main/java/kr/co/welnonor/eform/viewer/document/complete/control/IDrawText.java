/*
 * Contract for controls that draw text, exposing their foreground colour and font to read and
 * change.
 */
package kr.co.welnonor.eform.viewer.document.complete.control;

import kr.co.welnonor.eform.type.data.Color;
import kr.co.welnonor.eform.viewer.util.type.Font;

public interface IDrawText {
	Color getForeColor();
	void setForeColor(Color foreColor);

	Font getFont();
	void setFont(Font font);
}
