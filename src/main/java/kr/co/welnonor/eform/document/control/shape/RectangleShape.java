/*
 * Draws a rectangle control, optionally with rounded corners, filled and/or outlined inside the
 * drawing area it inherits. All styling is parsed from the format control's attributes in the
 * constructor. When drawn, the radius flag chooses between plain and rounded canvas calls, using
 * radiusPercent for the corners. The fill is painted before the border, so the border sits on top,
 * and each is drawn only if its visible flag is set. The border properties serve the
 * IContainBorder interface, and writeTempSaveFile writes every styling field back under the
 * attribute names it was read from.
 */
package kr.co.welnonor.eform.document.control.shape;

import android.content.Context;

import java.util.HashMap;

import kr.co.welnonor.eform.format.element.FormatControl;
import kr.co.welnonor.eform.document.control.AbstractControl;
import kr.co.welnonor.eform.document.control.AbstractViewControl;
import kr.co.welnonor.eform.document.control.IContainBorder;
import kr.co.welnonor.eform.document.section.AbstractSectionContainingControl;
import kr.co.welnonor.eform.module.canvas.DrawingCanvas;
import kr.co.welnonor.eform.type.Color2;
import kr.co.welnonor.eform.type.enumtype.DrawingType;
import kr.co.welnonor.eform.type.enumtype.LineDashStyle;
import kr.co.welnonor.eform.type.Length;
import kr.co.welnonor.eform.util.TypeConverter;
import kr.co.welnonor.eform.util.TempSaveWriter;

/**
 * drawControl uses getStartLocation and getEndLocation from the base class as the rectangle's
 * corners. If both backgroundColorVisible and borderVisible are false, nothing is drawn.
 */
public class RectangleShape extends AbstractViewControl implements IContainBorder {

	// ******************************************************
	// Member
	// ******************************************************
	private Color2
			backgroundColor = new Color2 ( 0, 0, 0, 0 ),
			borderColor = new Color2 ( 0, 0, 0, 0 );
	/**
	 * Each of these defaults to false, but loadAttributes overwrites all of them from the format
	 * attributes.
	 */
	private boolean
			backgroundColorVisible = false,
			borderVisible = false,
			radius = false;
	/**
	 * Passed unchanged to the rounded-rectangle canvas calls and used only when radius is true;
	 * the default of 1 is replaced by the radius-percent attribute.
	 */
	private int radiusPercent = 1;
	private LineDashStyle borderDashStyle = LineDashStyle.Solid;
	private Length borderWidth = new Length ( 0.0f );

	// ******************************************************
	// Member (Creator)
	// ******************************************************
	public RectangleShape ( Context context, FormatControl formatControl,
			AbstractSectionContainingControl parentSection, AbstractControl parentControl ) {
		// loadAttributes runs after the base constructor because it reads the format control and
		// type converter that the base class provides.
		super ( context, formatControl, parentSection, parentControl );

		// Attribute
		loadAttributes ();
	}

	// ******************************************************
	// Member (Method)
	// ******************************************************
	private void loadAttributes () {
		// Value
		TypeConverter typeConverter = getTypeConverter ();
		// Each attribute is converted independently, so what a missing attribute becomes depends
		// entirely on TypeConverter.
		FormatControl formatControl = getFormatControl ();

		// Default Background Color
		backgroundColor = typeConverter.stringToColor ( formatControl.getAttribute ( "background-color" ) );

		// (Default) Background Color Visible
		backgroundColorVisible = typeConverter.stringToBoolean ( formatControl.getAttribute ( "background-color-visible" ) );

		// Border Color
		borderColor = typeConverter.stringToColor ( formatControl.getAttribute ( "border-color" ) );

		// Border Dash Style
		borderDashStyle = typeConverter.stringToLineDashStyle ( formatControl.getAttribute ( "border-dash-style" ) );

		// Border Width
		borderWidth  = typeConverter.stringToPoint ( formatControl.getAttribute ( "border-width" ) );

		// (Default) Border Visible
		borderVisible = typeConverter.stringToBoolean ( formatControl.getAttribute ( "border-visible" ) );

		// Radius
		radius = typeConverter.stringToBoolean ( formatControl.getAttribute ( "radius" ) );

		// Radius percent
		radiusPercent = typeConverter.stringToInteger ( formatControl.getAttribute ( "radius-percent" ) );
	}

