/*
 * Wraps a movie player view as a form control. Border settings and a media URL are read from the
 * control's format attributes, and a MoviePlayer view is created at the control's location and
 * size. Redraws, scale changes and orientation changes are passed on so the view follows the drawn
 * control, and position updates are posted to the main thread through a handler. Touching the
 * control shows the player and locks document scrolling, and losing focus hides it. The current
 * border and URL values are written back out when a temporary save file is produced.
 */
package kr.co.welnonor.eform.document.control.media;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import java.util.HashMap;

import kr.co.welnonor.eform.format.element.FormatControl;
import kr.co.welnonor.eform.document.control.AbstractControl;
import kr.co.welnonor.eform.document.control.AbstractTouchControl;
import kr.co.welnonor.eform.document.control.IContainBorder;
import kr.co.welnonor.eform.document.control.media.movie.MoviePlayer;
import kr.co.welnonor.eform.document.section.AbstractSectionContainingControl;
import kr.co.welnonor.eform.module.canvas.DrawingCanvas;
import kr.co.welnonor.eform.type.Color2;
import kr.co.welnonor.eform.type.Length;
import kr.co.welnonor.eform.type.Location;
import kr.co.welnonor.eform.type.Size;
import kr.co.welnonor.eform.type.enumtype.DrawingType;
import kr.co.welnonor.eform.type.enumtype.LineDashStyle;
import kr.co.welnonor.eform.util.CommonUtility;
import kr.co.welnonor.eform.util.TempSaveWriter;
import kr.co.welnonor.eform.util.TypeConverter;
import kr.co.welnonor.eform.util.converter.AbstractDocumentPropertyConverter;
import kr.co.welnonor.eform.view.TouchEvent;

