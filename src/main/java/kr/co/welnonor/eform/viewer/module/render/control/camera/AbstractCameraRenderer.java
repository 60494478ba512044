/*
 * Shared renderer for camera-style controls. It keeps fill and line paints, four icon paths that
 * subclasses fill in updateLayout, and one TextInformation for the control's caption. draw layers,
 * in order, the background, the caption, the captured image or the load-fail rectangle, the camera
 * icon and then the border rectangle, so each later layer covers the earlier ones. Several hooks
 * do other work than their names: drawBorder draws the caption, drawSelection draws the image and
 * drawContent strokes the border. updateImageData is empty because the image is read from the
 * control itself.
 */
package kr.co.welnonor.eform.viewer.module.render.control.camera;

import kr.co.welnonor.eform.type.data.Color;
import kr.co.welnonor.eform.type.enumtype.DrawingType;
import kr.co.welnonor.eform.type.enumtype.LineDashStyle;
import kr.co.welnonor.eform.type.enumtype.WordBreakType;
import kr.co.welnonor.eform.viewer.document.complete.control.AbstractControl;
import kr.co.welnonor.eform.viewer.document.complete.control.camera.AbstractCamera;
import kr.co.welnonor.eform.viewer.module.canvas.AbstractCanvas;
import kr.co.welnonor.eform.viewer.module.image.ImageData;
import kr.co.welnonor.eform.viewer.module.render.control.AbstractControlRenderer;
import kr.co.welnonor.eform.viewer.module.render.core.ShapeCore;
import kr.co.welnonor.eform.viewer.module.text.TextInformation;
import kr.co.welnonor.eform.viewer.util.UnitConverter;
import kr.co.welnonor.eform.viewer.util.type.ClipPaint;
import kr.co.welnonor.eform.viewer.util.type.ClipPath;
import kr.co.welnonor.eform.viewer.util.type.DeciMillimeter;
import kr.co.welnonor.eform.viewer.util.type.enumtype.TextType;

/**
 * Camera 렌더러
 */
public class AbstractCameraRenderer extends AbstractControlRenderer
{
    /** 배경색 브러쉬 */
    private ClipPaint backgroundPaint = null;
    /** 테두리 색 브러쉬 */
    private ClipPaint borderPaint = null;

    /** Camera Icon Body Path */
    protected ClipPath iconBodyPath = null;
    /** Camera Icon Body Line Path */
    protected ClipPath iconBodyLinePath = null;
    /** Camera Lens Path */
    protected ClipPath lensViewFinderPath = null;
    /** Camera Lens Ring Path */
    protected ClipPath lensRingPath = null;

    /** 흰색 브러쉬 */
    private ClipPaint whiteFillPaint = null;
    /** Camera Icon Body Background Line 색 브러쉬 */
    private ClipPaint iconBodyBackgroundLinePaint = null;
    /** Camera Icon Body Line 색 브러쉬 */
    private ClipPaint iconBodyLinePaint = null;
    /** 검은색 브러쉬 */
    private ClipPaint blackFillPaint = null;

    /** 텍스트 정보 */
    protected TextInformation textInformation2 = null;

    /**
     * 생성자
     * 
     * @param control - Camera 객체
     */
    public AbstractCameraRenderer(AbstractControl control)
    {
        super(control);
        initialize();
    }

    // AbstractControlRenderer Override
    @Override
    protected void drawBackground(AbstractCanvas canvas, DrawingType type)
    {
        AbstractCamera camera = (AbstractCamera)control;
        // Nothing is filled when the control hides its background color; otherwise the fill covers
        // the whole startLocation to endLocation rectangle.
        if (!camera.getBackgroundColorVisible())
            return;

        canvas.drawRect(startLocation, endLocation, backgroundPaint);
    }

    // AbstractControlRenderer Override
    @Override
    protected void drawContent(AbstractCanvas canvas, DrawingType type)
    {
        AbstractCamera camera = (AbstractCamera)control;
        // The border is stroked last in draw, over the image and icon, and is skipped when the
        // control hides it.
        if (!camera.getBorderVisible())
            return;
        canvas.drawRect(startLocation, endLocation, borderPaint);

    }

