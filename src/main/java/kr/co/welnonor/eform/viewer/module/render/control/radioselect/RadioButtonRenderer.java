/*
 * Renders a radio button control: an icon area beside a text label, with an optional background
 * fill and border. Layout runs as a chain inside updateTextInformation. The measured text gives
 * the text area size, that size and the alignments give the text start, and the text start gives
 * the icon position to its left, so each step needs the one before it. The icon is a square with a
 * check stroke when the parent RadioSelect shows checkboxes, and a circle with a filled dot
 * otherwise. draw clips the icon drawing to the control rectangle on both the Android canvas and
 * the PDF canvas, then draws the text and the border.
 */
package kr.co.welnonor.eform.viewer.module.render.control.radioselect;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Region;

import com.welnonor.pdf.document.PdfCanvas;

import kr.co.welnonor.eform.type.data.Color;
import kr.co.welnonor.eform.type.enumtype.DrawingType;
import kr.co.welnonor.eform.type.enumtype.HorizontalAlign;
import kr.co.welnonor.eform.type.enumtype.LineDashStyle;
import kr.co.welnonor.eform.type.enumtype.WordBreakType;
import kr.co.welnonor.eform.ui.runoption.runoptionstyle.control.RadioButtonStyle;
import kr.co.welnonor.eform.viewer.document.complete.control.AbstractControl;
import kr.co.welnonor.eform.viewer.document.complete.control.radioselect.RadioButton;
import kr.co.welnonor.eform.viewer.document.complete.control.radioselect.RadioSelect;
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

public class RadioButtonRenderer extends AbstractControlRenderer {
	
	/**
	 * Gap in pixels between icon and text, 10 decimillimetres converted; layout treats it as 0
	 * when the text area has no width.
	 */
	private float spacingBetweenTextAndIcon;
	private ClipPaint backgroundPaint = null;
	private ClipPaint borderPaint = null;
	private TextInformation textInformation = null;
	private ClipPaint radioAreaBackgroundPaint = null;
	private ClipPaint radioAreaBorderPaint = null;
	private Location radioAreaStartLocation = null;
	private Location radioAreaEndLocation = null;
	private Location textStartLocation = null;
	/**
	 * Width and height of the text box after it is cut to the control's free space; it is 0 by 0
	 * when the text is hidden or empty.
	 */
	private Size textAreaSize = null;
	/**
	 * Stroke width in pixels for the check mark and for its guide.
	 */
	private float checkLineWidth = 0; 
	private ClipPath checkShapePath = null;
	private ClipPaint checkShapePaint = null;
	private ClipPaint checkGuidePaint = null;
	private ClipPaint radioSelectPaint = null;
	private ClipPaint radioGuidePaint = null;
	/**
	 * Size of the filled selection dot, 60% of the icon size.
	 */
	private Size selectedShapeSize = null;
	/**
	 * Control rectangle in pixels, used to clip the icon drawing.
	 */
	private RectF clipRect = null;
	
	public RadioButtonRenderer(AbstractControl control) {
		super(control);
		initialize();
	}
	
	private void drawCheck(AbstractCanvas canvas, DrawingType drawingType) {
		RadioButton radioButton = (RadioButton) control;
		
		// The mark is drawn only when this button is selected; with no parent RadioSelect the
		// circle dot is used.
		if (radioButton.getSelected() == true) {
			RadioSelect radioSelect = (RadioSelect) radioButton.getParentControl();
			if(radioSelect != null && radioSelect.getCheckboxDisplay() == true) {
				canvas.drawPath(checkShapePath, checkShapePaint);
			}
			else {
				canvas.drawRadioButtonSelectedShape(radioAreaStartLocation, radioButton.getRadiobuttonIconSize(), selectedShapeSize, radioSelectPaint);
			}
		}
	}
	
