/*
 * Renders a single check box control: a background, a square icon with an optional guide mark and
 * a check mark when selected, a text label beside the icon, and a border rectangle.
 * initializeCheckBoxIcon first sets the stroke width and the icon spacing. updateTextInformation
 * then sizes the label, places it by alignment and derives the icon square from the label
 * position. initializeClipRect fixes the control bounds that clip the icon. draw paints in layers
 * and clips only the icon, with one path for screen canvases and one for PDF output, where the y
 * axis is flipped against the form height.
 */
package kr.co.welnonor.eform.viewer.module.render.control.checkselect;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Region;

import com.welnonor.pdf.document.PdfCanvas;

import kr.co.welnonor.eform.type.enumtype.DrawingType;
import kr.co.welnonor.eform.type.enumtype.HorizontalAlign;
import kr.co.welnonor.eform.type.enumtype.LineDashStyle;
import kr.co.welnonor.eform.type.enumtype.WordBreakType;
import kr.co.welnonor.eform.ui.runoption.runoptionstyle.control.CheckBoxStyle;
import kr.co.welnonor.eform.viewer.document.complete.control.AbstractControl;
import kr.co.welnonor.eform.viewer.document.complete.control.checkselect.CheckBox;
import kr.co.welnonor.eform.viewer.module.canvas.AbstractCanvas;
import kr.co.welnonor.eform.viewer.module.render.control.AbstractControlRenderer;
import kr.co.welnonor.eform.viewer.module.render.core.ShapeCore;
import kr.co.welnonor.eform.viewer.module.text.TextInformation;
import kr.co.welnonor.eform.viewer.util.UnitConverter;
import kr.co.welnonor.eform.viewer.util.type.ClipPaint;
import kr.co.welnonor.eform.viewer.util.type.ClipPath;
import kr.co.welnonor.eform.viewer.util.type.DeciMillimeter;
import kr.co.welnonor.eform.viewer.util.type.Location;
import kr.co.welnonor.eform.viewer.util.type.Margin;
import kr.co.welnonor.eform.viewer.util.type.Point;
import kr.co.welnonor.eform.viewer.util.type.Size;
import kr.co.welnonor.eform.viewer.util.type.enumtype.TextType;

public class CheckBoxRenderer extends AbstractControlRenderer {
	private ClipPaint backgroundPaint = null;
	private ClipPaint borderPaint = null;
	private TextInformation textInformation = null;
	private ClipPaint checkAreaBackgroundPaint = null;
	private ClipPaint checkAreaBorderPaint = null;
	private Location checkAreaStartLocation = null;
	private Location checkAreaEndLocation = null;

	private Location textStartLocation = null;
	private Size textAreaSize = null;
	/**
	 * Stroke width in pixels for both the check mark and the guide mark; it is set by
	 * initializeCheckBoxIcon before the paints are built.
	 */
	private float checkLineWidth = 0;
	/**
	 * Pixel gap between icon and label, equal to 10 decimillimeters; the layout methods use a
	 * local copy that drops to 0 when the label has no width.
	 */
	private float spacingBetweenTextAndIcon;
	/**
	 * Check-mark path in absolute coordinates, stroked both by the guide paint and by the selected
	 * paint.
	 */
	private ClipPath checkShapePath = null;
	private ClipPaint checkShapePaint = null;
	private ClipPaint checkGuidePaint = null;

	private Size selectedShapeSize = null;
	/**
	 * Control bounds in absolute pixels; icon drawing is clipped to it on both output paths.
	 */
	private RectF clipRect;

	public CheckBoxRenderer(AbstractControl control) {
		super(control);

		initialize();
	}

	/**
	 * Strokes the check mark only while the box is selected; draw calls it after the guide so it
	 * covers the guide stroke.
	 */
	private void drawCheck(AbstractCanvas abstractCanvas, DrawingType drawingType) {
		boolean selected = ((CheckBox) control).getSelected();
		if (selected)
			abstractCanvas.drawPath(checkShapePath, checkShapePaint);
	}

	private void drawCheckArea(AbstractCanvas abstractCanvas, DrawingType drawingType) {
		CheckBox checkBox = (CheckBox) control;
		Size checkboxIconSize = checkBox.getCheckboxIconSize();
		abstractCanvas.drawRect(checkAreaStartLocation, checkboxIconSize, checkAreaBackgroundPaint);
		abstractCanvas.drawRect(checkAreaStartLocation, checkboxIconSize, checkAreaBorderPaint);

	}

