/*
 * Renders form drawing calls into a PDF page by turning the viewer's pixel-based, top-down
 * coordinates into calls on a PdfCanvas, mostly through PdfCore helpers. Every position is first
 * flipped against the form height, read once in the constructor, and then scaled with the shared
 * UnitConverter, so a form point (x, y) becomes (convert(x), convert(formHeight - y)). Shapes
 * choose between a fill call and a stroke call from the paint's style. Text calls build a PdfFont
 * each time and fall back to the font loaded by setDefaultFont, so that method has to succeed
 * before text is drawn. The Android Path, Paint and RectF shape overloads draw nothing and
 * getCanvas returns null, so output comes from the ClipPaint, Location, ClipPath, image and text
 * entry points.
 */
package kr.co.welnonor.eform.viewer.module.canvas;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import com.welnonor.pdf.document.PdfCanvas;
import com.welnonor.pdf.document.PdfFont;
import com.welnonor.pdf.exception.FileReadException;
import com.welnonor.pdf.exception.FontNotFoundException;
import com.welnonor.pdf.font.FontManager;

import kr.co.welnonor.eform.type.data.Color;
import kr.co.welnonor.eform.viewer.EFormViewer;
import kr.co.welnonor.eform.viewer.module.image.ImageData;
import kr.co.welnonor.eform.viewer.module.render.core.PdfCore;
import kr.co.welnonor.eform.viewer.module.text.Paragraph;
import kr.co.welnonor.eform.viewer.module.text.TextInformation;
import kr.co.welnonor.eform.viewer.util.UnitConverter;
import kr.co.welnonor.eform.viewer.util.type.ClipPaint;
import kr.co.welnonor.eform.viewer.util.type.ClipPath;
import kr.co.welnonor.eform.viewer.util.type.ClipPathData;
import kr.co.welnonor.eform.viewer.util.type.Font;
import kr.co.welnonor.eform.viewer.util.type.Location;
import kr.co.welnonor.eform.viewer.util.type.Margin;
import kr.co.welnonor.eform.viewer.util.type.Size;
import kr.co.welnonor.eform.viewer.util.type.enumtype.ClipPathType;
import kr.co.welnonor.eform.viewer.util.type.enumtype.FontStyle;
import kr.co.welnonor.eform.viewer.util.type.enumtype.ImageDisplayMode;

import org.apache.log4j.Logger;

public class PdfExportCanvas extends AbstractCanvas{


    /**
     * Shared by every instance; both font-load failure paths log through it.
     */
    private static final Logger Log = Logger.getLogger(PdfExportCanvas.class);
    /**
     * Target of all drawing; set by the constructor and nulled by release, so no drawing may
     * follow release.
     */
    private PdfCanvas canvas = null;
    private Context context = null;
    private UnitConverter unitConverter = null;
    /**
     * Form height in viewer pixels, used to flip each Y value because the form measures Y downward
     * and the PDF page measures it upward.
     */
    private float formHeight = 0f;
    /**
     * Stays null until setDefaultFont loads a font; getCurrentFont returns it whenever the
     * requested font cannot be loaded.
     */
    private PdfFont defaultFont = null;

    public PdfExportCanvas(PdfCanvas canvas, Context context, EFormViewer eFormViewer)
    {
        this.canvas = canvas;
        this.context = context;

        this.unitConverter = eFormViewer.getUnitConverter();
        // Read once here, so a later change to the form section size is not seen by this canvas.
        formHeight = eFormViewer.getDocumentFinder().getDocument().getFormSection().getSize().getHeight();
    }

