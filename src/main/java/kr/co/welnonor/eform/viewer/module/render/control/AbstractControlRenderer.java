/*
 * Base for renderers that draw one form control on an AbstractCanvas, either on screen or into a
 * PDF. initialize loads the UI style, computes the control's absolute start and end points from
 * its parent control or section renderer, and builds paints for load-failure, required-input,
 * validation and input-order outlines. It also creates a text block that shows the control id.
 * Subclasses provide draw and may override the empty update hooks and drawing stages. The refresh
 * methods rerun parts of initialize when position, colors, text or images change, and the bounded
 * draw overload clips to a rectangle before delegating to draw.
 */
package kr.co.welnonor.eform.viewer.module.render.control;

import android.graphics.Canvas;
import android.graphics.RectF;
import android.graphics.Region;

import com.welnonor.pdf.document.PdfCanvas;

import kr.co.welnonor.eform.type.data.Color;
import kr.co.welnonor.eform.type.enumtype.DrawingType;
import kr.co.welnonor.eform.type.enumtype.HorizontalAlign;
import kr.co.welnonor.eform.type.enumtype.LineDashStyle;
import kr.co.welnonor.eform.type.enumtype.VerticalAlign;
import kr.co.welnonor.eform.type.enumtype.WordBreakType;
import kr.co.welnonor.eform.ui.runoption.runoptionstyle.RequiredInputStyle;
import kr.co.welnonor.eform.ui.runoption.runoptionstyle.UiStyle;
import kr.co.welnonor.eform.ui.runoption.runoptionstyle.ValidationStyle;
import kr.co.welnonor.eform.util.IRelease;
import kr.co.welnonor.eform.viewer.document.complete.control.AbstractControl;
import kr.co.welnonor.eform.viewer.document.complete.control.IValidation;
import kr.co.welnonor.eform.viewer.document.complete.section.AbstractSection;
import kr.co.welnonor.eform.viewer.module.canvas.AbstractCanvas;
import kr.co.welnonor.eform.viewer.module.render.core.ShapeCore;
import kr.co.welnonor.eform.viewer.module.text.TextInformation;
import kr.co.welnonor.eform.viewer.util.UnitConverter;
import kr.co.welnonor.eform.viewer.util.type.ClipPaint;
import kr.co.welnonor.eform.viewer.util.type.DeciMillimeter;
import kr.co.welnonor.eform.viewer.util.type.Font;
import kr.co.welnonor.eform.viewer.util.type.Location;
import kr.co.welnonor.eform.viewer.util.type.Point;
import kr.co.welnonor.eform.viewer.util.type.Size;
import kr.co.welnonor.eform.viewer.util.type.enumtype.TextType;

//**********************************************************************
//CONTROL 렌더러의 Abstract Class
//**********************************************************************
public abstract class AbstractControlRenderer implements IRelease
{
    protected AbstractControl control = null;         //CONTROL 정보 개체

    //**********************************************************************
    //Control 렌더링 정보 개체
    //**********************************************************************
    protected Location startLocation = new Location();               		//출력 시작점
    /**
     * Always start plus control size, recomputed by updateLocation.
     */
    protected Location endLocation = new Location();                 		//출력 종료점
    protected ClipPaint loadFailPaint = null;                           //로드 실패시 표시되는 빨간색 테두리에 대한 Paint 개체
    protected ClipPaint validationErrorBackgroundPaint = null;        //검증오류 발생시 표시되는 배경에 대한 Paint 개체
    protected ClipPaint validationErrorBorderPaint = null;           	//검증오류 발생시 표시되는 테두리에 대한 Paint 개체
    /**
     * Copied from the UI style in initialize; they only decide which layers drawValidation and
     * drawRequiredInput paint.
     */
    private boolean validationErrorBackgroundVisible = false;
    private boolean validationErrorBorderVisible = false;

    /**
     * Shows the control id; drawLoadFailRect paints it over the failure X.
     */
    protected TextInformation textInformation = null;

    private ClipPaint inputControlOrderPaint = null;