    // AbstractControlRenderer Override
    @Override
    protected void drawOverlay(AbstractCanvas canvas, DrawingType type)
    {
        AbstractCamera camera = (AbstractCamera)control;
        // In the viewer the icon always shows; when printing or saving an image it appears only if
        // the control asks for it.
        if (type != DrawingType.Viewer && !camera.getShowControlIconOnPrintOrSaveImage())
            return;
        // Drawing order shapes the icon: the 1.5pt outline stroke goes first, and the white body
        // fill then covers the inner half of that stroke, leaving a heavy outer edge; the 0.7pt
        // lines, the filled viewfinder and the white ring are drawn on top.
        canvas.drawPath(iconBodyPath, iconBodyBackgroundLinePaint);
        canvas.drawPath(iconBodyPath, whiteFillPaint);
        canvas.drawPath(iconBodyLinePath, iconBodyLinePaint);
        canvas.drawPath(lensViewFinderPath, blackFillPaint);
        canvas.drawPath(lensRingPath, whiteFillPaint);
    }

    // AbstractControlRenderer Override
    @Override
    protected void drawSelection(AbstractCanvas canvas, DrawingType type)
    {
        AbstractCamera camera = (AbstractCamera)control;
        ImageData imageData = camera.getImageData();

        // When printing or saving, an image not yet in memory may be loaded from the control's
        // cache file just for this draw.
        if (type != DrawingType.Viewer)
        {
            boolean createCacheFile = false;
            if (camera.isCreateCameraCacheFile() && imageData == null)
            {
                createCacheFile = true;
                camera.loadCacheFile();
                imageData = camera.getImageData();
            }

            // Only an image with a non-empty pixel array is drawn; otherwise the image layer stays
            // empty.
            if (imageData != null && imageData.getImagePixels() != null && imageData.getImagePixels().length > 0)
            {
                canvas.drawImage(imageData, getStartLocation(), camera.getMargin());
            }

            // An image loaded from cache here is dropped again right after drawing, while an image
            // that was already in memory is kept.
            if (createCacheFile)
            {
                camera.setImageData(null);
            }
        }
        else
        {
            // The viewer never loads from cache, and the hide flag suppresses only the image, not
            // the caption, icon or border.
            if (camera.getValueHideOnEditing())
                return;
            /* 뷰어 상태에서 이미지를 그린다. */
            if (imageData != null && imageData.getImagePixels() != null && imageData.getImagePixels().length > 0)
                canvas.drawImage(imageData, getStartLocation(), camera.getMargin());
        }
    }

    // AbstractControlRenderer Override
    @Override
    public void draw(AbstractCanvas canvas, DrawingType type)
    {
        /* 배경 그리기 */
        drawBackground(canvas, type);
        /* 문자열 그리기 */
        drawBorder(canvas, type);
        /* 로딩 실패 그림 또는 이미지를 그린다 */
        if (control.isLoadFail())
        {
            // The failure flag comes from the control's isLoadFail(), not from this renderer; on
            // failure the fail rectangle takes the image's place, and the icon and border are
            // still drawn after it.
            drawLoadFailRect(canvas, type);
        }
        else
        {
            drawSelection(canvas, type);
        }

        /* 아이콘 그리기 */
        drawOverlay(canvas, type);
        /* 테두리 그리기 */
        drawContent(canvas, type);

    }

    // AbstractControlRenderer Override
    @Override
    protected void updateImageData()
    {
    }