	/**
	 * Strokes the same path as the check mark, in the guide color, whenever the guide option is
	 * on, whether or not the box is selected.
	 */
	private void drawCheckGuide(AbstractCanvas abstractCanvas, DrawingType drawingType) {
		CheckBox checkBox = (CheckBox) control;
		boolean useCheckSelectionGuide = checkBox.getUseCheckSelectionGuide();
		if (useCheckSelectionGuide) {
			abstractCanvas.drawPath(checkShapePath, checkGuidePaint);
		}
	}

	/**
	 * Places the icon square left of the label: x is the label's absolute x minus icon width minus
	 * spacing, so this must run after initializeTextStartLocation. y is computed relative to the
	 * control and gets the control's y added at the end, while x already carries the control's x
	 * through textStartLocation.
	 */
	private void initializeCheckAreaLocation() {
		CheckBox checkBox = (CheckBox) control;
		Size checkboxIconSize = checkBox.getCheckboxIconSize();
		Margin margin = checkBox.getMargin();
		Size size = checkBox.getSize();

		float spacingBetweenTextAndIcon = this.spacingBetweenTextAndIcon;
		if (textAreaSize.getWidth() <= 0)
			spacingBetweenTextAndIcon = 0;

		float positionCheckX = textStartLocation.getX() - checkboxIconSize.getWidth() - spacingBetweenTextAndIcon;
		float positionCheckY = 0;

		float borderSize = checkBox.getBorderWidth().getValue() / 2f;
		// When the label is taller than the icon, Top and Bottom shift the icon by half the
		// difference so both share a center; e.g. icon 20 and label 40 give offset -20 and
		// textOffset 10. A taller icon or an empty label gives 0.
		float offset = checkboxIconSize.getHeight() - textAreaSize.getHeight();
		float textOffset = offset / 2;
		if (textOffset > 0 || textAreaSize.getWidth() == 0) {
			textOffset = 0;
		} else
			textOffset = Math.abs(textOffset);

		switch (checkBox.getVerticalAlign()) {
		case Bottom:
			positionCheckY = size.getHeight() - checkboxIconSize.getHeight() - margin.getBottom() - borderSize - textOffset;
			break;
		case Top:
			positionCheckY = margin.getTop() + textOffset + borderSize;
			break;
		// Middle ignores textOffset because label and icon are both centered in the control, which
		// already lines up their centers.
		case Middle:
			positionCheckY = ((size.getHeight() - checkboxIconSize.getHeight()) / 2) + margin.getTop() - margin.getBottom();
			break;
		// Any other vertical align leaves the icon at the control's top edge.
		default:
			break;
		}

		checkAreaStartLocation = new Location();
		checkAreaStartLocation.setLocation(positionCheckX, positionCheckY + getStartLocation().getY());
		checkAreaEndLocation = new Location();
		checkAreaEndLocation.setLocation(checkAreaStartLocation.getX() + checkboxIconSize.getWidth(), checkAreaStartLocation.getY() + checkboxIconSize.getHeight());

		// Rebuilt on every layout so the check path follows the icon square.
		checkShapePath = ShapeCore.getCheckBoxSelectedShapePath(checkAreaStartLocation, checkboxIconSize);
	}

	/**
	 * Stroke width is the smaller original icon dimension divided by the check shape width value,
	 * converted from decimillimeters to pixels; e.g. original 40 by 30 with a value of 10 gives 3
	 * decimillimeters. selectedShapeSize is 60 percent of the icon, so a 30 by 30 icon gives 18 by
	 * 18.
	 */
	private void initializeCheckBoxIcon() {
		CheckBox checkBox = (CheckBox) control;
		Size checkboxIconSize = checkBox.getCheckboxIconSize();
		float shapeSize = checkboxIconSize.getOriginalWidth();
		if (shapeSize > checkboxIconSize.getOriginalHeight())
			shapeSize = checkboxIconSize.getOriginalHeight();

		float strokeWidth = shapeSize / checkBox.getCheckShapeWidth().getCheckShapeWidthValue();

		UnitConverter converter = control.getUnitConverter();
		checkLineWidth = converter.convertDeciMillimeterToPixel(strokeWidth);
		this.spacingBetweenTextAndIcon = converter.convertDeciMillimeterToPixel(10.0F);

		selectedShapeSize = new Size();
		selectedShapeSize.setSize(checkboxIconSize.getWidth() * 0.6F, checkboxIconSize.getHeight() * 0.6F);
	}

	/**
	 * Reads startLocation and endLocation, so initialize calls it only after the base
	 * initialization.
	 */
	private void initializeClipRect() {
		clipRect = new RectF(startLocation.getX(), startLocation.getY(), endLocation.getX(), endLocation.getY());
	}