    private ClipPaint requiredInputErrorBackgroundPaint = null;
    private ClipPaint requiredInputErrorBorderPaint = null;

    private boolean requiredInputErrorBackgroundVisible = false;
    private boolean requiredInputErrorBorderVisible = false;

    /**
     * createPaints reads this, so it has to be set first; initialize does that before any paint is
     * built.
     */
    private UiStyle uiStyle = null;


    public AbstractControlRenderer(AbstractControl control)
    {
        this.control = control;
    }


    /**
     * Subclasses draw the whole control here; the bounded overload below calls it inside a clip.
     */
    public abstract void draw(AbstractCanvas abstractCanvas, DrawingType drawingType);
    protected void drawBackground(AbstractCanvas abstractCanvas, DrawingType drawingType) {}
    protected void drawContent(AbstractCanvas abstractCanvas, DrawingType drawingType) {}
    protected void drawOverlay(AbstractCanvas abstractCanvas, DrawingType drawingType) {}
    protected void drawSelection(AbstractCanvas abstractCanvas, DrawingType drawingType) {}
    public void drawSaveError(AbstractCanvas abstractCanvas, DrawingType drawingType) { }
    protected void drawBorder(AbstractCanvas abstractCanvas, DrawingType drawingType) {}

    /**
     * Builds a fixed text layout: 12-point font, top-left alignment, no word breaking, text equal
     * to the control id, placed at startLocation using the control's margin and size.
     */
    protected void createTextInformation()
    {
        UnitConverter unitConverter = this.control.getUnitConverter();

        this.textInformation = new TextInformation(this.control.getEFormViewer());
        this.textInformation.setMargin(this.control.getMargin());
        this.textInformation.setSize(this.control.getSize());
        this.textInformation.setStartLocation(this.startLocation);
        this.textInformation.setFont(new Font("나눔고딕 ExtraBold", new Point(12.0F, unitConverter)));
        this.textInformation.setFontColor(new Color(0xFF, 0x00, 0x00, 0x00));
        this.textInformation.setText(this.control.getId());
        this.textInformation.setHorizontalAlign(HorizontalAlign.Left);
        this.textInformation.setVerticalAlign(VerticalAlign.Top);
        this.textInformation.setLettersSpace(new DeciMillimeter());
        this.textInformation.setLinesSpace(new DeciMillimeter());
        this.textInformation.setAutoFont(false);
        this.textInformation.setWordBreak(false);
        this.textInformation.setWordBreakType(WordBreakType.None);
        this.textInformation.setTextType(TextType.Multiline);
        this.textInformation.initializeTextInformation();
    }

    /**
     * The parent control takes precedence over the section. For example, a parent start of
     * (100,50), a control location of (20,10) and a size of 80x30 give start (120,60) and end
     * (200,90). With neither parent, start keeps its previous value. This relies on the parent
     * renderer's location already being current.
     */
    protected void updateLocation()
    {
        AbstractControl parentControl = this.control.getParentControl();
        AbstractSection parentSection = this.control.getParentSection();
        Location controlLocation = this.control.getLocation();
        Size controlSize = this.control.getSize();

        if (parentControl != null)
        {
            Location parentControlStartLocation = parentControl.getRenderer().getStartLocation();
            this.startLocation.setLocation(parentControlStartLocation.getX() + controlLocation.getX(), parentControlStartLocation.getY() + controlLocation.getY());
        }
        else if (parentSection != null)
        {
            Location parentSectionStartLocation = parentSection.getRenderer().getStartLocation();
            this.startLocation.setLocation(parentSectionStartLocation.getX() + controlLocation.getX(), parentSectionStartLocation.getY() + controlLocation.getY());
        }

        this.endLocation.setLocation(this.startLocation.getX() + controlSize.getWidth(), this.startLocation.getY() + controlSize.getHeight());
    }


    protected void updateTextInformation() { }

    protected void updateLayout() { }

    protected void updateImageData() { }


