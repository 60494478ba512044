/*
 * Draws a framed group with an optional caption set into its top border, and owns the controls
 * nested inside it. The constructor reads attributes from the FormatControl, measures the caption
 * and lays out its area, then builds the children, each of which is kept here and also registered
 * with the parent section. The caption layout stores the corner locations that background fill and
 * border drawing later share. Drawing paints background, caption, children and then the border, so
 * border lines sit over children. Temp save writes this element's attributes and then each child
 * nested inside it.
 */
package kr.co.welnonor.eform.document.control.groupbox;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;

import kr.co.welnonor.eform.document.control.AbstractControl;
import kr.co.welnonor.eform.document.control.AbstractViewControl;
import kr.co.welnonor.eform.document.control.IContainBorder;
import kr.co.welnonor.eform.document.control.IDrawText;
import kr.co.welnonor.eform.document.section.AbstractSectionContainingControl;
import kr.co.welnonor.eform.format.element.FormatControl;
import kr.co.welnonor.eform.module.canvas.DrawingCanvas;
import kr.co.welnonor.eform.module.text.TextInfo;
import kr.co.welnonor.eform.type.Color2;
import kr.co.welnonor.eform.type.DeciMillimeter;
import kr.co.welnonor.eform.type.Font;
import kr.co.welnonor.eform.type.GroupBoxBorderType;
import kr.co.welnonor.eform.type.Length;
import kr.co.welnonor.eform.type.Location;
import kr.co.welnonor.eform.type.Margin;
import kr.co.welnonor.eform.type.Size;
import kr.co.welnonor.eform.type.enumtype.DrawingType;
import kr.co.welnonor.eform.type.enumtype.HorizontalAlign;
import kr.co.welnonor.eform.type.enumtype.LineDashStyle;
import kr.co.welnonor.eform.type.enumtype.TextType;
import kr.co.welnonor.eform.type.enumtype.VerticalAlign;
import kr.co.welnonor.eform.util.TempSaveWriter;
import kr.co.welnonor.eform.util.TypeConverter;
import kr.co.welnonor.eform.util.generator.ControlGenerator;

public class GroupBox extends AbstractViewControl implements IContainBorder, IDrawText {

    /**
     * Filled in format-child order by createChildControls; drawing, refreshing and temp saving all
     * walk it in that order.
     */
    private ArrayList<AbstractControl> childControls;
    private String caption = "";
    /**
     * Pixel distance from the box's left edge to the caption start, recomputed on every
     * buildTextLayout.
     */
    private float captionOffset;
    private Location captionStartLocation;
    private Location captionEndLocation;
    /**
     * Left edge of the box at the caption's vertical middle; the top border and the captioned
     * background start at this y.
     */
    private Location bodyStartLocation;
    /**
     * Snapshot of the end location taken at caption layout time; it changes only when
     * buildTextLayout runs again.
     */
    private Location groupEndLocation;
    private TextInfo textLayout;

    /**
     * Defaults only; readAttributes overwrites every one of these from the format attributes.
     */
    private Font font = new Font("나눔고딕", new Length(10.0f));
    private GroupBoxBorderType borderType = GroupBoxBorderType.Rectangle;
    private boolean useCaption = true;
    private Color2 foreColor = new Color2(0, 0, 0, 0); 
    private Color2 backgroundColor = new Color2(0, 0, 0, 0);
    private boolean backgroundColorVisible = false;

    private Color2 borderColor = new Color2(0, 0, 0, 0);
    private LineDashStyle borderDashStyle = LineDashStyle.Solid;
    private Length borderWidth = new Length(0.0f);
    private boolean borderVisible = true;
    
    /**
     * Order matters: buildTextLayout reads caption, font and foreColor set by readAttributes, and
     * children are created only after the caption layout exists.
     */
    public GroupBox(Context context, FormatControl formatControl, AbstractSectionContainingControl parentSection, AbstractControl parentControl) {
        super(context, formatControl, parentSection, parentControl);
        readAttributes();
        buildTextLayout();
        createChildControls();
    }