	/**
	 * Label width is capped at what remains after icon, spacing, horizontal margins and border
	 * width; e.g. control 200, icon 30, spacing 10, margins 10, border 2 leave 148, so a measured
	 * 180 becomes 148. Both and Even always take the full 148 so justification has the whole line.
	 * Hidden or empty text collapses the box to 0 by 0, which later drops the spacing.
	 */
	private void initializeTextAreaSize() {
		Size textSize = this.textInformation.getMeasureTextSize();
		CheckBox checkBox = (CheckBox) control;
		float textWidth = textSize.getWidth();
		float textHeight = textSize.getHeight();
		// margin border한 번 더
		float wrapTextWidth = checkBox.getSize().getWidth() - checkBox.getCheckboxIconSize().getWidth() - spacingBetweenTextAndIcon - checkBox.getMargin().getHorizontalMargin() - checkBox.getBorderWidth().getValue();
		if (wrapTextWidth < textWidth)
			textWidth = wrapTextWidth;
		if (checkBox.getHorizontalAlign() == HorizontalAlign.Both || checkBox.getHorizontalAlign() == HorizontalAlign.Even)
			textWidth = wrapTextWidth;

		// Height is capped in the same way by the control height minus vertical margins and border
		// width.
		wrapTextWidth = checkBox.getSize().getHeight() - checkBox.getMargin().getVerticalMargin() - checkBox.getBorderWidth().getValue();
		if (wrapTextWidth < textHeight)
			textHeight = wrapTextWidth;
		if (!checkBox.getTextVisible() || checkBox.getText().equals("")) {
			textHeight = 0;
			textWidth = 0;
		}

		this.textAreaSize = new Size();
		textAreaSize.setSize(textWidth, textHeight);
	}

	/**
	 * Computes the label x from the horizontal align and the y from the vertical align, both
	 * relative to the control, then adds the control's start location to make them absolute.
	 */
	private void initializeTextStartLocation() {
		CheckBox checkBox = (CheckBox) control;
		Size checkboxIconSize = checkBox.getCheckboxIconSize();
		Margin margin = checkBox.getMargin();
		Size size = checkBox.getSize();
		float borderSize = checkBox.getBorderWidth().getValue() / 2f;

		float textWidth = this.textAreaSize.getWidth();
		float spacingBetweenTextAndIcon = this.spacingBetweenTextAndIcon;

		if (textWidth <= 0)
			spacingBetweenTextAndIcon = 0;

		float positionTextX = 0;
		HorizontalAlign horizontalAlign = checkBox.getHorizontalAlign();
		switch (horizontalAlign) {
		case Left:
			positionTextX = checkboxIconSize.getWidth() + margin.getLeft() + borderSize + spacingBetweenTextAndIcon;
			break;
		case Center:
			// Center treats icon, spacing and label as one group: the group's left edge is (width
			// - group width) / 2 and the label starts icon + spacing further right, which gives
			// (width - text + icon + spacing) / 2; e.g. width 200, text 100, icon 20, spacing 10
			// give 65.
			positionTextX = ((size.getWidth() - textWidth + checkboxIconSize.getWidth() + spacingBetweenTextAndIcon) / 2) + margin.getLeft() - margin.getRight();
			break;
		case Right:
			positionTextX = size.getWidth() - textWidth - margin.getRight() - borderSize;
			break;
		case Both:
		case Even:
			positionTextX = checkboxIconSize.getWidth() + margin.getLeft() + borderSize + spacingBetweenTextAndIcon;
			break;
		}
		// Clamps x so the label never starts left of the icon slot, which Center or Right could
		// otherwise cause in a narrow control.
		float startXOrg = checkboxIconSize.getWidth() + margin.getLeft() + borderSize + spacingBetweenTextAndIcon;
		if (startXOrg > positionTextX)
			positionTextX = startXOrg;
		float positionTextY = 0;

		// Mirror of the icon offset: when the icon is taller than the label, Top and Bottom move
		// the label by half the difference; a taller label gives 0.
		float offset = textAreaSize.getHeight() - checkboxIconSize.getHeight();
		float textOffset = offset / 2;
		if (textOffset > 0) {
			textOffset = 0;
		} else
			textOffset = Math.abs(textOffset);

		switch (checkBox.getVerticalAlign()) {
		case Bottom:
			positionTextY = size.getHeight() - this.textAreaSize.getHeight() - margin.getBottom() - borderSize - textOffset;
			break;
		case Top:
			positionTextY = margin.getTop() + textOffset + borderSize;
			break;
		case Middle:
			positionTextY = ((size.getHeight() - this.textAreaSize.getHeight()) / 2) + margin.getTop() - margin.getBottom();
			break;
		}

		this.textStartLocation = new Location();
		this.textStartLocation.setLocation(positionTextX + getStartLocation().getX(), positionTextY + getStartLocation().getY());
	}