    /**
     * Builds the PdfFont for one text run: loads it by name, falls back to defaultFont on a load
     * error, and then sets italic, bold, size and colour on the returned object. For the family
     * named by the literal below, bold is chosen by loading a separate Bold face rather than by
     * setBold. Size comes from the paragraph's pixel font size converted to PDF units.
     */
    private PdfFont getCurrentFont(Font font, Color fontColor, Paragraph paragraph)
    {
        FontStyle italicFontStyle = FontStyle.Italic;
        boolean isItalicFont = font.getFontStyleList().contains(italicFontStyle);

        FontStyle boldFontStyle = FontStyle.Bold;
        boolean isBoldFont = font.getFontStyleList().contains(boldFontStyle);

        // 볼드 여부를 나눔체 분기에서 분기해서 이용하기위해 나눔체 폰트 여부를 불리언값으로 저장함
        boolean isNanumFont = false;

        PdfFont pdfFont = null;

        try {

            String fontName = font.getName();
            // For this family a name that already contains ExtraBold is loaded as given; any other
            // name is reduced to the plain or Bold face, so only the bold style flag picks the
            // weight.
            if( fontName.contains("나눔고딕")) {
                isNanumFont = true;
                if( fontName.contains("ExtraBold") ) {
                    pdfFont = FontManager.getPdfFont(fontName);
                }
                else {
                    if( isBoldFont ) {
                        pdfFont = FontManager.getPdfFont("나눔고딕 Bold");
                    }
                    else {
                        pdfFont = FontManager.getPdfFont("나눔고딕");
                    }
                }
            }else{
                pdfFont = FontManager.getPdfFont(font.getName());
            }
        }
        catch (FileReadException e) {
            Log.error("[ CLIP e-Form ] : "+e.getMessage(), e);
            pdfFont = defaultFont;
        }
        catch (FontNotFoundException e) {
            pdfFont = defaultFont;
        }
        // The style is set on whichever object came back, the loaded font or defaultFont.
        pdfFont.setItalic(isItalicFont);

        // 위에서 볼드 여부를 나눔체 분기에서 분기해서 이용하기위해 불리언값을 저장하였기 때문에 아래 첨부한 코드를 나눔체의 조건을 부합한 경우에 이용하지 않도록 설정합니다
        if( !isNanumFont ){
            pdfFont.setBold(isBoldFont);
        }
        // The paragraph size is in viewer pixels, so a 12 px paragraph becomes
        // convertPixelToPdfPixel(12) points.
        pdfFont.setSize(this.unitConverter.convertPixelToPdfPixel(paragraph.getFontSize()));
        pdfFont.setColor(fontColor.getRed(),fontColor.getGreen(),fontColor.getBlue());

        return pdfFont;
    }

    @Override
    public void drawPath(Path path, Paint paint) {

    }

    @Override
    public void drawRect(float left, float top, float right, float bottom, Paint clipPaint) {

    }

    @Override
    public void drawRect(RectF rectF, Paint clipPaint) {

    }

    @Override
    public void drawCircle(Location centerPoint, Size circleSize, ClipPaint clipPaint)
    {

        // Half the width and half the height are the two radii, so a 40 by 20 px circle gives
        // radii of 20 and 10 px before conversion.
        float circleWidth = circleSize.getWidth()/2;
        circleWidth = this.unitConverter.convertPixelToPdfPixel(circleWidth);

        float circleHeight = circleSize.getHeight()/2;
        circleHeight = this.unitConverter.convertPixelToPdfPixel(circleHeight);


        float locationX = this.unitConverter.convertPixelToPdfPixel(centerPoint.getX());
        // The centre Y is flipped: with formHeight 1000 and centre Y 300 the value converted is
        // 700.
        float locationY = this.unitConverter.convertPixelToPdfPixel(this.formHeight-centerPoint.getY());
        float lineWidth = clipPaint.getLineWidth().getValue();
        lineWidth = this.unitConverter.convertPixelToPdfPixel(lineWidth);

        Location center = new Location();
        center.setLocation(locationX, locationY);

        Size size = new Size();
        size.setSize(circleWidth, circleHeight);

        // FILL draws a filled circle with no line settings; any other style strokes, passing both
        // the converted width and the unconverted original width.
        if (clipPaint.getStyle() == Paint.Style.FILL) {
            PdfCore.drawFillCircle(this.canvas, center, size, clipPaint.getClipColor());
        }else{

            PdfCore.drawCircle(this.canvas, center, size, clipPaint.getClipColor(), clipPaint.getLineDashStyle(),clipPaint.getLineWidth().getOriginalValue(),lineWidth);
        }
    }