	// ******************************************************
	// Member (Method - Override)
	// ******************************************************
	@Override
	public void drawControl ( DrawingCanvas dc, DrawingType drawingType ) {
		// Radius 사용 여부에 따라 Rect or Round rect draw
		if ( radius ) {
			// Draw Fill Rect
			if ( backgroundColorVisible )
				dc.drawRoundFillRect ( getStartLocation (), getEndLocation (), radiusPercent, backgroundColor );

			// Draw Line
			if ( borderVisible )
				dc.drawRoundRect ( getStartLocation (), getEndLocation (), radiusPercent,
						borderDashStyle, borderColor, borderWidth );
		}
		else {
			// Draw Fill Rect
			if ( backgroundColorVisible )
				dc.drawFillRect ( getStartLocation (), getEndLocation (), backgroundColor );

			// Draw Line
			if ( borderVisible )
				dc.drawRect ( getStartLocation (), getEndLocation (),
						borderDashStyle, borderColor, borderWidth );
		}

	}

	// ******************************************************
	// Property
	// ******************************************************
	@Override
	public Color2 getBorderColor () {
		// These border accessors implement IContainBorder, letting border settings be read and
		// changed without knowing the concrete shape. A change shows up at the next drawControl
		// call.
		return borderColor;
	}
	@Override
	public void setBorderColor ( Color2 borderColor ) {
		this.borderColor = borderColor;
	}

	@Override
	public LineDashStyle getBorderDashStyle () {
		return borderDashStyle;
	}
	@Override
	public void setBorderDashStyle ( LineDashStyle borderDashStyle ) {
		this.borderDashStyle = borderDashStyle;
	}

	@Override
	public Length getBorderWidth () {
		return borderWidth;
	}
	@Override
	public void setBorderWidth ( Length borderWidth ) {
		this.borderWidth = borderWidth;
	}

	@Override
	public boolean getBorderVisible () {
		return borderVisible;
	}
	@Override
	public void setBorderVisible ( boolean borderVisible ) {
		this.borderVisible = borderVisible;
	}

	public Color2 getBackgroundColor () {
		return backgroundColor;
	}
	public void setBackgroundColor ( Color2 backgroundColor ) {
		this.backgroundColor = backgroundColor;
	}
	public boolean getBackgroundColorVisible () {
		return backgroundColorVisible;
	}
	public void setBackgroundColorVisible ( boolean backgroundColorVisible ) {
		this.backgroundColorVisible = backgroundColorVisible;
	}
	/**
	 * When true, drawControl uses the rounded variants for both the fill and the border.
	 */
	public boolean getRadius () {
		return radius;
	}
	public void setRadius ( boolean value ) {
		radius = value;
	}
	public int getRadiusPercent () {
		return radiusPercent;
	}
	/**
	 * No range is enforced here; the value goes straight to the canvas calls.
	 */
	public void setRadiusPercent(int radiusPercent) {
		this.radiusPercent = radiusPercent;
	}

	// ******************************************************
	// TempSave
	// ******************************************************
	/**
	 * 사각형 임시 저장
	 */
	@Override
	public void writeTempSaveFile(TempSaveWriter writer) throws Exception {
		TypeConverter typeConverter = getTypeConverter();
		// Begins with the base class's attribute map so the common attributes are kept in the
		// saved element.
		HashMap <String, String> map = super.getAttributesStringMapOnTempSave();
		// Margin and value-hide-on-editing are not written for rectangles.
		map.remove( "margin" ); // Remove attribute
		map.remove( "value-hide-on-editing" ); // Remove attribute

		// Rectangle drawing 관련 정보 저장
		map.put( "background-color", typeConverter.fieldValueConvertToString( Color2.class, backgroundColor ) );
		// Booleans and ints are converted through their primitive classes, matching the declared
		// field types.
		map.put( "background-color-visible", typeConverter.fieldValueConvertToString( boolean.class, backgroundColorVisible ) );
		map.put( "border-color", typeConverter.fieldValueConvertToString( Color2.class, borderColor ) );
		map.put( "border-dash-style", typeConverter.fieldValueConvertToString( LineDashStyle.class, borderDashStyle ) );
		map.put( "border-width", typeConverter.fieldValueConvertToString( Length.class, borderWidth ) );
		map.put( "border-visible", typeConverter.fieldValueConvertToString( boolean.class, borderVisible ) );
		map.put( "radius", typeConverter.fieldValueConvertToString( boolean.class, radius ) );
		// Every field that loadAttributes reads is written back under the same key, so the saved
		// element carries the current styling.
		map.put( "radius-percent", typeConverter.fieldValueConvertToString( int.class, radiusPercent ) );

		// Written under the name of the format element this control came from.
		writer.writeElement( getFormatControl ().getElement ().getName (), map);
	}
}
