/*
 * Paints the background of the popup signature area: a rounded fill, optional guide text, a
 * rounded border and, when split areas are configured, a dotted grid. The constructor fixes the
 * view size, then computes the border rectangle, lays out the text and computes the split-line
 * positions, in that order. Later steps rely on borderWidth from the first step. Text layout
 * either scales the signature input's own text settings by the layout's minimum popup scale or
 * uses the separate popup text settings at full view size. onDraw only reads these precomputed
 * values, and setBackgroundColorEnabled switches between the configured fill and a fixed fallback
 * color.
 */
package kr.co.welnonor.eform.document.control.signature;

import android.annotation.SuppressLint;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.view.View;

import java.util.ArrayList;

import kr.co.welnonor.eform.module.canvas.DrawingCanvas;
import kr.co.welnonor.eform.module.text.TextInfo;
import kr.co.welnonor.eform.type.Color2;
import kr.co.welnonor.eform.type.DeciMillimeter;
import kr.co.welnonor.eform.type.Font;
import kr.co.welnonor.eform.type.Location;
import kr.co.welnonor.eform.type.enumtype.HorizontalAlign;
import kr.co.welnonor.eform.type.enumtype.LineDashStyle;
import kr.co.welnonor.eform.type.enumtype.SignatureLayoutType;
import kr.co.welnonor.eform.type.enumtype.TextType;
import kr.co.welnonor.eform.type.enumtype.VerticalAlign;
import kr.co.welnonor.eform.type.Margin;
import kr.co.welnonor.eform.type.Length;
import kr.co.welnonor.eform.type.Size;
import kr.co.welnonor.eform.util.CommonUtility;

/**
 * 팝업 서명 배경 View
 *
 */
public class PopupSignatureDrawingAreaBackgroundView extends View {

	// ******************************************************
	// Member
	// ******************************************************
	/** 대상 {@link SignatureLayout} */
	private SignatureLayout layout;

	/** 팝업 View의 background color visible */
	private boolean backgroundColorEnabled = true;

	/** 팝업 View 내부 영역 텍스트 정보 */
	private TextInfo textView;

	/** 텍스트 bound 영역 */
	private RectF textBounds;

	/** 사각 테두리 */
	private Location topLeft, bottomRight;

	/** 팝업 View width, height */
	private int width, height;

	/** border 굵기 */
	private float borderWidth;

	/** 팝업 View의 background color 영역 */
	private Color2 popupBackgroundColor, defaultBackgroundColor;

	/** corner radius */
	private int cornerRadius = 1;

	/** border의 굵기를 계산한 오프셋 */
	private int borderInset, innerWidth = 0, innerHeight = 0;

	/**
	 * Color of the dotted split grid and its outline.
	 */
	private Color2 dashColor = new Color2(100, 255, 0, 0);

	/**
	 * Set in computeSplitLines by converting the string "1" with the point converter; it is used
	 * both for the grid stroke and for the inset calculation.
	 */
	private kr.co.welnonor.eform.type.Length splitLineWidth;

	/** 서명 팝업 텍스트 영역 체크 여부 */
	private boolean hasSplitLines;

	/** X Y Split position */
	private ArrayList<Integer> verticalSplitPositions = new ArrayList<Integer>(),
			horizontalSplitPositions = new ArrayList<Integer>();

	// ******************************************************
	// Member (Creator)
	// ******************************************************
	/**
	 * 생성자
	 *
	 * @param layout 대상 {@link SignatureLayout}
	 * @param width View의 메인 width
	 * @param height View의 메인 height
	 */
	public PopupSignatureDrawingAreaBackgroundView(
			SignatureLayout layout, int width, int height) {
		super(layout.getContext());

		// Translucent
		setWillNotDraw(false);

		// Set Instance
		this.layout = layout;
		// The size must be stored before initialize and computeSplitLines, which both derive
		// geometry from it.
		this.width = width;
		this.height = height;

		// Initialize
		initialize();
		// Runs after initialize because the text margins add the borderWidth that initialize
		// reads.
		updateTextLayout();

		// 서명 구분선 체크
		computeSplitLines();
	}

	// ******************************************************
	// Member (Method)
	// ******************************************************
	/**
	 * 초기화
	 */
	private void initialize() {
		// Rect Layout
		borderWidth = layout.getSignatureInput().getPopupBorderWidth().getValue();
		// Half the border width, rounded, insets the rectangle so a stroke centered on its edge
		// stays inside the view. For example, with a border of 4 and a width of 200, the corners
		// become (2, 2) and (198, height - 2).
		int bw2 = CommonUtility.roundToInt(borderWidth / (float) 2);
		topLeft = new Location(bw2, bw2);
		bottomRight = new Location(width - bw2, height - bw2);

		// Background color
		popupBackgroundColor = layout.getSignatureInput().getPopupBackgroundColor();
		// A fixed fallback fill that onDraw uses instead of the configured popup color when
		// backgroundColorEnabled is false.
		defaultBackgroundColor = new Color2(0xFF, 0xED, 0xED, 0xED);
	}