    @Override
    public void drawRect(Location startLocation, Size rectSize, ClipPaint clipPaint)
    {
        // Width and height are scaled but stay positive, while only the start corner is flipped,
        // so PdfCore receives the flipped top-left corner and an unflipped size.
        float width = this.unitConverter.convertPixelToPdfPixel(rectSize.getWidth());
        float height = this.unitConverter.convertPixelToPdfPixel(rectSize.getHeight());

        float locationX = this.unitConverter.convertPixelToPdfPixel(startLocation.getX());
        float locationY = this.unitConverter.convertPixelToPdfPixel(this.formHeight-startLocation.getY());

        Location location = new Location();
        location.setLocation(locationX, locationY);

        Size size = new Size();
        size.setSize(width, height);

        if (clipPaint.getStyle() == Paint.Style.FILL) {
            PdfCore.drawFillRect(this.canvas, location, size, clipPaint.getClipColor());
        }else{

            // The stroke call gets the line width's original value, not a converted one.
            PdfCore.drawRect(this.canvas, location, size, clipPaint.getLineDashStyle(), clipPaint.getClipColor(),clipPaint.getLineWidth().getOriginalValue());
        }
    }

    @Override
    public void drawRect(Location startLocation, Location endLocation, ClipPaint clipPaint)
    {
        // Size is the corner difference: start (10, 20) and end (110, 70) give 100 by 50 px before
        // conversion; an end left of or above the start gives a negative size.
        float width = this.unitConverter.convertPixelToPdfPixel(endLocation.getX()-startLocation.getX());
        float height = this.unitConverter.convertPixelToPdfPixel(endLocation.getY()-startLocation.getY());

        float locationX = this.unitConverter.convertPixelToPdfPixel(startLocation.getX());
        float locationY = this.unitConverter.convertPixelToPdfPixel(this.formHeight-startLocation.getY());

        Location location = new Location();
        location.setLocation(locationX, locationY);

        Size size = new Size();
        size.setSize(width, height);

        if (clipPaint.getStyle() == Paint.Style.FILL) {
            PdfCore.drawFillRect(this.canvas, location, size, clipPaint.getClipColor());
        }else{

            PdfCore.drawRect(this.canvas, location, size, clipPaint.getLineDashStyle(), clipPaint.getClipColor(),clipPaint.getLineWidth().getOriginalValue());
        }
    }

    @Override
    public void drawRoundRect(Location startLocation, Location endLocation, float radius, ClipPaint clipPaint)
    {
        float width = this.unitConverter.convertPixelToPdfPixel(endLocation.getX()-startLocation.getX());
        float height = this.unitConverter.convertPixelToPdfPixel(endLocation.getY()-startLocation.getY());

        float locationX = this.unitConverter.convertPixelToPdfPixel(startLocation.getX());
        // Only the start corner's Y is flipped; the end corner only feeds the size.
        float locationY = this.unitConverter.convertPixelToPdfPixel(this.formHeight-startLocation.getY());

        Location location = new Location();
        location.setLocation(locationX, locationY);

        Size size = new Size();
        size.setSize(width, height);

        // The radius is passed as given, without unit conversion, to both the fill and the stroke
        // helper.
        if (clipPaint.getStyle() == Paint.Style.FILL) {
            PdfCore.drawRoundFillRect(this.canvas, location, size, clipPaint.getClipColor(), radius);
        }else{

            PdfCore.drawRoundRect(this.canvas, location, size, clipPaint.getClipColor(), clipPaint.getLineDashStyle(),clipPaint.getLineWidth().getOriginalValue(),radius);
        }
    }

