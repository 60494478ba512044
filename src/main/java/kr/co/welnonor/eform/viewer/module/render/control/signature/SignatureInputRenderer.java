/*
 * Renders a signature input in layers: a background or touch highlight, caption text, a border,
 * and then either the decoded signature image or a load-failure marker. The signature value is a
 * Base64 string that updateImageData decodes into ImageData scaled to the signature size. A
 * decoding error sets the control's load-fail flag, which draw checks to choose what to show.
 * updateLocation and refreshLocation keep the signature origin and the caption layout in step with
 * the control, and release frees the paints, text layout, image and location objects held here.
 */
package kr.co.welnonor.eform.viewer.module.render.control.signature;

import kr.co.welnonor.eform.type.data.Color;
import kr.co.welnonor.eform.type.enumtype.DrawingType;
import kr.co.welnonor.eform.type.enumtype.WordBreakType;
import kr.co.welnonor.eform.viewer.R;
import kr.co.welnonor.eform.viewer.document.complete.control.AbstractControl;
import kr.co.welnonor.eform.viewer.document.complete.control.signature.SignatureInput;
import kr.co.welnonor.eform.viewer.document.complete.section.AbstractSection;
import kr.co.welnonor.eform.viewer.module.canvas.AbstractCanvas;
import kr.co.welnonor.eform.viewer.module.image.ImageData;
import kr.co.welnonor.eform.viewer.module.render.control.AbstractControlRenderer;
import kr.co.welnonor.eform.viewer.module.render.core.ImageCore;
import kr.co.welnonor.eform.viewer.module.render.core.ShapeCore;
import kr.co.welnonor.eform.viewer.module.text.TextInformation;
import kr.co.welnonor.eform.viewer.util.ResourceConverterUtility;
import kr.co.welnonor.eform.viewer.util.UnitConverter;
import kr.co.welnonor.eform.viewer.util.type.ClipPaint;
import kr.co.welnonor.eform.viewer.util.type.DeciMillimeter;
import kr.co.welnonor.eform.viewer.util.type.Location;
import kr.co.welnonor.eform.viewer.util.type.Margin;
import kr.co.welnonor.eform.viewer.util.type.enumtype.ImageDisplayMode;
import kr.co.welnonor.eform.viewer.util.type.enumtype.TextType;

import org.apache.log4j.Logger;

public class SignatureInputRenderer extends AbstractControlRenderer {

    private static Logger Log = Logger.getLogger(SignatureInputRenderer.class);

    private SignatureInput signatureInput = null;
    private ClipPaint backgroundPaint = null;
    private ClipPaint borderPaint = null;
    private TextInformation textInformation = null;
    private Location signatureStartLocation = new Location();
    private ImageData imageData = null;
    private Margin signatureDrawingMargin = new Margin();
    private ClipPaint currentInputControlPaint = null;

    public SignatureInputRenderer(AbstractControl control) {
        super(control);
        this.signatureInput = (SignatureInput) control;
        initialize();
    }

    private void drawSignature(AbstractCanvas canvas, DrawingType drawingType) {

        // In the on-screen viewer the signature is hidden while the hide-on-editing option is set,
        // but print and image-save outputs still draw it.
        if ((signatureInput.getValueHideOnEditing())
                && // 값 : 입력 중 숨기기
                (drawingType == DrawingType.Viewer)) // 현재 그리고 있는 이미지가 Viewer
        { return; }

        if (imageData != null) {
            // 서명 그리기
            canvas.drawImage(imageData, signatureStartLocation, signatureDrawingMargin);
        }
    }

    /**
     * Resolves the signature's absolute origin by adding its stored offset to the parent control's
     * start location, or to the parent section's when there is no parent control. For example, a
     * parent at (100, 50) and an offset of (10, 20) give (110, 70). With neither parent, the
     * previous origin is kept.
     */
    private void initializeSignatureStartLocation() {
        AbstractControl parentControl = control.getParentControl();
        AbstractSection parentSection = control.getParentSection();
        Location signatureLocation = signatureInput.getSignatureLocation();
        if (parentControl != null) {
            Location parentLocation = parentControl.getRenderer().getStartLocation();
            signatureStartLocation.setLocation(parentLocation.getX() + signatureLocation.getX(), parentLocation.getY() + signatureLocation.getY());
        } else if (parentSection != null) {
            Location parentLocation = parentSection.getRenderer().getStartLocation();
            signatureStartLocation.setLocation(parentLocation.getX() + signatureLocation.getX(), parentLocation.getY() + signatureLocation.getY());
        }
    }

    @Override
    protected void drawBackground(AbstractCanvas canvas, DrawingType drawingType) {

        // A touched control in the viewer is covered with the highlight paint instead of its
        // background. This marks the current input on screen without affecting printed or saved
        // output.
        if ((signatureInput.isTouched())
                && // 현재 터치중이고
                (drawingType == DrawingType.Viewer)) // 현재 그리고 있는 이미지가 Viewer
        {
            // 터치 한 컨트롤 입혀주기
            canvas.drawRect(startLocation, endLocation, currentInputControlPaint);
        } else {

            // Otherwise the fill is skipped in three cases: the background is hidden, background
            // exclusion on signing is set and a non-empty signature value exists, or background
            // exclusion is set and the output is not the viewer.
            if (!signatureInput.getBackgroundColorVisible()) {
                return;
            }

            String value = signatureInput.getValue();
            if ((signatureInput.getExcludeBackgroundColorOnSign())
                    && // 값 : 서명 시 배경색 제외
                    (value != null) && // 서명 값이 있고
                    (!value.equals("")) // 서명 값이 있고
            ) {
                return;
            }

            if ((signatureInput.getExcludeBackgroundColor())
                    && // 값 : 배경색 제외
                    (drawingType != DrawingType.Viewer)) // 현재 그리고 있는 이미지가 Viewer가 아니면...
            {
                return;
            }

            canvas.drawRect(startLocation, endLocation, backgroundPaint);
        }
    }