	private void drawCheckGuide(AbstractCanvas canvas, DrawingType drawingType) {
		RadioButton radioButton = (RadioButton) control;
		// When the selection guide is on, the same shape as drawCheck is drawn in the guide paints
		// whether or not the button is selected; draw calls this before drawCheck so a real mark
		// paints over the guide.
		if (radioButton.getUseCheckSelectionGuide() == true) {
			RadioSelect radioSelect = (RadioSelect) radioButton.getParentControl();
			if(radioSelect != null && radioSelect.getCheckboxDisplay() == true) {
				canvas.drawPath(checkShapePath, checkGuidePaint);
			}
			else {
				canvas.drawRadioButtonSelectedShape(radioAreaStartLocation, radioButton.getRadiobuttonIconSize(), selectedShapeSize, radioGuidePaint);
			}
		}
	}

	private void drawRadioArea(AbstractCanvas canvas, DrawingType drawingType) {
		RadioButton radioButton = (RadioButton) control;
		RadioSelect radioSelect = (RadioSelect) radioButton.getParentControl();
		Size radioButtonIconSize = radioButton.getRadiobuttonIconSize();
		if(radioSelect != null && radioSelect.getCheckboxDisplay() == true) {
			// Each shape is filled first and then outlined with the same geometry, so the outline
			// stays visible over the fill.
			canvas.drawRect(radioAreaStartLocation, radioButtonIconSize, radioAreaBackgroundPaint);
			canvas.drawRect(radioAreaStartLocation, radioButtonIconSize, radioAreaBorderPaint);
		}
		else {
			canvas.drawCircle(radioAreaStartLocation, radioButtonIconSize, radioAreaBackgroundPaint);
			canvas.drawCircle(radioAreaStartLocation, radioButtonIconSize, radioAreaBorderPaint);		
		}
	}
	
	private void initializeClipRect() {
		// Reads startLocation and endLocation, so it must run after those are set.
		clipRect = new RectF(startLocation.getX(), startLocation.getY(),  endLocation.getX(), endLocation.getY());
	}

	private void initializeRadioAreaLocation() {
		/**
		 * 1. 라디오 버튼 영역 크기
		 ** 라디오 버튼 영역 크기 = 컨트롤 라디오 버튼 아이콘 size
		 * 2. 라디오 버튼 영역 위치
		 ** 라디오 버튼 영역의 위치는 텍스트의 위치, 텍스트 크기, verticalAlign에 따라 결정된다.
		 */
		
		RadioButton radioButton = (RadioButton) control;

		Size radioButtonIconSize = radioButton.getRadiobuttonIconSize(); 
		Margin margin = radioButton.getMargin();
		Size controlSize = radioButton.getSize();
		
		// A local copy is zeroed when there is no text, so the icon sits right at the text start
		// with no gap; the field keeps its value.
		float spacingBetweenTextAndIcon = this.spacingBetweenTextAndIcon;
		if (textAreaSize.getWidth() <= 0) {
			spacingBetweenTextAndIcon = 0;
		}
		// textStartLocation already includes the control's x, so x here is absolute, while y below
		// stays relative until the control's y is added.
		float x = textStartLocation.getX() - radioButtonIconSize.getWidth() - spacingBetweenTextAndIcon ;
		float y = 0;
		
		float borderWidth = radioButton.getBorderWidth().getValue();
		float halfBorderWidth = borderWidth / 2;
		// Half of how much the icon is taller than the text. When the text is taller, half its
		// excess becomes textOffset and moves the icon toward the text's centre: text 30 px and
		// icon 20 px give -5, so textOffset is 5. A taller icon or zero-width text gives no
		// offset.
		float ditTextAreaHeightAndIconHeight = (radioButtonIconSize.getHeight() - textAreaSize.getHeight()) / 2;
		float textOffset = 0.0f;
		if(ditTextAreaHeightAndIconHeight > 0.0f || textAreaSize.getWidth() == 0.0f) {
			textOffset = 0.0f;
		}
		else {
			textOffset = Math.abs(ditTextAreaHeightAndIconHeight);
		}
		
		switch (radioButton.getVerticalAlign()) {
			case Bottom:
				y = controlSize.getHeight() - radioButtonIconSize.getHeight() - margin.getBottom() - halfBorderWidth - textOffset;
				break;
			case Middle:
				// Middle centres the icon in the control and ignores textOffset, as the Middle
				// case for the text does.
				y = ((controlSize.getHeight() - radioButtonIconSize.getHeight()) / 2) + margin.getTop() - margin.getBottom();
				break;
			case Top:
				y = margin.getTop() + textOffset + halfBorderWidth;
				break;
		}
		
		radioAreaStartLocation = new Location();
		radioAreaStartLocation.setLocation(x, y + getStartLocation().getY());

		radioAreaEndLocation = new Location();
		// The end location is the start plus the icon size; the check path uses the same origin
		// and size, so it fits the icon square.
		radioAreaEndLocation.setLocation(radioAreaStartLocation.getX() + radioButtonIconSize.getWidth(), radioAreaStartLocation.getY() + radioButtonIconSize.getHeight());

		checkShapePath = ShapeCore.getCheckBoxSelectedShapePath(radioAreaStartLocation, radioButtonIconSize);
		
	}
	