    //**********************************************************************
    //Control을 지정한 위치에 출력
    //**********************************************************************
    public void draw(AbstractCanvas abstractCanvas, DrawingType drawingType, RectF bound)
    {
        //CONTROL을 출력한다.
        if(drawingType != DrawingType.Pdf)
        {
            // The canvas is saved and restored around the clip, so the clip does not affect later
            // drawing on the same canvas.
            Canvas canvas = abstractCanvas.getCanvas();
            canvas.save();

            canvas.clipRect(bound, Region.Op.INTERSECT);
            draw(abstractCanvas, drawingType);

            canvas.restore();
        }
        else
        {
            PdfCanvas canvas = abstractCanvas.getPdfCanvas();
            canvas.saveState();

            UnitConverter unitConverter = control.getUnitConverter();

            // PDF y grows upward from the bottom, so the clip's bottom edge is measured from the
            // section height. For example, a height of 1000 and bound.bottom 800 give y 200 before
            // the pixel conversion.
            float sectionHeight = control.getEFormViewer().getDocumentFinder().getDocument().getFormSection().getSize().getHeight();

            canvas.rectangle(unitConverter.convertPixelToPdfPixel(bound.left), unitConverter.convertPixelToPdfPixel(sectionHeight - bound.bottom), unitConverter.convertPixelToPdfPixel(bound.width()), unitConverter.convertPixelToPdfPixel(bound.height()));
            canvas.clip();

            // In PDF a clip only takes effect with a path-ending operator, so newPath ends the
            // rectangle without painting it; stroke afterwards paints any path that draw left
            // open.
            canvas.newPath();
            draw(abstractCanvas, drawingType);
            canvas.stroke();

            canvas.restoreState();
        }
    }
    public void drawInputFocusRect(AbstractCanvas abstractCanvas)
    {
        // Outline drawn with the 2-point input-order paint from createPaints.
        abstractCanvas.drawRect(this.startLocation, this.endLocation, this.inputControlOrderPaint);
    }
    /**
     * A red-outline rectangle plus both diagonals forms an X across the control; the id text is
     * then drawn, clipped to the control's clipping rectangle. It needs createPaints and
     * createTextInformation to have run.
     */
    public void drawLoadFailRect(AbstractCanvas abstractCanvas, DrawingType drawingType)
    {
        abstractCanvas.drawRect(this.startLocation, this.endLocation, this.loadFailPaint);

        // X표 그리기
        Location start = getStartLocation();
        Location end = getEndLocation();
        abstractCanvas.drawLine(start , end , loadFailPaint);
        abstractCanvas.drawLine(end.getX(), start.getY(), start.getX(), end.getY(), loadFailPaint);

        abstractCanvas.drawText(this.textInformation, this.control.getClippingRect());
    }
    public void drawRequiredInput(AbstractCanvas abstractCanvas)
    {
        // Paints only while the control reports a required-input error; the background goes first
        // so the border stays on top.
        if (this.control.isRequiredInputCheckError())
        {
            if (requiredInputErrorBackgroundVisible)
            {
                abstractCanvas.drawRect(this.startLocation, this.endLocation, this.requiredInputErrorBackgroundPaint);
            }
            if (this.requiredInputErrorBorderVisible)
            {
                abstractCanvas.drawRect(this.startLocation, this.endLocation, this.requiredInputErrorBorderPaint);
            }
        }
    }
    public void drawValidation(AbstractCanvas abstractCanvas)
    {
        if (this.control.isValidationCheckError())
        {
            // The cast means this path is only valid for controls implementing IValidation;
            // validation is rerun, and the highlight is drawn only while it still fails.
            if (!((IValidation) control).checkValidation())
            {
                if (validationErrorBackgroundVisible)
                {
                    abstractCanvas.drawRect(this.startLocation, this.endLocation, this.validationErrorBackgroundPaint);
                }
                if (validationErrorBorderVisible)
                {
                    abstractCanvas.drawRect(this.startLocation, this.endLocation, this.validationErrorBorderPaint);
                }
            }
        }
    }
    /**
     * The load-failure paint is a fixed 5-point solid line and the input-order paint a fixed
     * 2-point line; the validation and required-input paints take their colors and widths from the
     * UI style.
     */
    protected void createPaints()
    {
        RequiredInputStyle requiredInputStyle = this.uiStyle.getRequiredInputStyle();
        ValidationStyle validationStyle = this.uiStyle.getValidationStyle();

        UnitConverter unitConverter = this.control.getUnitConverter();

        this.loadFailPaint = ShapeCore.getLinePaint(new Color(0xFF, 0xFF, 0x00, 0x00), LineDashStyle.Solid, new Point(5.0F, unitConverter));
        this.validationErrorBackgroundPaint = ShapeCore.getFillPaint(validationStyle.getBackgroundColor());
        this.validationErrorBorderPaint = ShapeCore.getLinePaint(validationStyle.getBorderColor(), LineDashStyle.Solid, new Point(validationStyle.getBorderWidth(), unitConverter));
        this.requiredInputErrorBackgroundPaint = ShapeCore.getFillPaint(requiredInputStyle.getBackgroundColor());
        this.requiredInputErrorBorderPaint = ShapeCore.getLinePaint(requiredInputStyle.getBorderColor(), LineDashStyle.Solid, new Point(requiredInputStyle.getBorderWidth(), unitConverter));
        this.inputControlOrderPaint = ShapeCore.getLinePaint(new Color(200, 196, 48, 51), LineDashStyle.Solid, new Point(2.0F, unitConverter));
    }