    @Override
    public void drawLine(Location startLocation, Location endLocation, ClipPaint clipPaint)
    {

        // Both end points are flipped separately, so a line from Y 100 to Y 200 on a 1000 px form
        // runs from 900 down to 800 before scaling.
        float locationStartX = this.unitConverter.convertPixelToPdfPixel(startLocation.getX());
        float locationStartY = this.unitConverter.convertPixelToPdfPixel(this.formHeight-startLocation.getY());

        float locationEndX = this.unitConverter.convertPixelToPdfPixel(endLocation.getX());
        float locationEndY = this.unitConverter.convertPixelToPdfPixel(this.formHeight-endLocation.getY());

        Location pdfStartLocation = new Location();
        pdfStartLocation.setLocation(locationStartX, locationStartY);

        Location pdfEndLocation = new Location();
        pdfEndLocation.setLocation(locationEndX, locationEndY);


        PdfCore.drawLine(this.canvas, pdfStartLocation, pdfEndLocation, clipPaint.getLineDashStyle(),clipPaint.getClipColor(),clipPaint.getLineWidth().getOriginalValue());
    }

    /**
     * Same conversion as the Location overload, taking raw form-pixel coordinates.
     */
    @Override
    public void drawLine(float x1, float y1, float x2, float y2, ClipPaint clipPaint)
    {

        float locationStartX = this.unitConverter.convertPixelToPdfPixel(x1);
        float locationStartY = this.unitConverter.convertPixelToPdfPixel(this.formHeight-y1);

        float locationEndX = this.unitConverter.convertPixelToPdfPixel(x2);
        float locationEndY = this.unitConverter.convertPixelToPdfPixel(this.formHeight-y2);

        Location pdfStartLocation = new Location();
        pdfStartLocation.setLocation(locationStartX, locationStartY);

        Location pdfEndLocation = new Location();
        pdfEndLocation.setLocation(locationEndX, locationEndY);


        PdfCore.drawLine(this.canvas, pdfStartLocation, pdfEndLocation, clipPaint.getLineDashStyle(),clipPaint.getClipColor(),clipPaint.getLineWidth().getOriginalValue());
    }