    private void readAttributes() {
        TypeConverter typeConverter = getTypeConverter();
        FormatControl formatControl = getFormatControl();

        caption = formatControl.getAttribute("caption");
        useCaption = typeConverter.stringToBoolean(formatControl.getAttribute("use-caption"));
        foreColor = typeConverter.stringToColor(formatControl.getAttribute("fore-color"));
    	backgroundColor = typeConverter.stringToColor(formatControl.getAttribute("background-color"));
    	backgroundColorVisible = typeConverter.stringToBoolean(formatControl.getAttribute("background-color-visible"));
    	borderColor = typeConverter.stringToColor(formatControl.getAttribute("border-color"));
        borderDashStyle = typeConverter.stringToLineDashStyle(formatControl.getAttribute("border-dash-style"));
        borderWidth = typeConverter.stringToPoint(formatControl.getAttribute("border-width"));
        borderVisible = typeConverter.stringToBoolean(formatControl.getAttribute("border-visible"));
        font = typeConverter.stringToFont(formatControl.getAttribute("font"));
        borderType = typeConverter.stringToGroupBoxBorderType(formatControl.getAttribute("border-type"));
    }

    /**
     * Measures the caption as one unwrapped line, limits its width to the box, then lays out and
     * builds the text at the caption start.
     */
    private void buildTextLayout() {
        textLayout = new TextInfo(getContext());
        textLayout.setMargin(new Margin(0.0f, 0.0f, 0.0f, 0.0f));
        textLayout.setFont(font);
        textLayout.setForeColor(foreColor);
        textLayout.setText(caption);
        textLayout.setHorizontalAlign(HorizontalAlign.Left);
        textLayout.setVerticalAlign(VerticalAlign.Middle);
        textLayout.setLineSpacing(new DeciMillimeter(0.0f));
        textLayout.setLetterSpacing(new DeciMillimeter(0.0f));
        textLayout.setWordWrap(false);
        textLayout.setAutoFit(false);
        textLayout.setTextType(TextType.Inline);
        textLayout.measure();

        Size textSize = textLayout.getMeasuredSize();
        captionOffset = getUnitConverter().convertToPixel(50.0f);
		// The caption may not be wider than the group box minus its offset
		float maxCaptionWidth = getSize().getWidth().getValue() - captionOffset;
		// Example: box width 300, captionOffset 40 gives a maximum of 260; a 280-wide caption is
		// cut to 260, while a 120-wide one keeps 120.
		float captionWidth =  (textSize.getWidth().getValue() > maxCaptionWidth ?
				maxCaptionWidth :
					textSize.getWidth().getValue());
		Size captionSize = new Size(captionWidth, textSize.getHeight().getValue());
        // Must run before setLocation below, because it is what sets captionStartLocation.
        layoutCaptionArea(captionSize);

        textLayout.setLocation(captionStartLocation);
        textLayout.setSize(captionSize);
        textLayout.build();
    }

    /**
     * Example: start (10,20), offset 40 and caption 100x16 give captionStart (50,20), captionEnd
     * (150,36) and bodyStart (10,28).
     */
    private void layoutCaptionArea(Size captionSize) {
        float captionHalfHeight = captionSize.getHeight().getValue() / 2.0f;

        captionStartLocation = new Location(captionOffset + getStartLocation().getX().getValue(), getStartLocation().getY().getValue());
        captionEndLocation   = new Location(captionStartLocation.getX().getValue() + captionSize.getWidth().getValue(), captionStartLocation.getY().getValue() + captionSize.getHeight().getValue());
        // Halving the caption height puts the top border line through the middle of the caption
        // text.
        bodyStartLocation    = new Location(getStartLocation().getX().getValue(), captionStartLocation.getY().getValue() + captionHalfHeight);
        groupEndLocation     = getEndLocation();
    }

    private void createChildControls() {
        childControls = new ArrayList<AbstractControl>();
        int controlCount = getFormatControl().getChildCount();
        
        for(int controlIndex = 0; controlIndex < controlCount; controlIndex++) {
            FormatControl childFormatControl  = getFormatControl().getChild(controlIndex);
            // The group box is passed as parent control, while the section stays the group's own
            // section.
            AbstractControl abstractChildControl = ControlGenerator.createControl(getContext(), childFormatControl, getParentSection(), this);
            
            childControls.add(abstractChildControl);
            // Children are registered with the section as well as kept here, so both hold the same
            // instances.
            getParentSection().addControl(abstractChildControl);
        }
    }    

    @Override
    public void refreshDrawingArea() {
        // Refreshes this control's area first, then each child's, in list order.
        super.refreshDrawingArea();
        initializeStartAndEndLocation();

        for(AbstractControl childControl : childControls) {
        	childControl.refreshDrawingArea();
        }
    }    

    @Override
    public void drawControl(DrawingCanvas canvas, DrawingType drawingType) {
    	drawBackgroundFill(canvas);
        drawCaption(canvas);
        drawChildren(canvas, drawingType);
        drawBorder2(canvas);
    }
    