    public Location getEndLocation()
    {
        return this.endLocation;
    }
    public Location getStartLocation()
    {
        return this.startLocation;
    }






    //**********************************************************************
    //CONTROL를 초기화
    //**********************************************************************
    protected void initialize()
    {
        // Order matters: the style comes first for createPaints, and the location is computed
        // before layout and text because the text block is placed at startLocation; visibility
        // flags are read last.
        this.uiStyle = this.control.getEFormViewer().getUiStyle();
        updateLocation();
        createPaints();
        updateLayout();
        updateTextInformation();
        createTextInformation();
        updateImageData();

        RequiredInputStyle requiredInputStyle = this.uiStyle.getRequiredInputStyle();
        this.requiredInputErrorBackgroundVisible = requiredInputStyle.isBackgroundVisible();
        this.requiredInputErrorBorderVisible = requiredInputStyle.isBorderVisible();

        ValidationStyle validationStyle =  this.uiStyle.getValidationStyle();
        this.validationErrorBackgroundVisible = validationStyle.isBackgroundVisible();
        this.validationErrorBorderVisible = validationStyle.isBorderVisible();
    }
    /**
     * Reruns every initialization step, including a new text block and new paints.
     */
    public void refresh()
    {
        initialize();
    }
    public void refreshColorInformation()
    {
        createPaints();
    }
    public void refreshImageData()
    {
        updateImageData();
    }
    /**
     * Only position and layout are recomputed; text and images keep their previous data.
     */
    public void refreshLocation()
    {
        updateLocation();
        updateLayout();
    }
    public void refreshTextInformation()
    {
        updateTextInformation();
    }
    @Override
    public void release()
    {
        // After release the renderer holds no control, locations or paints, so draw and refresh
        // calls can no longer be used.
        this.control = null;

        if(this.startLocation != null) {
            this.startLocation.release();
            this.startLocation = null;
        }
        if(this.endLocation != null) {
            this.endLocation.release();
            this.endLocation = null;
        }

        this.loadFailPaint = null;

        if(this.textInformation != null) {
            this.textInformation.release();
        }
        this.textInformation = null;

        this.inputControlOrderPaint = null;

        this.requiredInputErrorBorderPaint = null;
        this.requiredInputErrorBackgroundPaint = null;

        this.validationErrorBorderPaint = null;
        this.validationErrorBackgroundPaint = null;
		this.uiStyle = null;
    }
    //**********************************************************************
    //CONTROL 출력 시작/종료 지점을 설정한다.
    //**********************************************************************
    public void setEndLocation(Location value)
    {
        // Replaces the stored object; the next updateLocation writes into this new instance.
        this.endLocation = value;
    }
    public void setStartLocation(Location value)
    {
        this.startLocation = value;
    }
}