	/**
	 * Skips the fill when the control is set to drop its background while checked and is currently
	 * selected.
	 */
	@Override
	protected void drawBackground(AbstractCanvas abstractCanvas, DrawingType drawingType) {
		CheckBox checkBox = (CheckBox) control;
		if (checkBox.getBackgroundColorVisible() && !(checkBox.getExcludeBackgroundColorOnChecked() && checkBox.getSelected()))
			abstractCanvas.drawRect(startLocation, endLocation, backgroundPaint);
	}

	/**
	 * Draws the border rectangle; draw calls this last, so the frame lies over the label and the
	 * icon.
	 */
	@Override
	protected void drawContent(AbstractCanvas abstractCanvas, DrawingType drawingType) {
		CheckBox checkBox = (CheckBox) control;
		if (checkBox.getBorderVisible())
			abstractCanvas.drawRect(startLocation, endLocation, borderPaint);
	}

	/**
	 * Layer order is background, icon square, guide, check mark, label, then frame. Only the icon
	 * layers are inside the clip, and the clip is lifted before the label is drawn.
	 */
	@Override
	public void draw(AbstractCanvas canvas, DrawingType drawingType) {
		drawBackground(canvas, drawingType);

		if (drawingType != DrawingType.Pdf) {
			Canvas abstractCanvas = canvas.getCanvas();
			// save and the matching restore keep the intersect clip to the three icon layers.
			abstractCanvas.save();
			abstractCanvas.clipRect(clipRect, Region.Op.INTERSECT);
			drawCheckArea(canvas, drawingType);
			drawCheckGuide(canvas, drawingType);
			drawCheck(canvas, drawingType);

			abstractCanvas.restore();
		} else {
			PdfCanvas pdfCanvas = canvas.getPdfCanvas();
			pdfCanvas.saveState();

			UnitConverter converter = control.getUnitConverter();

			// The form height is needed to flip y; e.g. form height 1000 and clip bottom 300 give
			// a rectangle starting 700 above the page bottom, before conversion.
			float formHeight = control.getEFormViewer().getDocumentFinder().getDocument().getFormSection().getSize().getHeight();
			// PDF y axis starts at the bottom of the form
			pdfCanvas.rectangle(converter.convertPixelToPdfPixel(clipRect.left), converter.convertPixelToPdfPixel(formHeight - clipRect.bottom), converter.convertPixelToPdfPixel(clipRect.width()), converter.convertPixelToPdfPixel(clipRect.height()));
			pdfCanvas.clip();
			// newPath ends the clip rectangle without painting it, so the rectangle itself is not
			// stroked.
			pdfCanvas.newPath();

			drawCheckArea(canvas, drawingType);
			drawCheckGuide(canvas, drawingType);
			drawCheck(canvas, drawingType);

			// Strokes whatever path the icon draw calls left pending; restoreState then drops the
			// clip before the label and border.
			pdfCanvas.stroke();
			pdfCanvas.restoreState();
		}
		drawBorder(canvas, drawingType);

		drawContent(canvas, drawingType);
	}

	/**
	 * Icon paints come from the viewer's check box UI style, not from the control. The icon border
	 * is a fixed 0.75 point solid line. The check and guide strokes use checkLineWidth with round
	 * caps and joins.
	 */
	@Override
	protected void createPaints() {
		super.createPaints();
		CheckBoxStyle checkBoxStyle = this.control.getEFormViewer().getUiStyle().getControlStyle().getCheckBoxStyle();
		CheckBox checkBox = (CheckBox) control;
		backgroundPaint = ShapeCore.getFillPaint(checkBox.getBackgroundColor());
		borderPaint = ShapeCore.getLinePaint(checkBox.getBorderColor(), checkBox.getBorderDashStyle(), checkBox.getBorderWidth());
		checkAreaBackgroundPaint = ShapeCore.getFillPaint(checkBoxStyle.getIconBackgroundColor());
		checkAreaBorderPaint = ShapeCore.getLinePaint(checkBoxStyle.getIconBorderColor(), LineDashStyle.Solid, new Point(0.75F, control.getUnitConverter()));
		checkShapePaint = ShapeCore.getLinePaint(checkBoxStyle.getIconSelectColor(), LineDashStyle.Solid, checkLineWidth);
		checkShapePaint.setStrokeCap(Paint.Cap.ROUND);
		checkShapePaint.setStrokeJoin(Paint.Join.ROUND);
		checkGuidePaint = ShapeCore.getLinePaint(checkBoxStyle.getIconGuideColor(), LineDashStyle.Solid, checkLineWidth);
		checkGuidePaint.setStrokeCap(Paint.Cap.ROUND);
		checkGuidePaint.setStrokeJoin(Paint.Join.ROUND);
	}