	private void initializeRadioButtonIcon() {
		RadioButton radioButton = (RadioButton) control;
		Size radioIconSize = radioButton.getRadiobuttonIconSize();
		
		// Stroke width is the smaller original icon side divided by the check shape width value,
		// in decimillimetres; an original 40 by 40 with a value of 8 gives 5 dmm before pixel
		// conversion.
		float checkLineWidth = Math.min(radioIconSize.getOriginalWidth(), radioIconSize.getOriginalHeight());
		checkLineWidth = checkLineWidth / radioButton.getCheckShapeWidth().getCheckShapeWidthValue();
		
		UnitConverter unitConverter = control.getUnitConverter();
		this.checkLineWidth = unitConverter.convertDeciMillimeterToPixel(checkLineWidth);
		this.spacingBetweenTextAndIcon = unitConverter.convertDeciMillimeterToPixel(10);
		
		selectedShapeSize = new Size();
		// The dot is 60% of the icon in each direction, so a 20 px icon gives a 12 px dot.
		selectedShapeSize.setSize(radioIconSize.getWidth() * 0.6f, radioIconSize.getHeight() * 0.6f);
	}

	private void initializeTextAreaSize() {
		/**
		 * 0. 텍스트 영역 크기는 텍스트 information에 의해 기본값이 지정되고 컨트롤 label.size, border, margin 값에 의해 결정되는 여백값에 의해 변동될 수 있다. 
		 * 1. width가 컨트롤의 크기에 의해 짤리는 경우가 있는가?
		 * 2. height가 컨트롤의 크기에 의해 짤리는 경우가 있는가?
		 * 3. 텍스트 visible이 false이거나 value가 없을 경우
		 */
		
		Size textSize = textInformation.getMeasureTextSize();
		RadioButton radioButton = (RadioButton) control;
		float textWidth = textSize.getWidth();
		float textHeight = textSize.getHeight();
		
		// Room left for text is the control width minus the icon, the gap, both side margins and
		// the full border width. With width 200, icon 20, gap 4, margins 5 and 5 and border 2 this
		// is 164, so 180 px of text is cut to 164. Both and Even always take this full width.
		float virtualWidth = radioButton.getSize().getWidth() - radioButton.getRadiobuttonIconSize().getWidth() - spacingBetweenTextAndIcon - radioButton.getMargin().getHorizontalMargin() - radioButton.getBorderWidth().getValue();
		if (virtualWidth <  textWidth || radioButton.getHorizontalAlign() == HorizontalAlign.Both || radioButton.getHorizontalAlign() == HorizontalAlign.Even) {
			textWidth = virtualWidth;
		}
		
		// Height is limited the same way by the vertical margins and the border width; the gap
		// applies only horizontally.
		float virtualHeight = radioButton.getSize().getHeight() - radioButton.getMargin().getVerticalMargin() - radioButton.getBorderWidth().getValue(); 
		if (virtualHeight < textHeight) {
			textHeight = virtualHeight;
		}
		
		// Hidden or empty text yields a 0 by 0 area, which later drops the gap in both location
		// steps.
		if(radioButton.getTextVisible() == false || radioButton.getText().equals("") == true) {
			textWidth = 0;
			textHeight = 0;
		}
		
		textAreaSize = new Size();
		textAreaSize.setSize(textWidth, textHeight);
	}