    private void drawBackgroundFill(DrawingCanvas canvas){
    	if(backgroundColorVisible){
    		Location startLocation = null;
    		// Without a shown caption the fill covers the whole box; otherwise it starts at the
    		// border line so the half of the caption above the line is left unfilled.
    		if(!useCaption || caption.equals("")){
    			startLocation = getStartLocation();
    		} else {
    			startLocation = new Location(getStartLocation().getX().getValue(),bodyStartLocation.getY().getValue());
    		}
    		canvas.drawFillRect(startLocation, getEndLocation(), backgroundColor);
    	}
    }

    private void drawCaption(DrawingCanvas canvas) {
    	if(useCaption) {
    		// The layout is rebuilt only when missing or flagged by refreshTextInfo; setCaption
    		// and setFont only assign fields, so their values appear after such a rebuild.
    		if(textLayout == null || textLayout.isRefreshRequired()) {
    			buildTextLayout();
    		}
    		// The caption is drawn clipped to this control's clipping rectangle.
    		canvas.drawText(textLayout, getClippingRect());
    	}
    }

    private void drawChildren(DrawingCanvas canvas, DrawingType drawingType) {
        for(AbstractControl childControl : childControls) {
            // A child is skipped when invisible; on outputs other than the viewer it is also
            // skipped when marked hidden for print or image save, and it must list the drawing
            // type among its accepted outputs.
            if(childControl.getVisible() && (drawingType == DrawingType.Viewer || !childControl.getHideControlOnPrintOrSaveImage())) {
                if(childControl.getAcceptOutputSettingList().contains(drawingType)) {
                    childControl.drawControl(canvas, drawingType);
                }
            }
        }
    }


    private void drawBorder2(DrawingCanvas canvas) {
    	if(borderVisible) {
    		// A disabled or empty caption leaves no gap, so the plain border is drawn.
    		if(!useCaption || caption.equals("")) {
        		drawRectangleBorder(canvas);
        	} else {
        		drawBorderWithCaptionGap(canvas);
        	}
    	}
    }


    private void drawRectangleBorder(DrawingCanvas canvas) {
        Location startLocation = getStartLocation();
        Location endLocation = getEndLocation();

    	// Border types other than Rectangle and TopBottom draw nothing.
    	switch(borderType) {
	        case Rectangle:
	            canvas.drawRect(startLocation, endLocation, borderDashStyle, borderColor, borderWidth);
	            break;
	        case TopBottom:
	            // Top line along the start y, then the bottom line along the end y, both across
	            // the full width.
	            canvas.drawLine(startLocation.getX().getValue(), startLocation.getY().getValue(), endLocation.getX().getValue(), startLocation.getY().getValue(), borderDashStyle, borderColor, borderWidth);
	            canvas.drawLine(startLocation.getX().getValue(), endLocation.getY().getValue(), endLocation.getX().getValue(), endLocation.getY().getValue(), borderDashStyle, borderColor, borderWidth);
	            break;
	        default:
	        	// Draw nothing
	        	break;
    	}
    }


    /**
     * Same border shapes as drawRectangleBorder, but the top line runs at the caption's middle and
     * skips the caption's width.
     */
    private void drawBorderWithCaptionGap(DrawingCanvas canvas) {
    	switch(borderType) {    	
		case Rectangle:
			// Left and right sides start at the caption-middle y, not the box top.
			canvas.drawLine(bodyStartLocation.getX().getValue(), bodyStartLocation.getY().getValue(), bodyStartLocation.getX().getValue(), groupEndLocation.getY().getValue(),
                    borderDashStyle, borderColor, borderWidth);
            canvas.drawLine(groupEndLocation.getX().getValue(), bodyStartLocation.getY().getValue(), groupEndLocation.getX().getValue(), groupEndLocation.getY().getValue(),
                    borderDashStyle, borderColor, borderWidth);
            // Falls through: a rectangle also gets the top and bottom lines
		case TopBottom:
	        // With the example layout the top line runs from x 10 to 50, leaves out 50 to 150 for
	        // the caption, and resumes from 150 to the right edge, all at y 28.
	        canvas.drawLine(getStartLocation().getX().getValue(), bodyStartLocation.getY().getValue(), captionStartLocation.getX().getValue(), bodyStartLocation.getY().getValue(),
	                borderDashStyle, borderColor, borderWidth);
	        canvas.drawLine(captionEndLocation.getX().getValue(), bodyStartLocation.getY().getValue(), groupEndLocation.getX().getValue(), bodyStartLocation.getY().getValue(),
	        		borderDashStyle, borderColor, borderWidth);

	        // Bottom line along the end y stored at layout time.
	        canvas.drawLine(bodyStartLocation.getX().getValue(), groupEndLocation.getY().getValue(), groupEndLocation.getX().getValue(), groupEndLocation.getY().getValue(),
	                borderDashStyle, borderColor, borderWidth);
	        break;
        default:
        	break;
    	}
    }


