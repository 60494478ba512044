/*
 * Draws a straight line control between two points given relative to its parent. Color, dash
 * style, width and both relative points are parsed from the format control's attributes at
 * construction. The relative points are then turned into absolute pixel coordinates by adding the
 * start location of the parent control, or of the parent section when there is no parent control.
 * refreshDrawingArea repeats that conversion, and drawControl passes the absolute points and style
 * to the canvas. writeTempSaveFile writes the current style and relative points out under the same
 * attribute names that loading reads.
 */
package kr.co.welnonor.eform.document.control.shape;

import android.content.Context;

import java.util.HashMap;

import kr.co.welnonor.eform.format.element.FormatControl;
import kr.co.welnonor.eform.document.control.AbstractControl;
import kr.co.welnonor.eform.document.control.AbstractViewControl;
import kr.co.welnonor.eform.document.section.AbstractSectionContainingControl;
import kr.co.welnonor.eform.module.canvas.DrawingCanvas;
import kr.co.welnonor.eform.type.Color2;
import kr.co.welnonor.eform.type.Location;
import kr.co.welnonor.eform.type.enumtype.DrawingType;
import kr.co.welnonor.eform.type.enumtype.LineDashStyle;
import kr.co.welnonor.eform.type.Length;
import kr.co.welnonor.eform.util.TypeConverter;
import kr.co.welnonor.eform.util.TempSaveWriter;

public class LineShape extends AbstractViewControl {

	// ******************************************************
	// Member
	// ******************************************************
	private Color2 lineColor = new Color2 ( 0, 0, 0, 0);
	private LineDashStyle lineDashStyle = LineDashStyle.Solid;
	private Length lineWidth = new Length ( 0.0f );
	/**
	 * Offsets from the parent's start location; these are what is loaded and saved, not what is
	 * drawn.
	 */
	private Location startPoint = new Location ( 0.0f, 0.0f ),
			endPoint = new Location ( 0.0f, 0.0f );
	/**
	 * Pixel coordinates handed to the canvas; they stay null if the control has neither a parent
	 * control nor a parent section.
	 */
	private Location
			absoluteStartPoint,
			absoluteEndPoint;

	// ******************************************************
	// Member (Creator)
	// ******************************************************
	public LineShape ( Context context, FormatControl formatControl,
			AbstractSectionContainingControl parentSection, AbstractControl parentControl ) {
		// The base constructor must run first, and loadAttributes must run before
		// updateAbsolutePoints, because the absolute points are built from the loaded startPoint
		// and endPoint.
		super ( context, formatControl, parentSection, parentControl );

		// Attribute
		loadAttributes ();

		// Start, end point
		updateAbsolutePoints ();
	}

	// ******************************************************
	// Member (Method)
	// ******************************************************
	private void loadAttributes () {
		// Value
		TypeConverter typeConverter = getTypeConverter ();
		FormatControl formatControl = getFormatControl ();

		// Default Line Color
		lineColor = typeConverter.stringToColor ( formatControl.getAttribute ( "line-color" ) );

		// Line Dash Style
		lineDashStyle = typeConverter.stringToLineDashStyle ( formatControl.getAttribute ( "line-dash-style" ) );

		// Line Width
		lineWidth  = typeConverter.stringToPoint ( formatControl.getAttribute ( "line-width" ) );

		// Start, end point
		startPoint = typeConverter.stringToLocation ( formatControl.getAttribute ( "start-point" ) );
		// The line width attribute is read with the same point converter that is used for other
		// lengths, so it ends up as a Length.
		endPoint = typeConverter.stringToLocation ( formatControl.getAttribute ( "end-point" ) );
	}