	/**
	 * 텍스트 layout 업데이트
	 */
	public void updateTextLayout() {
		SignatureInput input = layout.getSignatureInput();
		// Every length in the existing-settings branch is multiplied by this scale, so the text
		// matches the enlarged popup.
		float scale = layout.getMinPopupScale();
		float offsetCenterLeft = 0.0f, offsetCenterTop = 0.0f;
		Margin margin;
		Font font;
		HorizontalAlign horizontalAlign;
		VerticalAlign verticalAlign;
		Color2 foreColor;
		float width, height;
		// This branch reuses the signature input's own text settings, scaled; the other branch
		// uses the popup-specific text settings unscaled.
		if (input.getUseExistingSettingPopupText()) {
			// 중심점 기준으로 offset 계산
			Location centerPoint = input.getLocation();
			Location signaturePoint = input.getSignatureLocation();
			// The text is shifted by the distance between the input's location and its signature
			// location, scaled. For example, 120 px minus 100 px at a scale of 1.5 gives a left
			// offset of 30.
			float offsetLeft = centerPoint.getX().getPixel() - signaturePoint.getX().getPixel();
			float offsetTop = centerPoint.getY().getPixel() - signaturePoint.getY().getPixel();
			offsetCenterLeft = offsetLeft * scale;
			offsetCenterTop = offsetTop * scale;
			// Copy from original value
			// Margin : Clone & set scale
			Margin m = input.getMargin();
			// Each margin is scaled and then widened by borderWidth so the text clears the border.
			// For example, 4 px at a scale of 1.5 plus a border of 2 gives 8.
			margin = new Margin(
					m.getLeft().getPixel() * scale + borderWidth,
					m.getTop().getPixel() * scale + borderWidth,
					m.getRight().getPixel() * scale + borderWidth,
					m.getBottom().getPixel() * scale + borderWidth
			);
			// Font size : Clone & set scale
			font = new Font(input.getFont().getName(), new Length(input.getFont().getSize().getValue() * scale));
			// The new font copies the name and style but takes a scaled size, so the input's own
			// font is not resized.
			font.setStyle ( input.getFont ().getStyle () );
			horizontalAlign = input.getHorizontalAlign();
			verticalAlign = input.getVerticalAlign();
			foreColor = input.getForeColor();
			// Set scale
			width = input.getSize().getWidth().getPixel() * scale;
			height = input.getSize().getHeight().getPixel() * scale;
			// Expand rate -1 or custom popup : use the whole view size
			if (input.getPopupExpandRate() == -1
					|| layout.getSignatureLayoutType() == SignatureLayoutType.CustomPopup) {
				// An expand rate of -1, or a custom popup, makes the text box fill the whole view
				// instead of the scaled input size.
				width = this.width;
				height = this.height;
			}
		} else {
			// Copy from original value
			// Margin : Clone
			Margin m = input.getPopupTextMargin();
			// The popup margins are used at their own size; only borderWidth is added.
			margin = new Margin(
					m.getLeft().getPixel() + borderWidth,
					m.getTop().getPixel() + borderWidth,
					m.getRight().getPixel() + borderWidth,
					m.getBottom().getPixel() + borderWidth
			);
			// Font
			font = input.getPopupTextFont();
			horizontalAlign = input.getPopupTextHorizontalAlign();
			verticalAlign = input.getPopupTextVerticalAlign();
			foreColor = input.getPopupTextForeColor();
			// Size
			width = this.width;
			// These locals shadow the fields, which is why the view size is read through this.
			height = this.height;
		}

		// Text view
		textView = new TextInfo(getContext());
		textView.setMargin(margin);
		textView.setSize(new Size (width, height));
		textView.setLocation(new Location(offsetCenterLeft, offsetCenterTop));
		textView.setFont(font);
		textView.setForeColor(foreColor);
		textView.setText(input.getText());
		textView.setHorizontalAlign(horizontalAlign);
		textView.setVerticalAlign(verticalAlign);
		textView.setLetterSpacing(new DeciMillimeter(0.0f));
		textView.setLineSpacing(new DeciMillimeter(0.0f));
		textView.setAutoFit(false);
		textView.setWordWrap(false);
		textView.setTextType(TextType.Multiline);
		// update is called after every property has been set, so the layout reflects all of them.
		textView.update();
		// Cell bounds
		textBounds = new RectF(0, 0, this.width, this.height);

	}