    /**
     * Emits each path command straight onto the PDF canvas in list order and then paints the whole
     * path once, filled or stroked. MoveTo should come first so later segments have a current
     * point. Path types without a case here add nothing.
     */
    @Override
    public void drawPath(ClipPath clipPath, ClipPaint clipPaint)
    {

        for( ClipPathData clipPathData : clipPath.getPathList() )
        {
            ClipPathType clipPathType = clipPathData.getClipPathType();

            switch (clipPathType)
            {
                case MoveTo:
                {
                    float locationX = this.unitConverter.convertPixelToPdfPixel(clipPathData.getX1());
                    float locationY = this.unitConverter.convertPixelToPdfPixel(this.formHeight-clipPathData.getY1());

                    this.canvas.moveTo(locationX, locationY);
                    break;
                }
                case LineTo:
                {
                    float locationX = this.unitConverter.convertPixelToPdfPixel(clipPathData.getX1());
                    float locationY = this.unitConverter.convertPixelToPdfPixel(this.formHeight-clipPathData.getY1());

                    this.canvas.lineTo(locationX, locationY);
                    break;
                }
                // Control points and end point are each flipped and scaled the same way, keeping
                // the curve's shape after the Y axis is inverted.
                case CubicTo:
                {
                    float locationX1 = this.unitConverter.convertPixelToPdfPixel(clipPathData.getX1());
                    float locationY1 = this.unitConverter.convertPixelToPdfPixel(this.formHeight-clipPathData.getY1());

                    float locationX2 = this.unitConverter.convertPixelToPdfPixel(clipPathData.getX2());
                    float locationY2 = this.unitConverter.convertPixelToPdfPixel(this.formHeight-clipPathData.getY2());

                    float locationX3 = this.unitConverter.convertPixelToPdfPixel(clipPathData.getX3());
                    float locationY3 = this.unitConverter.convertPixelToPdfPixel(this.formHeight-clipPathData.getY3());

                    this.canvas.curveTo(locationX1, locationY1, locationX2, locationY2, locationX3, locationY3);
                    break;
                }
                case AddRect:
                {
                    float left = this.unitConverter.convertPixelToPdfPixel(clipPathData.getLeft());
                    float top = this.unitConverter.convertPixelToPdfPixel(this.formHeight-clipPathData.getTop());
                    float right = this.unitConverter.convertPixelToPdfPixel(clipPathData.getRight());
                    float bottom = this.unitConverter.convertPixelToPdfPixel(this.formHeight-clipPathData.getBottom());

                    // After the flip bottom is below top, so the height is negative: top 100 and
                    // bottom 150 on a 1000 px form give 900 and 850, height -50 px before scaling,
                    // drawing the rectangle down from its top edge.
                    this.canvas.rectangle(left, top, right-left, bottom-top);
                    break;
                }
                case AddRoundRect:
                {
                    float left = this.unitConverter.convertPixelToPdfPixel(clipPathData.getLeft());
                    float top = this.unitConverter.convertPixelToPdfPixel(this.formHeight-clipPathData.getTop());
                    float right = this.unitConverter.convertPixelToPdfPixel(clipPathData.getRight());
                    float bottom = this.unitConverter.convertPixelToPdfPixel(this.formHeight-clipPathData.getBottom());

                    // Height here is negative for the same reason as in AddRect.
                    float width = right-left;
                    float height = bottom-top;

                    // 짧은 변의 절반을 최대 반지름으로 두고 radiusX(%) 비율을 적용
                    float radius = Math.min(width, height)/2.0f;

                    // Math.min picks the negative height, so this turns it back into a length:
                    // width 100 and height -50 give -25, then 25.
                    if(radius < 0)
                    {
                        radius = radius*-1;
                    }

                    // RadiusX is a percentage of that maximum: radius 25 with RadiusX 40 gives 10.
                    radius = radius*(clipPathData.getRadiusX()/100.0f);

                    this.canvas.roundRectangle(left, top, width, height, radius);

                    break;
                }
            }

        }
        // Painting ends the path built above; the stroke width comes from getStrokeWidth and is
        // converted, unlike the line-width values used by the shape methods.
        if (clipPaint.getStyle() == Paint.Style.FILL) {
            PdfCore.drawFillPath(this.canvas, clipPaint.getClipColor());
        }else{

            // The dash style and colour come from the same paint for the whole path, so one call
            // cannot mix styles across segments.
            PdfCore.drawStroke(this.canvas, clipPaint.getClipColor(), clipPaint.getLineDashStyle(), this.unitConverter.convertPixelToPdfPixel(clipPaint.getStrokeWidth()));
        }
    }

    /**
     * Draws the filled dot inside a selected radio button, sized from the button size;
     * checkboxSize is not read.
     */
    @Override
    public void drawRadioButtonSelectedShape(Location location, Size size, Size checkboxSize, ClipPaint paint)
    {
        // Each radius is 30 % of the side (half of it times 0.6), so a 20 by 20 px button gives
        // radii of 6 px.
        float width = size.getWidth()/2 *0.6f;
        width = this.unitConverter.convertPixelToPdfPixel(width);

        float height = size.getHeight()/2 * 0.6f;
        height = this.unitConverter.convertPixelToPdfPixel(height);

        // Both offsets use the width, at 20 % of it, so a 20 px wide button moves the centre 4 px
        // right and 4 px down from its location.
        float xBalance = size.getWidth()/2 *0.4f;
        float yBalance = size.getWidth()/2 *0.4f;

        float x = this.unitConverter.convertPixelToPdfPixel(location.getX()+xBalance);
        // The offset is added before the flip, so moving down on the form lowers the PDF Y value.
        float y = this.unitConverter.convertPixelToPdfPixel(this.formHeight-(location.getY()+yBalance));


        Location center = new Location();
        center.setLocation(x, y);

        Size circleSize = new Size();
        circleSize.setSize(width, height);

        PdfCore.drawFillCircle(this.canvas, center, circleSize, paint.getClipColor());
    }