    @Override
    protected void drawContent(AbstractCanvas canvas, DrawingType drawingType) {
        if (signatureInput.getBorderVisible()) {
            canvas.drawRect(startLocation, endLocation, borderPaint);
        }
    }

    @Override
    protected void updateImageData() {
        // Clears the failure flag and the old image first, so an earlier failure or signature
        // never outlives a new value. A null or empty value ends with no image and no failure.
        signatureInput.setLoadFail(false);

        imageData = null;
        String value = signatureInput.getValue();
        if (value == null || value.equals("")) {
            this.imageData = null;
            return;
        }
        try {
            // Decodes the Base64 value to bytes, then builds zoom-mode image data fitted to the
            // signature size. It uses the same margin object that drawSignature later passes to
            // the canvas.
            byte[] toArray = ImageCore.convertBase64ToByteArray(value, control.getEFormViewer().getContext());
            ImageData imageData = ImageCore.getImageData(toArray, ImageDisplayMode.Zoom, signatureInput.getSignatureSize(), signatureDrawingMargin);
            this.imageData = imageData;
        } catch (Exception e) {
            signatureInput.setLoadFail(true);

            String msg = String.format(ResourceConverterUtility.getStringById(control.getEFormViewer().getContext(), R.string.clip_eform_error_code_0132), signatureInput.getId(), value, e.getMessage());
            Log.error(msg, e);
        }
    }

    @Override
    protected void updateLocation() {
        super.updateLocation();
        initializeSignatureStartLocation();
    }

    @Override
    public void draw(AbstractCanvas canvas, DrawingType drawingType) {
        // Drawing order is background, then caption text (drawn by the drawBorder override), then
        // border, then the signature or the failure marker. The signature therefore lies over
        // everything else.
        drawBackground(canvas, drawingType);
        drawBorder(canvas, drawingType);
        drawContent(canvas, drawingType);

        if(signatureInput.isLoadFail()){
            drawLoadFailRect(canvas, drawingType);
        }else{
            drawSignature(canvas, drawingType);
        }
    }

    @Override
    protected void createPaints() {
        super.createPaints();
        backgroundPaint = ShapeCore.getFillPaint(signatureInput.getBackgroundColor());
        borderPaint = ShapeCore.getLinePaint(signatureInput.getBorderColor(), signatureInput.getBorderDashStyle(), signatureInput.getBorderWidth());
        // This fixed fill colour is used only for the touch highlight in drawBackground.
        currentInputControlPaint = ShapeCore.getFillPaint(new Color(150, 222, 123, 123));
    }

    @Override
    protected void updateTextInformation() {
        // Rebuilds the caption layout from scratch after releasing the previous one. Letter and
        // line spacing are fixed at zero, and auto font and word breaking are turned off, so the
        // text is neither shrunk to fit nor wrapped at words.
        if (textInformation != null) {
            textInformation.release();
            textInformation = null;
        }
        UnitConverter unitConverter = control.getUnitConverter();

        textInformation = new TextInformation(control.getEFormViewer());

        textInformation.setMargin(signatureInput.getMargin());
        textInformation.setSize(signatureInput.getSize());
        textInformation.setStartLocation(startLocation);
        textInformation.setFont(signatureInput.getFont());
        textInformation.setFontColor(signatureInput.getForeColor());
        textInformation.setText(signatureInput.getText());
        textInformation.setHorizontalAlign(signatureInput.getHorizontalAlign());
        textInformation.setVerticalAlign(signatureInput.getVerticalAlign());
        textInformation.setLettersSpace(new DeciMillimeter(0, unitConverter));
        textInformation.setLinesSpace(new DeciMillimeter(0, unitConverter));
        textInformation.setAutoFont(false);
        textInformation.setWordBreak(false);
        textInformation.setWordBreakType(WordBreakType.None);
        textInformation.setTextType(TextType.Multiline);

        textInformation.initializeTextInformation();
    }

    public ImageData getImageData() {
        return imageData;
    }

    public Location getSignatureStartLocation() {
        return signatureStartLocation;
    }

    @Override
    protected void initialize() {
        super.initialize();
    }

    @Override
    public void refreshLocation() {
        super.refreshLocation();
        // The caption layout is rebuilt after the base refresh, since the layout is given
        // startLocation.
        updateTextInformation();
    }

    @Override
    public void release() {
        super.release();

        signatureInput = null;
        backgroundPaint = null;
        borderPaint = null;

        textInformation.release();
        textInformation = null;

        if (signatureStartLocation != null) {
            signatureStartLocation.release();
            signatureStartLocation = null;
        }

        if (imageData != null) {
            imageData.release();
            imageData = null;
        }

        if (signatureDrawingMargin != null) {
            signatureDrawingMargin.release();
            signatureDrawingMargin = null;
        }
    }

    /**
     * Lets other code replace the decoded image directly, bypassing updateImageData and its
     * load-fail handling.
     */
    public void setImageData(ImageData imageData) {
        this.imageData = imageData;
    }

    @Override
    protected void drawBorder(AbstractCanvas canvas, DrawingType drawingType) {
        // This override draws the caption text, clipped to the control's clipping rectangle, when
        // the text is visible. The border line itself is drawn in drawContent.
        if (signatureInput.getTextVisible()) {
            canvas.drawText(textInformation, signatureInput.getClippingRect());
        }
    }
}
