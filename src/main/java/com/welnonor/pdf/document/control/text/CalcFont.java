/*
 * Converts a string into one vector outline through AWT glyph layout, so the text can be painted
 * as paths. The shorter overloads pass false for antialiasing and fractional metrics and then call
 * the full method.
 */
package com.welnonor.pdf.document.control.text;

import java.awt.Font;
import java.awt.Shape;
import java.awt.font.FontRenderContext;
import java.awt.font.GlyphVector;
import java.awt.geom.AffineTransform;

public class CalcFont {
	public static Shape convertToShape(Font font, String text, float hscale, float vscale) {
		return convertToShape(font, text, hscale, vscale, false, false);
	}

	public static Shape convertToShape(Font font, String text, float hscale, float vscale, boolean isAntiAliasing) {
		return convertToShape(font, text, hscale, vscale, isAntiAliasing, false);
	}

	public static Shape convertToShape(Font font, String text, float hscale, float vscale, boolean isAntiAliasing, boolean isFractionalMetrics) {
		FontRenderContext frc = new FontRenderContext(new AffineTransform(), isAntiAliasing, isFractionalMetrics);
		char[] chars = text.toCharArray();
		GlyphVector v = font.layoutGlyphVector(frc, chars, 0, chars.length, java.awt.Font.LAYOUT_LEFT_TO_RIGHT);
		// getOutline takes an origin point, so hscale and vscale move the outline rather than
		// scale it.
		Shape shape = v.getOutline(hscale, vscale);
		return shape;
	}
}