	private void initializeTextStartLocation() {
		/**
		 * 1. 텍스트 시작 위치는 horizontalAlign에 따라 결정된다.
		 * 2. 텍스트 시작 위치는 verticalAlign에 따라 결정된다.
		 */
		RadioButton radioButton = (RadioButton) control;
		Size radioButtonIconSize = radioButton.getRadiobuttonIconSize();
		Margin margin = radioButton.getMargin();
		Size size = radioButton.getSize();
		
		float borderWidth = radioButton.getBorderWidth().getValue();
		float halfBorderWidth = borderWidth / 2;
		float textWidth = textAreaSize.getWidth();
		float textHeight = textAreaSize.getHeight();
		
		float spacingBetweenTextAndIcon = this.spacingBetweenTextAndIcon;
		float x = 0;
		float y = 0;
		
		if (textAreaSize.getWidth() <= 0) {
			spacingBetweenTextAndIcon = 0;
		}
		
		// x is relative to the control. Left, Both and Even start just after border, margin, icon
		// and gap. Right ends the text at the right margin. Center centres the text together with
		// icon and gap, then shifts by the margin difference.
		switch (radioButton.getHorizontalAlign()) {
			case Left:
			case Both:
			case Even:
				x = radioButtonIconSize.getWidth() + margin.getLeft() + halfBorderWidth + spacingBetweenTextAndIcon;
				break;
			case Right:
				x = size.getWidth() - textWidth - margin.getRight() - halfBorderWidth;
				break;
			case Center:
				x = ((size.getWidth() - textWidth + radioButtonIconSize.getWidth() + spacingBetweenTextAndIcon) / 2) + margin.getLeft() - margin.getRight();
				break;
		}
		
		float virtualLeft = radioButtonIconSize.getWidth() + margin.getLeft() + halfBorderWidth + spacingBetweenTextAndIcon;
		// The clamp keeps text from starting over the icon. Width 200, text 180, right margin 5
		// and half border 1 give a Right x of 14. With icon 20, left margin 5 and gap 4 the
		// minimum is 30, so x becomes 30.
		if (virtualLeft > x) {
			x = virtualLeft;
		}
		
		// Mirrors the icon offset: when the icon is taller, half the difference moves the text
		// inward for Top and Bottom so text and icon share a centre; icon 20 and text 12 give an
		// offset of 4.
		float differenceTextAreaHeightAndIconHeight = (textAreaSize.getHeight() - radioButtonIconSize.getHeight()) / 2;
		float textOffset = 0.0f;
		if(differenceTextAreaHeightAndIconHeight > 0.0f) {
			textOffset = 0.0f;
		}
		else {
			textOffset = Math.abs(differenceTextAreaHeightAndIconHeight);
		}

		switch (radioButton.getVerticalAlign()) {
			case Bottom:
				y = size.getHeight() - textHeight - margin.getBottom() - halfBorderWidth - textOffset;
				break;
			case Middle:
				y = ((size.getHeight() - textHeight) / 2) + margin.getTop() - margin.getBottom();
				break;
			case Top:
				y = margin.getTop() + textOffset + halfBorderWidth;
				break;
		}
		
		
		textStartLocation = new Location();
		// Stored as absolute coordinates by adding the control's start location.
		textStartLocation.setLocation(x + getStartLocation().getX(), y + getStartLocation().getY());
	}
	
	@Override
    protected void drawBackground(AbstractCanvas canvas, DrawingType drawingType) {
    	RadioButton radioButton = (RadioButton) control;

    	if( radioButton.getBackgroundColorVisible() == true) {
    		canvas.drawRect(startLocation,  endLocation, backgroundPaint);
    	}
    }
    
    @Override
    protected void drawContent(AbstractCanvas canvas, DrawingType drawingType) {
    	RadioButton radioButton = (RadioButton) control;
    	
    	if(radioButton.getBorderVisible() == true) {
    		canvas.drawRect(startLocation, endLocation, borderPaint);
    	}
    }

