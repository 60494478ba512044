/*
 * Draws onto a caller-supplied Android Canvas by forwarding each call to ShapeCore, ImageCore or
 * TextCore, or straight to Canvas.drawPath. Every call passes the held canvas, and image and text
 * calls also pass the held Context. The constructor sets both references, and nothing reassigns
 * them until release nulls them, so an instance must not draw after release. There is no PDF side,
 * so getPdfCanvas returns null, and setDefaultFont is inherited unchanged, so it has no effect
 * here.
 */
package kr.co.welnonor.eform.viewer.module.canvas;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import com.welnonor.pdf.document.PdfCanvas;

import kr.co.welnonor.eform.viewer.module.image.ImageData;
import kr.co.welnonor.eform.viewer.module.render.core.ImageCore;
import kr.co.welnonor.eform.viewer.module.render.core.ShapeCore;
import kr.co.welnonor.eform.viewer.module.render.core.TextCore;
import kr.co.welnonor.eform.viewer.module.text.TextInformation;
import kr.co.welnonor.eform.viewer.util.type.ClipPaint;
import kr.co.welnonor.eform.viewer.util.type.ClipPath;
import kr.co.welnonor.eform.viewer.util.type.Location;
import kr.co.welnonor.eform.viewer.util.type.Margin;
import kr.co.welnonor.eform.viewer.util.type.Size;

import org.apache.log4j.Logger;

public class AndroidCanvas extends AbstractCanvas {
	private static final Logger Log = Logger.getLogger(AndroidCanvas.class);

	/**
	 * The caller owns this Canvas; this class draws on it but does not create or recycle it.
	 */
	private Canvas canvas = null;

	/**
	 * Used only by the image and text calls, which need it as well as the canvas.
	 */
	private Context context = null;

	public AndroidCanvas(Canvas canvas, Context context) {
		this.canvas = canvas;
		this.context = context;
	}

	@Override
	public void drawCircle(Location location, Size radius, ClipPaint clipPaint) {
		ShapeCore.drawCircle(this.canvas, location, radius, clipPaint);
	}

	@Override
	public void drawImage(ImageData imageData, Location location, Margin margins) {
		// The margins are handed to ImageCore with the image and position rather than applied
		// here.
		ImageCore.drawPixels(this.canvas, imageData, location, margins, this.context);
	}

	@Override
	public void drawLine(Location startLocation, Location endLocation, ClipPaint clipPaint) {
		ShapeCore.drawLine(this.canvas, startLocation, endLocation, clipPaint);
	}

	@Override
	public void drawPath(Path path, Paint paint) {
		// Draws directly on the canvas without going through ShapeCore.
		this.canvas.drawPath(path, paint);
	}

	@Override
	public void drawRadioButtonSelectedShape(Location location, Size radius, Size offset, ClipPaint clipPaint) {
		ShapeCore.drawRadioButtonSelectedShape(this.canvas, location, radius, offset, clipPaint);
	}

	@Override
	public void drawRect(Location startLocation, Location endLocation, ClipPaint clipPaint) {
		ShapeCore.drawRect(canvas, startLocation, endLocation, clipPaint);
	}

	@Override
	public void drawRoundRect(Location startLocation, Location endLocation, float radius, ClipPaint clipPaint) {
		ShapeCore.drawRoundRect(canvas, startLocation, endLocation, radius, clipPaint);
	}

	@Override
	public void drawText(TextInformation textInformation) {
		TextCore.drawText(this.canvas, textInformation, this.context);
	}

	@Override
	public Canvas getCanvas() {
		return this.canvas;
	}

	@Override
	public PdfCanvas getPdfCanvas() {
		// Callers holding an AbstractCanvas must handle this null or use getCanvas instead.
		return null;
	}

	@Override
	public void release() {
		// Only drops the references; the Canvas itself is left to its owner.
		canvas = null;
		context = null;
	}

	@Override
	public void drawLine(float startX, float startY, float stopX, float stopY, ClipPaint clipPaint) {
		ShapeCore.drawLine(this.canvas, startX, startY, stopX, stopY, clipPaint);
	}

	@Override
	public void drawPath(ClipPath clipPath, ClipPaint clipPaint) {
		// ClipPath and ClipPaint go straight to Canvas.drawPath, which accepts them as Path and
		// Paint.
		canvas.drawPath(clipPath, clipPaint);
	}

	@Override
	public void drawRect(float left, float top, float right, float bottom, Paint paint) {
		ShapeCore.drawRect(this.canvas, left, top, right, bottom, paint);
	}

	@Override
	public void drawText(TextInformation textInformation, RectF clipRect) {
		// Same as the single-argument drawText, but also passes clipRect to TextCore.
		TextCore.drawText(this.canvas, textInformation, clipRect, this.context);
	}

	@Override
	public void drawRect(Location location, Size size, ClipPaint clipPaint) {
		ShapeCore.drawRect(this.canvas, location, size, clipPaint);
	}

	@Override
	public void drawRect(RectF rect, Paint paint) {
		// The RectF form goes to ShapeCore like the coordinate and Location forms.
		ShapeCore.drawRect(canvas, rect, paint);
	}

}
