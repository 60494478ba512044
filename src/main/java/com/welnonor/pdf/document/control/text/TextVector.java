/*
 * Draws text as filled or stroked paths inside a form XObject, without using PDF text operators.
 * drawString gets an outline from CalcFont. drawShape walks its segments, flips each y coordinate
 * against the given y, replays the segments on the canvas and paints once according to the draw
 * type. setFont must be called before drawString, because the font field starts out null.
 */
package com.welnonor.pdf.document.control.text;

import com.welnonor.pdf.document.Document;
import com.welnonor.pdf.document.FormXObject;
import com.welnonor.pdf.type.DrawType;

import java.awt.Color;
import java.awt.Font;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.PathIterator;

public class TextVector extends FormXObject {
	private Font font;

	private float size = 10;
	private DrawType drawType = DrawType.FILL;
	private float lineWidth = -1;
	private AffineTransform transform = new AffineTransform();

	public TextVector(Document document, float width, float height) {
		super(document, width, height);
	}

	private void drawShape(Shape shape, DrawType drawType, float y) {
		if (shape == null)
			return;
		// Segments arrive already mapped through the transform field, which starts as the
		// identity.
		PathIterator path = shape.getPathIterator(transform);
		float[] coords = new float[6];

		// Counts the segments so that an empty outline paints nothing.
		int n = 0;
		while (!path.isDone()) {
			n++;
			int type = path.currentSegment(coords);
			// Flips entries 1, 3 and 5 for every segment type, and the switch ignores any entry a
			// segment does not use. AWT outlines grow y downward and PDF grows y upward, so a
			// point at y=-8 with y=20 becomes 28.
			normalizeY(coords, y);
			switch (type) {
				case PathIterator.SEG_MOVETO :
					pdfCanvas.moveTo(coords[0], coords[1]);
					break;
				case PathIterator.SEG_LINETO :
					pdfCanvas.lineTo(coords[0], coords[1]);
					break;
				case PathIterator.SEG_QUADTO :
					pdfCanvas.quadTo(coords[0], coords[1], coords[2], coords[3]);
					break;
				case PathIterator.SEG_CUBICTO :
					pdfCanvas.curveTo(coords[0], coords[1], coords[2], coords[3], coords[4], coords[5]);
					break;
				case PathIterator.SEG_CLOSE :
					pdfCanvas.closePath();
					break;
			}
			path.next();
		}
		if (n > 0)
			switch (drawType) {
				case FILL :
					// The outline's own winding rule chooses between an even-odd fill and a
					// nonzero fill, so the PDF decides inside and outside the same way AWT does.
					if (path.getWindingRule() == PathIterator.WIND_EVEN_ODD) {
						pdfCanvas.eoFill();
					} else {
						pdfCanvas.fill();
					}
					break;
				case STROKE :
					pdfCanvas.stroke();
					break;
				case FILL_STROKE :
					pdfCanvas.fillStroke();
					break;
				default :
					break;
			}
	}

	private void normalizeY(float pts[], float y) {
		pts[1] = normalizeY(pts[1], y);
		pts[3] = normalizeY(pts[3], y);
		pts[5] = normalizeY(pts[5], y);
	}

	private void setDrawType(DrawType drawType) {
		this.drawType = drawType;
	}

	private void setFillColor(Color color) {
		pdfCanvas.setFillColor(color);
	}

	private void setStrokeColor(Color color) {
		pdfCanvas.setStrokeColor(color);
	}

	@Override
	protected void setObjectNumber(int ObjectNumber) {
		super.setObjectNumber(ObjectNumber);
	}

	@Override
	public void clean() throws Exception {
		transform = null;
	}

	public void drawString(String text, float x, float y) {
		drawString(text, x, y, false);
	}

	public void setColor(Color color) {
		setFillColor(color);
		setStrokeColor(color);
	}

	public void setFont(Font font) {
		this.font = font;
		// Line width follows the font size, so a 15pt font gives a width of 0.5.
		setLineWidth(font.getSize2D() / 30f);
	}

	public void setLineWidth(float lineWidth) {
		this.pdfCanvas.setLineWidth(lineWidth);
	}

	@Override
	protected void setAlias(String Alias) {
		// Ignores the alias passed in and always builds it from the object number.
		super.setAlias("TextVector" + getObjectNumber());
	}

	public void drawString(String text, float x, float y, boolean isAntiAliasing) {
		Shape shape = CalcFont.convertToShape(this.font, text, x, 0, isAntiAliasing);
		drawShape(shape, this.drawType, y);
	}

	private float normalizeY(float y, float height) {
		return height - y;
	}
}
