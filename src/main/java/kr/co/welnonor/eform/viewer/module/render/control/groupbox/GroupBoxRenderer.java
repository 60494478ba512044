/*
 * Lays out and paints a group box: a background, an optional caption, its child controls, and a
 * border that opens a gap for the caption. `updateTextInformation` measures the caption and
 * derives the caption and border rectangles that the drawing methods read from shared fields.
 * `refreshLocation` rebuilds that geometry and passes the refresh on to every child renderer.
 * `draw` paints the background, then the caption text (through `drawBorder`), then the children,
 * and finally the border lines (through `drawContent`). Because the border comes last, it is drawn
 * over any child that reaches the frame.
 */
package kr.co.welnonor.eform.viewer.module.render.control.groupbox;

import android.graphics.RectF;

import java.util.ArrayList;

import kr.co.welnonor.eform.type.enumtype.DrawingType;
import kr.co.welnonor.eform.type.enumtype.HorizontalAlign;
import kr.co.welnonor.eform.type.enumtype.VerticalAlign;
import kr.co.welnonor.eform.type.enumtype.WordBreakType;
import kr.co.welnonor.eform.viewer.document.complete.control.AbstractControl;
import kr.co.welnonor.eform.viewer.document.complete.control.groupbox.GroupBox;
import kr.co.welnonor.eform.viewer.module.canvas.AbstractCanvas;
import kr.co.welnonor.eform.viewer.module.render.control.AbstractControlRenderer;
import kr.co.welnonor.eform.viewer.module.render.core.ShapeCore;
import kr.co.welnonor.eform.viewer.module.text.TextInformation;
import kr.co.welnonor.eform.viewer.util.UnitConverter;
import kr.co.welnonor.eform.viewer.util.type.ClipPaint;
import kr.co.welnonor.eform.viewer.util.type.DeciMillimeter;
import kr.co.welnonor.eform.viewer.util.type.Location;
import kr.co.welnonor.eform.viewer.util.type.Margin;
import kr.co.welnonor.eform.viewer.util.type.Size;
import kr.co.welnonor.eform.viewer.util.type.enumtype.TextType;

public class GroupBoxRenderer extends AbstractControlRenderer
{

    private ClipPaint           backgroundPaint         = null;
    private ClipPaint           borderPaint             = null;

    /**
     * Caption rectangle corners (top-left and bottom-right) and the frame rectangle used when a
     * caption is shown; all four are rebuilt by `initializeDrawLocation`.
     */
    private Location            captionStartLocation    = null;
    private Location            captionEndLocation      = null;
    private Location            drawingStartLocation    = null;
    private Location            drawingEndLocation      = null;
    private TextInformation     textInformation         = null;

    /**
     * Pixel offset of the caption from the box's left edge, converted from 50 deci-millimetres on
     * each text update.
     */
    private float               captionLocationX        = 0f;

    public GroupBoxRenderer(AbstractControl control)
    {
        super(control);
        initialize();
    }

    // 선 그리기 전용 메소드
    private void drawBorderNotUseCaption(AbstractCanvas canvas)
    {
        GroupBox groupBox = (GroupBox) control;
        // With no caption, `Rectangle` strokes the full outline and `TopBottom` strokes only the
        // top and bottom edges at the control's own bounds; any other border type draws nothing.
        switch (groupBox.getBorderType())
        {
            case Rectangle:
                canvas.drawRect(startLocation, endLocation, borderPaint);
                break;
            case TopBottom:
                canvas.drawLine(startLocation.getX(), startLocation.getY(), endLocation.getX(), startLocation.getY(), borderPaint);
                canvas.drawLine(startLocation.getX(), endLocation.getY(), endLocation.getX(), endLocation.getY(), borderPaint);
                break;
            default:
                break;
        }
    }

    // 제목 영역을 비워두고 선 그리기 메소드
    private void drawBorderUseCaption(AbstractCanvas canvas)
    {
        GroupBox groupBox = (GroupBox) control;
        switch (groupBox.getBorderType())
        {
            // `Rectangle` draws its two side lines, which start at the caption's vertical middle
            // rather than the control's top, then falls through into `TopBottom` so the top
            // segments and the bottom line are shared by both styles.
            case Rectangle:
                // 좌
                canvas.drawLine(drawingStartLocation.getX(), drawingStartLocation.getY(), drawingStartLocation.getX(), drawingEndLocation.getY(), borderPaint);
                // 우
                canvas.drawLine(drawingEndLocation.getX(), drawingStartLocation.getY(), drawingEndLocation.getX(), drawingEndLocation.getY(), borderPaint);
                // 꼭 쉬었다가 아래로 그릴 것
            case TopBottom:
                // 상(좌)
                canvas.drawLine(startLocation.getX(), drawingStartLocation.getY(), captionStartLocation.getX(), drawingStartLocation.getY(), borderPaint);
                // 상(우)
                canvas.drawLine(captionEndLocation.getX(), drawingStartLocation.getY(), drawingEndLocation.getX(), drawingStartLocation.getY(), borderPaint);
                //하(BOTTOM)
                canvas.drawLine(drawingStartLocation.getX(), drawingEndLocation.getY(), drawingEndLocation.getX(), drawingEndLocation.getY(), borderPaint);
                break;
            default:
                break;
        }
    }