    // AbstractControlRenderer Override
    @Override
    protected void createPaints()
    {
        // Background and border paints follow the control's settings; the icon paints use fixed
        // colors and widths given in points and converted to pixels through the viewer's unit
        // converter.
        super.createPaints();
        AbstractCamera camera = (AbstractCamera)control;
        backgroundPaint = ShapeCore.getFillPaint(camera.getBackgroundColor());
        borderPaint = ShapeCore.getLinePaint(camera.getBorderColor(), camera.getBorderDashStyle(), camera.getBorderWidth());

        Color iconBodyBackgroundLineColor = new Color(0xFF, 0x00, 0x00, 0x00);
        LineDashStyle iconBodyBackgroundLineDashStyle = LineDashStyle.Solid;

        Color iconBodyLineColor = new Color(0xFF, 0x00, 0x00, 0x00);
        LineDashStyle iconBodyLineDashStyle = LineDashStyle.Solid;

        whiteFillPaint = ShapeCore.getFillPaint(new Color(0xFF, 0xFF, 0xFF, 0xFF));
        
        UnitConverter unitConverter = control.getEFormViewer().getUnitConverter();
        float iconBodyBackgroundLineWidth = unitConverter.convertPtToPixel(1.5f);
        float iconBodyLineWidth = unitConverter.convertPtToPixel(0.7f);

        iconBodyBackgroundLinePaint = ShapeCore.getLinePaint(iconBodyBackgroundLineColor, iconBodyBackgroundLineDashStyle,
                iconBodyBackgroundLineWidth);
        iconBodyLinePaint = ShapeCore.getLinePaint(iconBodyLineColor, iconBodyLineDashStyle, iconBodyLineWidth);

        blackFillPaint = ShapeCore.getFillPaint(new Color(0xFF, 0x00, 0x00, 0x00));
    }

    // AbstractControlRenderer Override
    @Override
    protected void updateTextInformation()
    {
        AbstractCamera camera = (AbstractCamera)control;

        // Any previous caption is released before a new one is built, so only one is held at a
        // time.
        if (textInformation2 != null)
        {
            textInformation2.release();
            textInformation2 = null;
        }
        UnitConverter unitConverter = camera.getUnitConverter();

        // The caption takes the control's font, color, text and alignment but fixes letter and
        // line spacing at 0, turns off auto font sizing and word breaking, and lays text out as
        // Multiline; initializeTextInformation is called once every setter has been applied.
        textInformation2 = new TextInformation(control.getEFormViewer());
        textInformation2.setMargin(camera.getMargin());
        textInformation2.setSize(camera.getSize());
        textInformation2.setStartLocation(startLocation);
        textInformation2.setFont(camera.getFont());
        textInformation2.setFontColor(camera.getForeColor());
        textInformation2.setText(camera.getText());
        textInformation2.setHorizontalAlign(camera.getHorizontalAlign());
        textInformation2.setVerticalAlign(camera.getVerticalAlign());
        textInformation2.setLettersSpace(new DeciMillimeter(0, unitConverter));
        textInformation2.setLinesSpace(new DeciMillimeter(0, unitConverter));
        textInformation2.setAutoFont(false);
        textInformation2.setWordBreak(false);
        textInformation2.setWordBreakType(WordBreakType.None);
        textInformation2.setTextType(TextType.Multiline);
        textInformation2.initializeTextInformation();
    }

    // AbstractControlRenderer Override
    @Override
    public void refreshLocation()
    {
        // The caption was built with startLocation, so it is rebuilt after
        // super.refreshLocation().
        super.refreshLocation();
        updateTextInformation();
    }

    // AbstractControlRenderer Override
    @Override
    public void release()
    {
        // After this call every paint and path field is null and the caption's TextInformation has
        // been released.
        super.release();
        backgroundPaint = null;
        borderPaint = null;
        iconBodyPath = null;
        iconBodyLinePath = null;
        lensViewFinderPath = null;
        lensRingPath = null;
        whiteFillPaint = null;
        iconBodyBackgroundLinePaint = null;
        iconBodyLinePaint = null;
        blackFillPaint = null;
        textInformation2.release();
        textInformation2 = null;
    }

    // AbstractControlRenderer Override
    @Override
    protected void drawBorder(AbstractCanvas canvas, DrawingType type)
    {
        AbstractCamera camera = (AbstractCamera)control;

        // Skipped when the control hides its text; otherwise the caption is clipped to the
        // control's clipping rectangle.
        if (!camera.getTextVisible())
            return;

        canvas.drawText(textInformation2, camera.getClippingRect());
    }

}