	/**
	 * Releases any previous TextInformation and builds a new one, then runs the three layout steps
	 * in dependency order: label size, label position, icon position.
	 */
	@Override
	protected void updateTextInformation() {
		CheckBox checkBox = (CheckBox) control;
		if (this.textInformation != null) {
			this.textInformation.release();
			this.textInformation = null;
		}

		textInformation = new TextInformation(control.getEFormViewer());
		textInformation.setUseFixedTextSpace(checkBox.getUseFixedTextSpace());
		// Margin and letter and line spacing are zeroed, and wrapping and auto font are off,
		// because the size and position set below already place the label inside the control.
		textInformation.setMargin(new Margin());
		textInformation.setFont(checkBox.getFont());
		textInformation.setFontColor(checkBox.getForeColor());
		textInformation.setText(checkBox.getText());
		textInformation.setVerticalAlign(checkBox.getVerticalAlign());
		textInformation.setLettersSpace(new DeciMillimeter());
		textInformation.setLinesSpace(new DeciMillimeter());
		textInformation.setAutoFont(false);
		textInformation.setWordBreak(false);
		textInformation.setWordBreakType(WordBreakType.None);
		textInformation.setTextType(TextType.Inline);
		textInformation.initializeTextPaint();

		initializeTextAreaSize();
		initializeTextStartLocation();
		initializeCheckAreaLocation();
		textInformation.setStartLocation(textStartLocation);
		textInformation.setSize(textAreaSize);
		// Horizontal placement is already in textStartLocation, so the text is left-aligned inside
		// its box, except Both and Even, which still justify within the box width.
		HorizontalAlign horizontalAlign = HorizontalAlign.Left;

		switch (checkBox.getHorizontalAlign()) {
		case Both:
		case Even:
			horizontalAlign = checkBox.getHorizontalAlign();
			break;
		}

		textInformation.setHorizontalAlign(horizontalAlign);

		textInformation.initializeTextInformation();
	}

	/**
	 * This override draws the label text rather than a frame, only while text is visible, clipped
	 * to the control's clipping rectangle.
	 */
	@Override
	protected void drawBorder(AbstractCanvas canvas, DrawingType drawingType) {
		CheckBox checkBox = (CheckBox) control;

		if (checkBox.getTextVisible())
			canvas.drawText(this.textInformation, checkBox.getClippingRect());
	}

	/**
	 * Absolute corners of the icon square, recomputed each time the label layout runs.
	 */
	public Location getCheckAreaEndLocation() {
		return checkAreaEndLocation;
	}

	public Location getCheckAreaStartLocation() {
		return checkAreaStartLocation;
	}

	public RectF getClipRect() {
		return clipRect;
	}

	/**
	 * initializeCheckBoxIcon runs first because createPaints and initializeTextAreaSize read the
	 * stroke width and spacing it sets.
	 */
	@Override
	protected void initialize() {
		initializeCheckBoxIcon();
		super.initialize();
		initializeClipRect();
	}

	/**
	 * Reruns the full initialization so icon metrics and the clip rectangle are recomputed from
	 * the control's current geometry.
	 */
	@Override
	public void refreshLocation() {
		initialize();
	}

	/**
	 * Layout objects that have their own release are released before being dropped; paints, paths
	 * and the clip rectangle are only dereferenced.
	 */
	@Override
	public void release() {
		super.release();

		backgroundPaint = null;
		borderPaint = null;
		textInformation.release();
		textInformation = null;
		checkAreaBackgroundPaint = null;
		checkAreaBorderPaint = null;

		if (checkAreaStartLocation != null) {
			checkAreaStartLocation.release();
			checkAreaStartLocation = null;
		}

		if (checkAreaEndLocation != null) {
			checkAreaEndLocation.release();
			checkAreaEndLocation = null;
		}

		if (textStartLocation != null) {
			textStartLocation.release();
			textStartLocation = null;
		}

		if (textAreaSize != null) {
			textAreaSize.release();
			textAreaSize = null;
		}

		checkShapePath = null;
		checkShapePaint = null;
		checkGuidePaint = null;

		if (selectedShapeSize != null) {
			selectedShapeSize.release();
			selectedShapeSize = null;
		}

		clipRect = null;
	}
}