    private void drawChildControlList(AbstractCanvas canvas, DrawingType drawingType)
    {
        GroupBox groupBox = (GroupBox) control;
        ArrayList<AbstractControl> childControlList = groupBox.getChildControlList();

        // clippingRect는 GroupBox영역을 벗어난 자식컨트롤들을 보이지 않게하기 위한 처리이다
        RectF clippingRect = groupBox.getClippingRect();
        // A child is skipped when invisible. In Viewer mode any visible child is eligible; in
        // other modes, children flagged to hide on print or image save are skipped. An eligible
        // child is drawn only if its output settings list the current drawing type. Each child is
        // clipped to the group box's rectangle.
        for (AbstractControl childControl : childControlList)
        {
            if (childControl.getVisible() == false)
                continue;

            if (drawingType == DrawingType.Viewer || childControl.getHideControlOnPrintOrSaveImage() == false)
            {
                if (childControl.getOutputSettingList().contains(drawingType) == true)
                    childControl.drawControl(canvas, drawingType, clippingRect);
            }
        }
    }

    private void initializeDrawLocation(Size captionSize)
    {
        //중앙 값을 만들기 위해 2로 나눠준다.
        float halfCaptionHeight = captionSize.getHeight() / 2;

        // 그릴 위치들을 만들어 준다.
        captionStartLocation = new Location();
        // The caption begins `captionLocationX` to the right of the box's left edge and at the
        // box's top; its bottom-right corner is that point plus the measured caption size.
        captionStartLocation.setLocation(startLocation.getX() + captionLocationX, startLocation.getY());

        captionEndLocation = new Location();
        captionEndLocation.setLocation(captionStartLocation.getX() + captionSize.getWidth(), captionStartLocation.getY() + captionSize.getHeight());

        drawingStartLocation = new Location();
        // The frame's top line runs through the caption's vertical middle. Example: box top 100 px
        // and caption height 40 px give a border at y = 120, so the text straddles the line.
        drawingStartLocation.setLocation(startLocation.getX(), captionStartLocation.getY() + halfCaptionHeight);

        drawingEndLocation = new Location();
        // The frame's bottom-right corner is the control's own end location, copied into a new
        // `Location` object.
        drawingEndLocation.setLocation(endLocation.getX(), endLocation.getY());

    }

    @Override
    protected void drawBackground(AbstractCanvas canvas, DrawingType drawingType)
    {
        GroupBox groupBox = (GroupBox) control;
        if (groupBox.getBackgroundColorVisible() == true)
        {
            if (groupBox.getUseCaption() == true)
            {
                String caption = groupBox.getCaption();
                if (caption.equals("") == false)
                {
                    // When a non-empty caption is shown, the shared `startLocation` is moved down
                    // to the frame's top line before filling. The fill then starts at the border
                    // and does not cover the upper half of the caption. This changes
                    // `startLocation` itself, not a copy.
                    this.startLocation.setLocation(this.startLocation.getX(), this.drawingStartLocation.getY());
                }
            }
            canvas.drawRect(this.startLocation, this.endLocation, backgroundPaint);
        }
    }

    @Override
    protected void drawContent(AbstractCanvas canvas, DrawingType drawingType)
    {
        GroupBox groupBox = (GroupBox) control;
        if (groupBox.getBorderVisible() == true)
        {
            // Uses the same test as `drawBackground`: a caption counts only when enabled and
            // non-empty. Otherwise the border is drawn without a gap.
            if (groupBox.getUseCaption() == true && groupBox.getCaption().equals("") == false)
            {
                this.drawBorderUseCaption(canvas);
            } else
            {
                this.drawBorderNotUseCaption(canvas);
            }
        }
    }

    @Override
    public void draw(AbstractCanvas canvas, DrawingType drawingType)
    {
        // Order matters: the background goes first, the caption text second, the children on top
        // of both, and the border lines last.
        drawBackground(canvas, drawingType);
        drawBorder(canvas, drawingType);
        drawChildControlList(canvas, drawingType);
        drawContent(canvas, drawingType);
    }

