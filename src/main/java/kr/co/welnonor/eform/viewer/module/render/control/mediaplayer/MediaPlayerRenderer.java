/*
 * Draws a media player area as a fixed-color filled rectangle, painted only when drawing for the
 * viewer, plus the control's border rectangle when the border is visible. createPaints builds both
 * paints, the fill from a constant color and the stroke from the control's border color, dash
 * style and width, and release drops them.
 */
package kr.co.welnonor.eform.viewer.module.render.control.mediaplayer;

import kr.co.welnonor.eform.type.data.Color;
import kr.co.welnonor.eform.type.enumtype.DrawingType;
import kr.co.welnonor.eform.viewer.document.complete.control.AbstractControl;
import kr.co.welnonor.eform.viewer.document.complete.control.mediaplayer.MediaPlayer;
import kr.co.welnonor.eform.viewer.module.canvas.AbstractCanvas;
import kr.co.welnonor.eform.viewer.module.render.control.AbstractControlRenderer;
import kr.co.welnonor.eform.viewer.module.render.core.ShapeCore;
import kr.co.welnonor.eform.viewer.util.type.ClipPaint;

public class MediaPlayerRenderer extends AbstractControlRenderer {

	private ClipPaint backgroundPaint = null;
	private ClipPaint borderPaint = null;

	public MediaPlayerRenderer(AbstractControl control) {
		super(control);
		initialize();
	}

	@Override
	protected void drawBackground(AbstractCanvas canvas, DrawingType drawingType) {
		canvas.drawRect(startLocation, endLocation, backgroundPaint);
	}

	@Override
	protected void drawContent(AbstractCanvas canvas, DrawingType drawingType) {
		MediaPlayer mediaPlayer = (MediaPlayer) control;
		if (mediaPlayer.getBorderVisible()) {
			canvas.drawRect(startLocation, endLocation, borderPaint);
		}
	}

	@Override
	public void draw(AbstractCanvas canvas, DrawingType drawingType) {
		// For any other drawing type the background fill is omitted and only the border can
		// appear.
		if(drawingType == DrawingType.Viewer) {
			drawBackground(canvas, drawingType);
		}
		drawContent(canvas, drawingType);
	}

	@Override
	protected void createPaints() {
		super.createPaints();

		MediaPlayer mediaPlayer = (MediaPlayer) control;

		// Fixed color, the same value DatePickerRenderer uses for its black icon fill, independent
		// of the control's own settings.
		backgroundPaint = ShapeCore.getFillPaint(new Color(255,0,0,0));
		borderPaint = ShapeCore.getLinePaint(mediaPlayer.getBorderColor(), mediaPlayer.getBorderDashStyle(), mediaPlayer.getBorderWidth());
	}

	@Override
	public void release() {
		super.release();
		backgroundPaint = null;
		borderPaint = null;
	}

	@Override
	protected void drawBorder(AbstractCanvas canvas, DrawingType drawingType) {
		// Not called from draw, which paints only the background and content.
		super.drawBorder(canvas, drawingType);
	}
}
