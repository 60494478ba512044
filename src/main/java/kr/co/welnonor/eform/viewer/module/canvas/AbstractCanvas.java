/*
 * Gives rendering code one set of draw calls for two targets, an Android Canvas or a PdfCanvas.
 * createInstance picks the concrete subclass from CanvasType, and callers then draw shapes,
 * images, paths and text through the abstract methods. The underlying surface stays reachable
 * through getCanvas or getPdfCanvas, and instances are released through IRelease.
 */
package kr.co.welnonor.eform.viewer.module.canvas;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import com.welnonor.pdf.document.PdfCanvas;

import kr.co.welnonor.eform.util.IRelease;
import kr.co.welnonor.eform.viewer.EFormViewer;
import kr.co.welnonor.eform.viewer.module.image.ImageData;
import kr.co.welnonor.eform.viewer.module.text.TextInformation;
import kr.co.welnonor.eform.viewer.util.type.ClipPaint;
import kr.co.welnonor.eform.viewer.util.type.ClipPath;
import kr.co.welnonor.eform.viewer.util.type.Location;
import kr.co.welnonor.eform.viewer.util.type.Margin;
import kr.co.welnonor.eform.viewer.util.type.Size;
import kr.co.welnonor.eform.viewer.util.type.enumtype.CanvasType;

public abstract class AbstractCanvas implements IRelease {

	/**
	 * Casts canvas to the class that matches canvasType, so a mismatched object throws
	 * ClassCastException. Any other canvasType, including null, returns null and never reads
	 * eFormViewer. Only the PDF branch passes the viewer itself on, besides its Context.
	 */
	public static AbstractCanvas createInstance(final Object canvas, final CanvasType canvasType,
			final EFormViewer eFormViewer) {
		AbstractCanvas abstractCanvas = null;

		if (canvasType == CanvasType.AndroidCanvas) {
			abstractCanvas = new AndroidCanvas((Canvas) canvas, eFormViewer.getContext());
		} else if (canvasType == CanvasType.PdfCanvas) {
			abstractCanvas = new PdfExportCanvas((PdfCanvas) canvas, eFormViewer.getContext(), eFormViewer);
		}

		return abstractCanvas;
	}

	public abstract void drawCircle(Location location, Size radius, ClipPaint clipPaint);

	public abstract void drawImage(ImageData imageData, Location location, Margin margins);

	public abstract void drawLine(float startX, float startY, float stopX, float stopY, ClipPaint clipPaint);

	public abstract void drawLine(Location startLocation, Location endLocation, ClipPaint clipPaint);

	/**
	 * Takes plain Android Path and Paint, unlike the ClipPath and ClipPaint overloads.
	 */
	public abstract void drawPath(Path path, Paint paint);

	public abstract void drawPath(ClipPath clipPath, ClipPaint clipPaint);

	public abstract void drawRadioButtonSelectedShape(Location location, Size radius, Size offset, ClipPaint clipPaint);

	public abstract void drawRect(float left, float top, float right, float bottom, Paint paint);

	public abstract void drawRect(RectF rect, Paint paint);

	public abstract void drawRect(Location startLocation, Location endLocation, ClipPaint clipPaint);

	public abstract void drawRect(Location location, Size size, ClipPaint clipPaint);

	public abstract void drawRoundRect(Location startLocation, Location endLocation, float radius, ClipPaint clipPaint);

	public abstract void drawText(TextInformation textInformation);

	public abstract void drawText(TextInformation textInformation, RectF clipRect);

	/**
	 * Each target fills only the getter for its own canvas type.
	 */
	public abstract Canvas getCanvas();

	public abstract PdfCanvas getPdfCanvas();

	/**
	 * Does nothing unless a subclass overrides it, so subclasses without an override ignore the
	 * font.
	 */
	public void setDefaultFont(String defaultFont) {
	}
}