    @Override
    public void refreshTextInfo() {
        if(textLayout != null) {
            textLayout.setRefreshRequired(true);
        }
    }
    
    @Override
    public void setBorderVisible(boolean borderVisible) {
		this.borderVisible = borderVisible;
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
	public void setBorderColor(Color2 borderColor) {
		this.borderColor = borderColor;
	}

	@Override
	public LineDashStyle getBorderDashStyle() {
		return borderDashStyle;
	}

	@Override
	public void setBorderDashStyle(LineDashStyle borderDashStyle) {
		this.borderDashStyle = borderDashStyle;
	}

	@Override
	public Length getBorderWidth() {
		return borderWidth;
	}
	
    @Override
    public void setBorderWidth(Length borderWidth) {
		this.borderWidth = borderWidth;
	}
    
    @Override
    public void setFont(Font font) {
    	this.font = font;
    }
    
    @Override
    public Font getFont() {
    	return font;
    }
    
    @Override
    public void setForeColor(Color2 foreColor) {
    	this.foreColor = foreColor;
    }
    
    @Override
    public Color2 getForeColor() {
    	return foreColor;
    }


    public Color2 getBackgroundColor() {
		return backgroundColor;
	}

	public void setBackgroundColor(Color2 backgroundColor) {
		this.backgroundColor = backgroundColor;
	}

	public boolean getBackgroundColorVisible() {
		return backgroundColorVisible;
	}


	public void setBackgroundColorVisible(boolean backgroundColorVisible) {
		this.backgroundColorVisible = backgroundColorVisible;
	}


	public boolean getUseCaption() {
        return useCaption;
    }

    public void setUseCaption(boolean useCaption) {
        this.useCaption = useCaption;
    }

    public String getCaption() {
        return caption;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public GroupBoxBorderType getBorderType() {
        return borderType;
    }

    public void setBorderType(GroupBoxBorderType borderType) {
        this.borderType = borderType;
    }


	@Override
	public void writeTempSaveFile(TempSaveWriter tempSaveWriter) throws Exception {

		TypeConverter typeConverter = getTypeConverter();
		HashMap<String, String> attributeMap = super.getAttributesStringMapOnTempSave();

		// These two inherited keys are dropped from the saved element.
		attributeMap.remove("margin");
		attributeMap.remove("value-hide-on-editing");
		attributeMap.put("caption", typeConverter.fieldValueConvertToString(String.class, caption));
		attributeMap.put("fore-color", typeConverter.fieldValueConvertToString(Color2.class, foreColor));
		attributeMap.put("font", typeConverter.fieldValueConvertToString(Font.class, font));
		attributeMap.put("use-caption",typeConverter.fieldValueConvertToString(boolean.class, useCaption));
		attributeMap.put("fore-color",typeConverter.fieldValueConvertToString(Color2.class, foreColor));
		attributeMap.put("background-color",typeConverter.fieldValueConvertToString(Color2.class, backgroundColor));
		attributeMap.put("background-color-visible",typeConverter.fieldValueConvertToString(boolean.class, backgroundColorVisible));
		attributeMap.put("border-color",typeConverter.fieldValueConvertToString(Color2.class, borderColor));
		attributeMap.put("border-dash-style",typeConverter.fieldValueConvertToString(LineDashStyle.class, borderDashStyle));
		attributeMap.put("border-width",typeConverter.fieldValueConvertToString(Length.class, borderWidth));
		attributeMap.put("border-visible",typeConverter.fieldValueConvertToString(boolean.class, borderVisible));
		attributeMap.put("border-type",typeConverter.fieldValueConvertToString(GroupBoxBorderType.class, borderType));
		
		// Children are written between this start element and the matching end element, so the
		// saved tree keeps the nesting of the format.
		tempSaveWriter.writeStartElement(getFormatControl().getElement().getName(), attributeMap);
		
		for(AbstractControl childControl : childControls) {
			childControl.writeTempSaveFile(tempSaveWriter);
        }
		
		tempSaveWriter.writeEndElement(getFormatControl().getElement().getName());
	}
}
