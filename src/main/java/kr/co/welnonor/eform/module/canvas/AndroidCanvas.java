/*
 * Adapts the DrawingCanvas drawing calls onto an Android Canvas that is handed in as an untyped
 * target and cast once in the constructor. Each override forwards its arguments, plus that canvas,
 * to a static helper in CanvasDrawUtils, CanvasTextDrawer or ImageDecoder; only drawPath draws on
 * the canvas directly. Length arguments are unwrapped to plain floats with getValue before
 * forwarding, so the helpers never see the Length type. The inherited _context and _unitConverter
 * fields are set here too.
 */
package kr.co.welnonor.eform.module.canvas;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import kr.co.welnonor.eform.module.CanvasDrawUtils;
import kr.co.welnonor.eform.module.CanvasTextDrawer;
import kr.co.welnonor.eform.module.ImageDecoder;
import kr.co.welnonor.eform.module.text.TextInfo;
import kr.co.welnonor.eform.type.Color2;
import kr.co.welnonor.eform.type.ImageData;
import kr.co.welnonor.eform.type.Location;
import kr.co.welnonor.eform.type.Margin;
import kr.co.welnonor.eform.type.Length;
import kr.co.welnonor.eform.type.Size;
import kr.co.welnonor.eform.type.enumtype.LineDashStyle;
import kr.co.welnonor.eform.util.UnitConverter;

public class AndroidCanvas extends DrawingCanvas {
	/**
	 * Canvas every draw call in this class writes to; it is fixed for the life of the object.
	 */
	private Canvas _canvas = null;

	public AndroidCanvas(Context context, Object target, UnitConverter unitConverter) {
		_context = context;
		_unitConverter = unitConverter;
		// The target must really be an android.graphics.Canvas, otherwise this cast throws
		// ClassCastException and no AndroidCanvas is built.
		_canvas = (Canvas) target;
	}

	@Override
	public void drawLine(Location start, Location end, LineDashStyle lineDashStyle, Color2 color, Length lineWidth) {
		// lineWidth is reduced to its float value here, so lineWidth must not be null.
		CanvasDrawUtils.drawLine(_canvas, start, end, lineDashStyle, color, lineWidth.getValue());
	}

	/**
	 * The Paint overloads skip dash style, colour and width and pass the caller's Paint on
	 * unchanged, so stroke settings come entirely from that Paint.
	 */
	@Override
	public void drawLine(Location start, Location end, Paint paint) {
		CanvasDrawUtils.drawLine(_canvas, start, end, paint);
	}

	@Override
	public void drawLine(float startX, float startY, float endX, float endY, LineDashStyle lineDashStyle, Color2 color, Length lineWidth) {
		CanvasDrawUtils.drawLine(_canvas, startX, startY, endX, endY, lineDashStyle, color, lineWidth.getValue());
	}

	@Override
	public void drawLine(float startX, float startY, float endX, float endY, Paint paint) {
		CanvasDrawUtils.drawLine(_canvas, startX, startY, endX, endY, paint);
	}

	@Override
	public void drawRect(Location start, Location end, LineDashStyle lineDashStyle, Color2 color, Length lineWidth) {
		CanvasDrawUtils.drawRect(_canvas, start, end, lineDashStyle, color, lineWidth.getValue());
	}

	@Override
	public void drawRect(float startX, float startY, float endX, float endY, LineDashStyle lineDashStyle, Color2 color, Length lineWidth) {
		CanvasDrawUtils.drawRect(_canvas, startX, startY, endX, endY, lineDashStyle, color, lineWidth.getValue());
	}

	/**
	 * Third rectangle form: a top-left location plus a Size instead of two corner points.
	 */
	@Override
	public void drawRect(Location location, Size size, LineDashStyle lineDashStyle, Color2 color, Length lineWidth) {
		CanvasDrawUtils.drawRect(_canvas, location, size, lineDashStyle, color, lineWidth.getValue());
	}

	/**
	 * Filled shapes take only a colour, with no dash style or line width.
	 */
	@Override
	public void drawFillRect(Location start, Location end, Color2 color) {
		CanvasDrawUtils.drawFillRect(_canvas, start, end, color);
	}

	@Override
	public void drawFillRect(Location location, Size size, Color2 color) {
		CanvasDrawUtils.drawFillRect(_canvas, location, size, color);
	}

	/**
	 * The corner radius is a raw float rather than a Length, so it is forwarded without
	 * unwrapping.
	 */
	@Override
	public void drawRoundRect(Location start, Location end, float radius, LineDashStyle lineDashStyle, Color2 color, Length lineWidth) {
		CanvasDrawUtils.drawRoundRect(_canvas, start, end, radius, lineDashStyle, color, lineWidth.getValue());
	}

	@Override
	public void drawRoundFillRect(Location start, Location end, float radius, Color2 color) {
		CanvasDrawUtils.drawRoundFillRect(_canvas, start, end, radius, color);
	}

	@Override
	public void drawCircle(Location location, Size size, LineDashStyle lineDashStyle, Color2 color, Length lineWidth) {
		CanvasDrawUtils.drawCircle(_canvas, location, size, lineDashStyle, color, lineWidth.getValue());
	}

	@Override
	public void drawFillCircle(Location location, Size size, Color2 color) {
		CanvasDrawUtils.drawFillCircle(_canvas, location, size, color);
	}

	/**
	 * The helper takes the line width before the colour, the reverse of this method's parameter
	 * order.
	 */
	@Override
	public void drawCheckBoxSelectedShape(Location location, Size size, Length lineWidth, Color2 color) {
		CanvasDrawUtils.drawCheckBoxSelectedShape(_canvas, location, size, lineWidth.getValue(), color);
	}

	@Override
	public void drawRadioButtonSelectedShape(Location location, Size size, Color2 color) {
		CanvasDrawUtils.drawRadioButtonSelectedShape(_canvas, location, size, color);
	}

	@Override
	public void drawDatePickerIcon(Location location, Size size, float scaleSize) {
		CanvasDrawUtils.drawDatePickerIcon(_canvas, location, size, scaleSize);
	}

	/**
	 * Icon colours here are plain int colour values rather than Color2.
	 */
	@Override
	public void drawDropDownSelectIcon(Location location, Size size, int leftColor, int rightColor) {
		CanvasDrawUtils.drawDropDownSelectIcon(_canvas, location, size, leftColor, rightColor);
	}

	@Override
	public void drawPopupHelperIcon(Location location, Size size, int backColor, int foreColor, Length textSize) {
		CanvasDrawUtils.drawPopupHelperIcon(_canvas, location, size, backColor, foreColor, textSize.getValue());
	}

	/**
	 * The camera icon helper is the only one in this class that receives the unit converter.
	 */
	@Override
	public void drawCameraIcon(Location location, Size size) {
		CanvasDrawUtils.drawCameraIcon(_canvas, location, size, _unitConverter);
	}

	@Override
	public void drawImage(ImageData imageData, Location location, Size size, Margin margin) {
		// ImageDecoder is given the canvas, image data, location and margin.
		ImageDecoder.drawImage(_canvas, imageData, location, margin);
	}

	@Override
	public void drawPath(Path path, Paint paint) {
		_canvas.drawPath(path, paint);
	}

	/**
	 * Two text overloads: one passes a RectF bound to the text drawer, the other passes only the
	 * TextInfo.
	 */
	@Override
	public void drawText(TextInfo textInfo, RectF rectF) {
		CanvasTextDrawer.drawText(_canvas, textInfo, rectF);
	}

	@Override
	public void drawText(TextInfo textInfo) {
		CanvasTextDrawer.drawText(_canvas, textInfo);
	}
}