	@Override
	public void draw(AbstractCanvas canvas, DrawingType drawingType) {
		// Background comes first, then the icon parts inside a clip, then text and border outside
		// the clip, so the clip never cuts the label or the border.
		drawBackground(canvas, drawingType);
		if(drawingType != DrawingType.Pdf) {
			Canvas canvas1 = canvas.getCanvas();
			// save and restore bracket the clip so that later drawing is not clipped.
			canvas1.save();
			canvas1.clipRect(clipRect, Region.Op.INTERSECT);
			drawRadioArea(canvas, drawingType);
			drawCheckGuide(canvas, drawingType);
			drawCheck(canvas, drawingType);
			canvas1.restore();
		}
		else {
			PdfCanvas pdfCanvas = canvas.getPdfCanvas();
			pdfCanvas.saveState();
			UnitConverter unitConverter = control.getUnitConverter();
			// PDF y runs up from the bottom of the form section, so the clip's lower edge maps to
			// sectionHeight - clipRect.bottom; a 1000 px section with bottom 300 gives 700 before
			// conversion to PDF units.
			float sectionHeight = control.getEFormViewer().getDocumentFinder().getDocument().getFormSection().getSize().getHeight();
			pdfCanvas.rectangle(
					unitConverter.convertPixelToPdfPixel(clipRect.left),
					unitConverter.convertPixelToPdfPixel(sectionHeight - clipRect.bottom),
					unitConverter.convertPixelToPdfPixel(clipRect.width()),
					unitConverter.convertPixelToPdfPixel(clipRect.height())
					);
			pdfCanvas.clip();
			// newPath ends the clip rectangle without painting it, so the icon drawing starts from
			// an empty path.
			pdfCanvas.newPath();
			drawRadioArea(canvas, drawingType);
			drawCheckGuide(canvas, drawingType);
			drawCheck(canvas, drawingType);
			pdfCanvas.stroke();
			// restoreState drops the clip set above.
			pdfCanvas.restoreState();
		}
		drawBorder(canvas, drawingType);
		drawContent(canvas, drawingType);
	}

	@Override
	protected void createPaints() {
		super.createPaints();

		// Icon colours come from the viewer's UI style; only the background and border paints use
		// the control's own properties.
		RadioButtonStyle radioButtonStyle = control.getEFormViewer().getUiStyle().getControlStyle().getRadioButtonStyle();

		RadioButton radioButton = (RadioButton) control;
		backgroundPaint = ShapeCore.getFillPaint(radioButton.getBackgroundColor());
		borderPaint = ShapeCore.getLinePaint(radioButton.getBorderColor(), radioButton.getBorderDashStyle(), radioButton.getBorderWidth());

		
		radioAreaBackgroundPaint = ShapeCore.getFillPaint(radioButtonStyle.getIconBackgroundColor());
		// The icon outline is a fixed 0.75 pt solid line.
		radioAreaBorderPaint = ShapeCore.getLinePaint(radioButtonStyle.getIconBorderColor(), LineDashStyle.Solid, new Point(0.75f, control.getUnitConverter()));
		
		Color checkColor = radioButtonStyle.getIconSelectColor();
		
		// Uses checkLineWidth, so initializeRadioButtonIcon must have run before paints are
		// created; round caps and joins round off the check stroke's ends and corner.
		checkShapePaint = ShapeCore.getLinePaint(checkColor, LineDashStyle.Solid, checkLineWidth) ;
		checkShapePaint.setStrokeCap(Paint.Cap.ROUND);
		checkShapePaint.setStrokeJoin(Paint.Join.ROUND);
		
		radioSelectPaint = ShapeCore.getFillPaint(checkColor);
		
		// Guide paints reuse the same widths in the style's guide colour.
		checkColor = radioButtonStyle.getIconGuideColor();
		checkGuidePaint = ShapeCore.getLinePaint(checkColor, LineDashStyle.Solid, checkLineWidth) ;
		checkGuidePaint.setStrokeCap(Paint.Cap.ROUND);
		checkGuidePaint.setStrokeJoin(Paint.Join.ROUND);
		
		radioGuidePaint = ShapeCore.getFillPaint(checkColor);
	}