	// ******************************************************
	// Member (Method - View onDraw)
	// ******************************************************
	/**
	 * 서명 구분선 계산
	 */
	public void computeSplitLines() {
		splitLineWidth = layout.getSignatureInput().getTypeConverter().stringToPoint("1");
		// The grid is inset by half the border plus one split-line width, rounded, so it sits just
		// inside the border stroke.
		borderInset = CommonUtility.roundToInt((borderWidth / 2) + splitLineWidth.getValue());

		innerWidth = width - (borderInset * 2);
		innerHeight = height - (borderInset * 2);

		SignaturePopupTextSplitArea splitAreas;
		int rows, cols;
		splitAreas = layout.getSignatureInput().getSignaturePopupTextSplitArea();
		rows = splitAreas.getRow();
		cols = splitAreas.getColumn();
		// Even one row or column counts as split, which makes onDraw draw the dotted outline
		// without any interior lines.
		hasSplitLines = rows > 0 || cols > 0;

		int x, y;
		if ( hasSplitLines ) {
			// Lines are added only for two or more columns and when there is at least one pixel
			// per column. For example, an innerWidth of 294 with a borderInset of 3 and 3 columns
			// gives a step of 98 and lines at x = 101 and 199.
			if ( cols > 1 && innerWidth > cols) {
				x = (innerWidth / cols);
				x += borderInset; // x start line 옮김
				for ( int i = 1; i < cols; i++ ) {
					verticalSplitPositions.add(x);
					// Because of integer division, any remainder pixels go to the last column.
					x += (innerWidth / cols);
				}
			}
			// Rows follow the same rule as columns, measured along innerHeight from the top inset.
			if ( rows > 1 && innerHeight > rows) {
				y = (innerHeight / rows);
				y += borderInset; // y start line 옮김
				for ( int i = 1; i < rows; i++ ) {
					horizontalSplitPositions.add(y);
					y += (innerHeight / rows);
				}
			}
		}
	}


	@SuppressLint("DrawAllocation")
	@Override
	protected void onDraw(Canvas canvas) {
		// Paint order matters: fill first, then text, then border, and the grid last, so each
		// layer is drawn over the one before.
		DrawingCanvas dc = DrawingCanvas.getInstance(canvas, layout.getContext());
		// Draw background
		if ( backgroundColorEnabled )
			dc.drawRoundFillRect(topLeft, bottomRight, cornerRadius,
					popupBackgroundColor);
		else
			dc.drawRoundFillRect(topLeft, bottomRight, cornerRadius,
					defaultBackgroundColor);

		// 텍스트 draw
		if (layout.getSignatureInput().getPopupTextVisible()) {
			// The text is drawn only while the input says popup text is visible; the layout itself
			// is built regardless.
			dc.drawText( textView, textBounds);
		}

		// Draw line
		dc.drawRoundRect(topLeft, bottomRight, cornerRadius, layout.getSignatureInput().getPopupBorderDashStyle(),
				layout.getSignatureInput().getPopupBorderColor(), layout.getSignatureInput().getPopupBorderWidth());

		// The dotted grid is shown only while the configured background is active, so switching to
		// the fallback fill also hides the grid.
		if ( backgroundColorEnabled && hasSplitLines) {
			// Draw rect
			dc.drawRect(borderInset, borderInset, borderInset + innerWidth, borderInset + innerHeight, LineDashStyle.Dot, dashColor, splitLineWidth);
			// Draw split lines
			int y1 = borderInset, y2 = borderInset + innerHeight, x1, x2;
			for ( Integer x : verticalSplitPositions ) {
				float position = x.intValue();
				// Each vertical line spans the inner height between the inset top and bottom
				// edges.
				dc.drawLine(position, y1, position, y2, LineDashStyle.Dot, dashColor, splitLineWidth);
			}
			x1 = borderInset; x2 = borderInset + innerWidth;
			for ( Integer y : horizontalSplitPositions ) {
				float position = y.intValue();
				// Each horizontal line spans the inner width between the inset left and right
				// edges.
				dc.drawLine(x1, position, x2, position, LineDashStyle.Dot, dashColor, splitLineWidth);
			}
		}
	}

	public void setBackgroundColorEnabled(boolean value) {
		backgroundColorEnabled = value;
		// invalidate requests a redraw so the new fill and grid visibility take effect.
		invalidate();
	}


}