    @Override
    public void drawImage(ImageData imageData, Location startLocation, Margin margin)
    {
        Size imageSize = imageData.getSize();

        // Stretch places the image at the start location plus the left and top margins; every
        // other display mode also adds the image's own offsets.
        if(imageData.getImageDisplayMode() == ImageDisplayMode.Stretch)
        {

            // The drawn size is the image data's size in both branches; only the position differs.
            float width = this.unitConverter.convertPixelToPdfPixel(imageSize.getWidth());
            float height = this.unitConverter.convertPixelToPdfPixel(imageSize.getHeight());

            Location location = startLocation;
            float locationX = this.unitConverter.convertPixelToPdfPixel(location.getX()+margin.getLeft());
            // The top margin moves the image down on the form, so it is subtracted after the flip:
            // Y 100 with margin 5 on a 1000 px form gives 895.
            float locationY = this.unitConverter.convertPixelToPdfPixel(this.formHeight - location.getY()-margin.getTop());

            Location pdfLocation = new Location();
            pdfLocation.setLocation(locationX, locationY);

            Size pdfSize = new Size();
            pdfSize.setSize(width, height);

            PdfCore.drawImage(this.canvas, pdfLocation, pdfSize, imageData);

        }else{

            float width = this.unitConverter.convertPixelToPdfPixel(imageSize.getWidth());
            float height = this.unitConverter.convertPixelToPdfPixel(imageSize.getHeight());

            Location formLocation = startLocation;

            float locationX = this.unitConverter.convertPixelToPdfPixel(formLocation.getX()+margin.getLeft()+imageData.getOffsetX());
            // The Y offset is subtracted like the top margin, so a positive offset moves the image
            // down on the page.
            float locationY = this.unitConverter.convertPixelToPdfPixel(this.formHeight - formLocation.getY()-margin.getTop()-imageData.getOffsetY());

            Location pdfLocation = new Location();
            pdfLocation.setLocation(locationX, locationY);

            Size pdfSize = new Size();
            pdfSize.setSize(width, height);

            PdfCore.drawImage(this.canvas, pdfLocation, pdfSize, imageData);
        }
    }

    /**
     * Resolves a fresh PdfFont for every call; PdfCore then lays out the paragraph using the form
     * height and converter to place it.
     */
    @Override
    public void drawText(TextInformation textInformation)
    {
        Font font = textInformation.getFont();
        Color fontColor = textInformation.getFontColor();
        Paragraph paragraph = textInformation.getParagraph();

        PdfFont pdfFont =  getCurrentFont(font,fontColor, paragraph);

        PdfCore.drawText(this.canvas, font, pdfFont, fontColor, paragraph, this.formHeight, this.unitConverter);
    }

    /**
     * Same as the single-argument version, but PdfCore also receives the RectF.
     */
    @Override
    public void drawText(TextInformation textInformation, RectF rectF)
    {

        Font font = textInformation.getFont();
        Color fontColor = textInformation.getFontColor();
        Paragraph paragraph = textInformation.getParagraph();

        PdfFont pdfFont =  getCurrentFont(font,fontColor, paragraph);

        PdfCore.drawText(this.canvas, font, pdfFont, fontColor, paragraph, this.formHeight, this.unitConverter, rectF);
    }

    /**
     * Loads the fallback font used by getCurrentFont; on either error it logs and leaves
     * defaultFont as it was.
     */
    @Override
    public void setDefaultFont(String fontName)
    {
        try {
            this.defaultFont = FontManager.getPdfFont(fontName);
        }
        catch (FileReadException e) {
            Log.error("[ CLIP e-Form ] : "+e.getMessage(), e);
        }
        catch (FontNotFoundException e) {
            Log.error("[ CLIP e-Form ] : "+e.getMessage(), e);
        }
    }



    /**
     * Gives direct access to the target canvas, which is null after release.
     */
    public PdfCanvas getPdfCanvas()
    {
        return canvas;
    }

    /**
     * No Android Canvas exists for PDF output, so callers get null.
     */
    @Override
    public Canvas getCanvas() {
        return null;
    }


    /**
     * Drops the canvas and context; defaultFont and the converter are kept, and draw calls after
     * this have no canvas to write to.
     */
    public void release()
    {
        this.canvas = null;
        this.context = null;
    }
}