public class MediaPlayer extends
		AbstractTouchControl implements IContainBorder {

	/**
	 * Bound to the main looper, so refreshDrawingArea can ask for a reposition from any thread
	 * while the view itself is moved on the UI thread.
	 */
	private Handler handler;
	private MoviePlayer moviePlayer; 
	private String mediaUrl;
	/**
	 * Result of resolving mediaUrl through the document property converter and then URL-encoding
	 * it. It is recomputed each time loadMediaUrl runs.
	 */
	private String mediaUrlToString;
	private AbstractDocumentPropertyConverter documentPropertyConverter;

	private LineDashStyle borderDashStyle;
	private Color2 borderColor;
	private Length borderWidth;
	private boolean borderVisible;

	public MediaPlayer(Context context, FormatControl formatControl,
			final AbstractSectionContainingControl containingSection, AbstractControl parentControl) {
		super(context, formatControl, containingSection, parentControl);
		// Border and URL attributes are loaded first. The movie player is then built from the
		// control's computed size and location, and the handler is created last, once the player
		// exists.
		loadBorderProperties();
		createMoviePlayer(context);
		initHandler();

		// Only the false states are pushed to the new player; otherwise its own defaults are left
		// in place.
		if(!getVisible()) {
			moviePlayer.setVisible(getVisible());
		}

		if(!getEnable()) {
			moviePlayer.setEnabled(getEnable());
		}
		
	}

	private void initHandler() {
		handler = new Handler(Looper.getMainLooper()) {

			// Moves the movie player to the control's current start location
			@Override
			public void handleMessage(Message msg) {
				// Returns without moving anything if no player exists.
				if (moviePlayer == null) { return; }
				moviePlayer.setViewX(getStartLocation().getX().getFloatValue());
				moviePlayer.setViewY(getStartLocation().getY().getFloatValue());
				moviePlayer.refreshLayout();
				
			}

		};
	}

	private void loadBorderProperties() {
		TypeConverter converter = getTypeConverter();
		FormatControl formatControl = getFormatControl();

		borderColor = converter.stringToColor(formatControl.getAttribute("border-color"));
		borderDashStyle = converter.stringToLineDashStyle(formatControl
				.getAttribute("border-dash-style"));
		borderWidth = converter.stringToPoint(formatControl.getAttribute("border-width"));
		borderVisible = converter.stringToBoolean(formatControl.getAttribute("border-visible"));

		mediaUrl = formatControl.getAttribute("media-url");
		loadMediaUrl(false);
	}

	private void createMoviePlayer(Context ctx) {
		Size size = this.getSize();
		Location location = this.getStartLocation();

		this.moviePlayer = new MoviePlayer(
				ctx,
				this,
				location.getX().getIntValue(),
				location.getY().getIntValue(),
				size.getWidth().getIntValue(),
				size.getHeight().getIntValue());
	}

	public MoviePlayer getMoviePlayer() {
		return this.moviePlayer;
	}

	/**
	 * reloadMode is passed to getDocumentPropertyConverter, and the converter it returns is kept.
	 * The raw URL is resolved through it and then encoded, so mediaUrl itself stays unchanged for
	 * saving.
	 */
	private void loadMediaUrl(boolean reloadMode) {
		this.documentPropertyConverter = getDocumentPropertyConverter(reloadMode);
		mediaUrlToString = CommonUtility.encodeUrl(documentPropertyConverter
				.propertyStringConvertToValue(mediaUrl));
	}

	@Override
	public void refreshDrawingArea() {

		super.refreshDrawingArea();
		// After the base class redraws, an empty message asks the handler to move the player to
		// the control's current start location on the main thread.
		handler.sendEmptyMessage(0);
	}

	@Override
	public void setBorderVisible(boolean visible) {
		borderVisible = visible;
	}

	@Override
	public boolean getBorderVisible() {
		return borderVisible;
	}

	@Override
	public Color2 getBorderColor() {
		return borderColor;
	}

	@Override
	public void setBorderColor(Color2 color) {
		borderColor = color;
	}

	@Override
	public LineDashStyle getBorderDashStyle() {
		return borderDashStyle;
	}

	@Override
	public void setBorderDashStyle(LineDashStyle dashStyle) {
		borderDashStyle = dashStyle;
	}

	@Override
	public Length getBorderWidth() {
		return borderWidth;
	}

	@Override
	public void setBorderWidth(Length width) {
		borderWidth = width;
	}
	
	@Override
	public void onChangedScale(float scale) {
		super.onChangedScale(scale);
		this.moviePlayer.setScale(scale);
	}

	@Override
	public void onEndChangedOrientation() {
		super.onEndChangedOrientation();
		// A maximized player is maximized again to fit the new screen layout. Otherwise the
		// document view's current scale is reapplied so the player matches the redrawn control.
		if(moviePlayer.isMaximized()) {
			moviePlayer.maximize();
		} else {
			onChangedScale(getFormView().getDocumentView().getScale());
		}
	}

	@Override
	public void onStartChangedOrientation() {
		super.onStartChangedOrientation();
		
	}

	@Override
	public void onEndChangedScale(float scale) {
		super.onEndChangedScale(scale);
		this.moviePlayer.setScale(scale);
	}

	@Override
	public void setEnable(boolean e) {
		super.setEnable(e);
		moviePlayer.setEnabled(e);
	}

	@Override
	public void setVisible(boolean v) {
		super.setVisible(v);
		moviePlayer.setVisible(v);
	
	}

	public String getMediaUrl() {
		return mediaUrl;
	}

	public void setMediaUrl(String url) {
        mediaUrl = url;
		reloadMediaOnUiThread();
	}

	private void reloadMediaOnUiThread() {
		// Stopping playback and refreshing the form view are posted to the UI thread. The encoded
		// URL is recomputed in this method, with reload mode on.
		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				moviePlayer.stop();
				getFormView()	.refreshView();
			}
		});
		loadMediaUrl(true);
	}

	public String getMediaUrlToString() {
		return mediaUrlToString;
	}
	@Override
	public void onLostFocus(TouchEvent e, boolean goTouch) {
		e.setFocusedControl(null);
		// INVISIBLE hides the player but keeps it attached in the layout.
		moviePlayer.setVisibility(View.INVISIBLE);
		e.setFocusedControl(null);
	}

	@Override
	public View getTouchControl() {
		return moviePlayer;
	}

	@Override
	public void onTouch(TouchEvent e) {
		super.onTouch(e);
		// Scrolling is locked so that gestures on the now visible player are not taken by the
		// document's scroll controller. The touch event's scale is then applied to the player.
		e.getScrollController().setLocked(true);
		moviePlayer.setVisibility(View.VISIBLE);
		onChangedScale(e.getScale());
	}


	@Override
	public void drawControl(DrawingCanvas g, DrawingType t) {
		// In the viewer drawing type a solid black background is painted under the player area.
		// The border is drawn for every drawing type.
		if(t == DrawingType.Viewer) {
			drawBackground(g, new Color2(0xFF, 0, 0, 0));
		}
		drawBorder(g, borderDashStyle, borderColor, borderWidth);
	}

	@Override
	public void writeTempSaveFile(TempSaveWriter writer) throws Exception {
		TypeConverter converter = getTypeConverter();
		
		// Starts from the base attribute map and drops margin. It then overwrites the border
		// attributes and media-url with the current field values, so changes made through the
		// setters are persisted. The raw URL is stored, not the encoded one.
		HashMap<String, String> properties = super.getAttributesStringMapOnTempSave();
		properties.remove("margin");
		properties.put("border-color", converter.fieldValueConvertToString(Color2.class, borderColor));
		properties.put("border-dash-style", converter.fieldValueConvertToString(LineDashStyle.class, borderDashStyle));
		properties.put("border-width", converter.fieldValueConvertToString(Length.class, borderWidth));
		properties.put("border-visible", converter.fieldValueConvertToString(boolean.class, borderVisible));
		properties.put("border-visible", converter.fieldValueConvertToString(boolean.class, borderVisible));
		properties.put("media-url", converter.fieldValueConvertToString(String.class, mediaUrl));
		// The element is written under the same node name the control was loaded from.
		writer.writeElement(getFormatControl().getNode().getName(), properties);
	}
}