	/** 절대 좌표 Point들 업데이트 */
	private void updateAbsolutePoints () {
		// Parent
		if ( getParentControl () != null ) {
			// A parent control takes priority. For example, with a parent start of (100, 50) px
			// and a startPoint of (10, 20) px, the absolute start becomes (110, 70).
			absoluteStartPoint = new Location (
					getParentControl ().getStartLocation ().getX ().getPixel () + startPoint.getX ().getPixel (),
					getParentControl ().getStartLocation ().getY ().getPixel () + startPoint.getY ().getPixel ()
			);
			absoluteEndPoint = new Location (
					getParentControl ().getStartLocation ().getX ().getPixel () + endPoint.getX ().getPixel (),
					getParentControl ().getStartLocation ().getY ().getPixel () + endPoint.getY ().getPixel ()
			);
		}
		// Section
		else if ( getParentSection () != null ) {
			// Reached only when there is no parent control; the offsets are then applied to the
			// section's start location instead.
			absoluteStartPoint = new Location (
					getParentSection ().getStartLocation ().getX ().getPixel () + startPoint.getX ().getPixel (),
					getParentSection ().getStartLocation ().getY ().getPixel () + startPoint.getY ().getPixel ()
			);
			absoluteEndPoint = new Location (
					getParentSection ().getStartLocation ().getX ().getPixel () + endPoint.getX ().getPixel (),
					getParentSection ().getStartLocation ().getY ().getPixel () + endPoint.getY ().getPixel ()
			);
		}


	}

	/**
	 * Recomputes the absolute points after the base class refreshes, so the drawn line uses the
	 * parent's current start location.
	 */
	@Override
	public void refreshDrawingArea () {
		super.refreshDrawingArea ();

		// Start, end point
		updateAbsolutePoints ();
	}

	// ******************************************************
	// Member (Method - Override)
	// ******************************************************
	@Override
	public void drawControl ( DrawingCanvas dc, DrawingType drawingType ) {
		// Draw line
		dc.drawLine ( absoluteStartPoint, absoluteEndPoint, lineDashStyle, lineColor, lineWidth );
	}

	// ******************************************************
	// Property
	// ******************************************************
	public Color2 getLineColor () {
		return lineColor;
	}

	public void setLineColor ( Color2 value ) {
		lineColor = value;
	}

	public LineDashStyle getLineDashStyle () {
		return lineDashStyle;
	}

	public void setLineDashStyle ( LineDashStyle value ) {
		lineDashStyle = value;
	}

	public Length getLineWidth () {
		return lineWidth;
	}

	public void setLineWidth ( Length value ) {
		lineWidth = value;
	}

	public Location getStartPoint () {
		return startPoint;
	}

	/**
	 * Changing the start or end point does not move the drawn line until refreshDrawingArea
	 * recomputes the absolute points.
	 */
	public void setStartPoint ( Location value ) {
		startPoint = value;
	}

	public Location getEndPoint () {
		return endPoint;
	}

	public void setEndPoint ( Location value ) {
		endPoint = value;
	}

	// ******************************************************
	// TempSave
	// ******************************************************
	/**
	 * 라인 임시 저장
	 */
	@Override
	public void writeTempSaveFile(TempSaveWriter writer) throws Exception {
		TypeConverter typeConverter = getTypeConverter();

		// Starts from the base class's attribute map so that the common attributes are saved with
		// the line.
		HashMap <String, String> map = super.getAttributesStringMapOnTempSave();
		// The margin and value-hide-on-editing entries are dropped from the saved line element.
		map.remove( "margin" ); // Remove attribute
		map.remove( "value-hide-on-editing" ); // Remove attribute

		// Line drawing 관련 정보 저장
		map.put( "line-color", typeConverter.fieldValueConvertToString( Color2.class, lineColor ) );
		map.put( "line-dash-style", typeConverter.fieldValueConvertToString( LineDashStyle.class, lineDashStyle ) );
		map.put( "line-width", typeConverter.fieldValueConvertToString( Length.class, lineWidth ) );
		map.put( "start-point", typeConverter.fieldValueConvertToString( Location.class, startPoint ) );
		// The keys match the attribute names loadAttributes reads, and the relative points are
		// saved rather than the absolute ones.
		map.put( "end-point", typeConverter.fieldValueConvertToString( Location.class, endPoint ) );

		// Written under the same element name as the format element this control was built from.
		writer.writeElement( getFormatControl ().getElement ().getName (), map);
	}

}