    @Override
    protected void createPaints()
    {
        super.createPaints();

        GroupBox groupBox = (GroupBox) control;
        backgroundPaint = ShapeCore.getFillPaint(groupBox.getBackgroundColor());
        borderPaint = ShapeCore.getLinePaint(groupBox.getBorderColor(), groupBox.getBorderDashStyle(), groupBox.getBorderWidth());
    }

    @Override
    protected void updateTextInformation()
    {
        GroupBox groupBox = (GroupBox) control;

        // Releases the previous text object before building a new one, since this runs on every
        // location refresh.
        if (this.textInformation != null)
        {
            this.textInformation.release();
            this.textInformation = null;
        }

        UnitConverter unitConverter = this.control.getUnitConverter();

        // 제목 크기
        Size captionSize = null;
        // 제목 텍스트 크기
        Size textSize;

        // 텍스트 인포메이션 만듬 (측정만 할라고 만든거라 위치와 사이즈는 아직 설정하지 않음!)
        textInformation = new TextInformation(control.getEFormViewer());
        textInformation.setMargin(new Margin());
        textInformation.setFont(groupBox.getFont());
        textInformation.setFontColor(groupBox.getForeColor());
        textInformation.setText(groupBox.getCaption());
        textInformation.setHorizontalAlign(HorizontalAlign.Left);
        textInformation.setVerticalAlign(VerticalAlign.Middle);
        textInformation.setLettersSpace(new DeciMillimeter());
        textInformation.setLinesSpace(new DeciMillimeter());
        textInformation.setAutoFont(false);
        textInformation.setWordBreak(false);
        textInformation.setWordBreakType(WordBreakType.None);
        textInformation.setTextType(TextType.Inline);

        // The paint must be initialised before measuring, because the measured size depends on the
        // font set above.
        textInformation.initializeTextPaint();

        // 텍스트 크기 측정
        textSize = textInformation.getMeasureTextSize();

        // 텍스트를 입력할 수 있는 사이즈를 만들어 준다.
        // 텍스트의 너비는 GroupBox의 너비에서 제목 시작 위치를 뺀 값을 넘을 수 없다.
        captionLocationX = unitConverter.convertDeciMillimeterToPixel(50f);
        // Clamps the caption so it cannot run past the right edge. Example: 300 px of text in a
        // 200 px box with a 30 px offset gives min(300, 170) = 170 px.
        float captionWidth = Math.min(textSize.getWidth(), groupBox.getSize().getWidth() - captionLocationX);
        captionSize = new Size();
        captionSize.setSize(captionWidth, textSize.getHeight());

        // DrawLocation 잡기
        initializeDrawLocation(captionSize);

        // 사이즈 조정
        textInformation.setStartLocation(captionStartLocation);
        // The text box is positioned and sized only after the geometry exists, and then laid out
        // with `initializeTextInformation`.
        textInformation.setSize(captionSize);

        // 만들기 시작
        textInformation.initializeTextInformation();
    }

    @Override
    public void refresh()
    {
        super.refresh();
        // Refreshes every child's renderer after the group box's own refresh.
        ArrayList<AbstractControl> childControlList = ((GroupBox) this.control).getChildControlList();
        for (AbstractControl childControl : childControlList)
        {
            AbstractControlRenderer renderer = childControl.getRenderer();
            renderer.refresh();
        }
    }

    @Override
    public void refreshLocation()
    {
        super.refreshLocation();
        // Runs after `super.refreshLocation()`, so the caption and frame geometry are derived from
        // `startLocation` and `endLocation` as the base refresh leaves them; the children are then
        // refreshed after that.
        updateTextInformation();

        ArrayList<AbstractControl> childControlList = ((GroupBox) this.control).getChildControlList();
        for (AbstractControl childControl : childControlList)
        {
            AbstractControlRenderer renderer = childControl.getRenderer();
            renderer.refreshLocation();
        }
    }

    @Override
    public void release()
    {
        super.release();
        backgroundPaint = null;
        borderPaint = null;
        if (captionStartLocation != null)
        {
            captionStartLocation.release();
            captionStartLocation = null;
        }

        if (captionEndLocation != null)
        {
            captionEndLocation.release();
            captionEndLocation = null;
        }

        if (drawingStartLocation != null)
        {
            drawingStartLocation.release();
            drawingStartLocation = null;
        }

        if (drawingEndLocation != null)
        {
            drawingEndLocation.release();
            drawingEndLocation = null;
        }

        textInformation.release();
        textInformation = null;
    }

    @Override
    protected void drawBorder(AbstractCanvas canvas, DrawingType drawingType)
    {
        GroupBox groupBox = (GroupBox) control;
        if (groupBox.getUseCaption() == true)
        {
            // This override draws the caption text, not a border; the border lines are drawn later
            // by `drawContent`.
            canvas.drawText(textInformation);
        }
    }
}