	@Override
	protected void updateTextInformation() {
		RadioButton radioButton = (RadioButton) control;
		
		if(textInformation != null) {
			textInformation.release();
			textInformation = null;
		}
		
		textInformation = new TextInformation(control.getEFormViewer());
		textInformation.setUseFixedTextSpace(radioButton.getUseFixedTextSpace());
		// The margin is zero because the steps below place the text box themselves, with the
		// control margins already counted.
		textInformation.setMargin(new Margin());  // zero margin
		textInformation.setFont(radioButton.getFont());
		textInformation.setFontColor(radioButton.getForeColor());
		textInformation.setText(radioButton.getText());

		textInformation.setVerticalAlign(radioButton.getVerticalAlign());
		textInformation.setLettersSpace(new DeciMillimeter());
		textInformation.setLinesSpace(new DeciMillimeter());
		textInformation.setAutoFont(false);
		textInformation.setWordBreak(false);
		textInformation.setWordBreakType(WordBreakType.None);
		textInformation.setTextType(TextType.Inline);
		// The paint is set up before the layout steps, which read the measured text size from
		// textInformation.
		textInformation.initializeTextPaint();
		
		initializeTextAreaSize(); // 텍스트의 크기를 구한다.
		initializeTextStartLocation(); // 텍스트 시작위치를 구한다. 
		initializeRadioAreaLocation(); // 라디오영역의 크기와 위치를 구한다.
		
		textInformation.setStartLocation(textStartLocation);
		textInformation.setSize(textAreaSize);
		// Right and Center become Left because the start x already positions the text box for
		// them; Left, Both and Even pass through unchanged.
		HorizontalAlign horizontalAlign = HorizontalAlign.Left;

		switch (radioButton.getHorizontalAlign()) {
			case Left:
			    horizontalAlign = radioButton.getHorizontalAlign();  // 좌측 정렬 처리를 위함
				break;
			case Right:
				horizontalAlign = HorizontalAlign.Left;
				break;
			case Center:
				horizontalAlign = HorizontalAlign.Left;
				break;
			case Both:
				horizontalAlign = radioButton.getHorizontalAlign();
				break;
			case Even:
				horizontalAlign = radioButton.getHorizontalAlign();
				break;
		}
		textInformation.setHorizontalAlign(horizontalAlign);
		textInformation.initializeTextInformation();
	}
	
	public RectF getClipRect() {
		return clipRect;
	}

	public Location getRadioAreaEndLocation() {
		return radioAreaEndLocation;
	}
	
	public Location getRadioAreaStartLocation() {
		return radioAreaStartLocation;
	}
	
	@Override
	protected void initialize() {
		// Icon sizes and the gap are set before the base initialization so createPaints and the
		// text layout find checkLineWidth and spacingBetweenTextAndIcon; the clip rectangle comes
		// last because it reads the start and end locations.
		initializeRadioButtonIcon();
		super.initialize();
		initializeClipRect();
	}
	
	@Override
	public void refreshLocation() {
		// A location change reruns the whole initialization, so sizes, paints, text layout and the
		// clip are all rebuilt.
		initialize();
	}
	
	@Override
	public void release() {
	    super.release();
		
	    backgroundPaint = null;
	    borderPaint = null;
	    textInformation.release();
		textInformation = null;
		radioAreaBackgroundPaint = null;
		radioAreaBorderPaint = null;
		
		// Each layout object is released only when it was created.
		if (radioAreaStartLocation != null) {
			radioAreaStartLocation.release();
			radioAreaStartLocation = null;
		}
		
		if (radioAreaEndLocation != null) {
			radioAreaEndLocation.release();
			radioAreaEndLocation = null;
		}
			
		if (textStartLocation != null) {
			textStartLocation.release();
			textStartLocation = null;
		}
		
		if (textAreaSize != null) {
			textAreaSize.release();
			textAreaSize = null;
		}

		checkShapePath = null; // 관리되는 객체가 없음.
		checkShapePaint = null;
		checkGuidePaint = null;
		radioSelectPaint = null;
		radioGuidePaint = null;
		
		if (selectedShapeSize != null) {
			selectedShapeSize.release();
			selectedShapeSize = null;
		}
		
		clipRect = null;
	}

	@Override
	protected void drawBorder(AbstractCanvas canvas, DrawingType drawingType) {
		
		RadioButton radioButton = (RadioButton) control;
		// The label is drawn here only when the text is visible, clipped to the control's clipping
		// rectangle; drawContent draws the border rectangle.
		if(radioButton.getTextVisible() == true) {
			canvas.drawText(textInformation, radioButton.getClippingRect());
		}
	}
}
