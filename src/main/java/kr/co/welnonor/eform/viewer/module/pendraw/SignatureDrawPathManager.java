/*
 * Records a handwritten signature inside a fixed-size signature view and renders it to image data.
 * onSignatureDrawEvent drops points outside the view, starts a stroke on DOWN and grows its Path
 * through drawPenPoint on MOVE. Unlike the page manager, every stroke is painted with the one
 * Paint set in the constructor and setSignaturePenWidth. Each stroke joins the list at DOWN, with
 * no command or undo history. getSignatureImageData replays the stored Paths onto a bitmap of the
 * current view size.
 */
package kr.co.welnonor.eform.viewer.module.pendraw;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;

import kr.co.welnonor.eform.type.data.Color;
import kr.co.welnonor.eform.viewer.document.complete.control.signature.SignatureInput;
import kr.co.welnonor.eform.viewer.module.canvas.AbstractCanvas;
import kr.co.welnonor.eform.viewer.module.image.ImageData;
import kr.co.welnonor.eform.viewer.module.render.core.ImageCore;
import kr.co.welnonor.eform.viewer.util.type.Margin;
import kr.co.welnonor.eform.viewer.util.type.Point;
import kr.co.welnonor.eform.viewer.util.type.Size;
import kr.co.welnonor.eform.viewer.util.type.enumtype.CanvasType;
import kr.co.welnonor.eform.viewer.util.type.enumtype.ImageDisplayMode;

public class SignatureDrawPathManager extends AbstractPathManager {

    // 서명뷰 가로길이
    private int signatureViewWidth = 0;
    // 서명뷰 세로길이
    private int signatureViewHeight = 0;
    private SignatureInput signatureInput = null;

    public SignatureDrawPathManager(int signatureWidth, int signatureHeight, Color penColor, float penWidth,
                                    SignatureInput signatureInput) {
        super();
        this.signatureViewWidth = signatureWidth;
        this.signatureViewHeight = signatureHeight;
        this.signatureInput = signatureInput;
        this.penColor = penColor;
        // The width is wrapped in a Point built with the input's unit converter; its converted
        // value, not the raw float, becomes the stroke width.
        this.penWidth = new Point(penWidth, signatureInput.getUnitConverter());
        paint.setColor(this.penColor.getColor());
        paint.setStrokeWidth(this.penWidth.getValue());
    }

    /**
     * Both bounds are exclusive. Example: for a 300-wide view, x from 1 to 299 passes and x of 0
     * or 300 is dropped.
     */
    private boolean isValidPoint(final int pagePointX, final int pagePointY) {
        return pagePointX > 0 && pagePointX < signatureViewWidth &&
                pagePointY > 0 && pagePointY < signatureViewHeight;
    }

    public void clearSignaturePathData() {
        // Only the stroke list is emptied; currentPenDrawInformation is left as it is.
        if (penDrawInformationList != null && penDrawInformationList.size() != 0) {
            penDrawInformationList.clear();
        }
    }

    public void drawPath(AbstractCanvas canvas) {
        for (PenDrawInformation penDrawInformation : penDrawInformationList) {
            // Every stroke uses the shared paint, so a width change through setSignaturePenWidth
            // applies to all strokes, not only new ones.
            canvas.drawPath(penDrawInformation.getPath(), paint);
        }
    }

    public ImageData getSignatureImageData(Size fixedSize) {
        // The bitmap matches the view size at call time; a zero width or height makes createBitmap
        // throw.
        Bitmap signatureBitmap = Bitmap.createBitmap(signatureViewWidth, signatureViewHeight, Bitmap.Config.ARGB_8888);
        AbstractCanvas canvas = AbstractCanvas.createInstance(new Canvas(signatureBitmap), CanvasType.AndroidCanvas, this.signatureInput.getEFormViewer());

        this.drawPath(canvas);
        byte[] imgData = ImageCore.convertBitmapToByteArray(signatureBitmap);
        // The bytes are taken before the bitmap is recycled; the canvas must not be used after
        // this.
        signatureBitmap.recycle();
        return ImageCore.getImageData(imgData, ImageDisplayMode.Zoom, fixedSize, new Margin());
    }

    public void onSignatureDrawEvent(MotionEvent event, int pagePointX, int pagePointY) {
        // Out-of-view events are not drawn, so a stroke that leaves the view ends at its last
        // point inside. An UP there still ends the stroke.
        if (!isValidPoint(pagePointX, pagePointY)) {
            if (event.getAction() == MotionEvent.ACTION_UP) currentPenDrawInformation = null;
            return;
        }

        final int action = event.getAction();
        PenPoint penPoint = new PenPoint();
        penPoint.setX(pagePointX);
        penPoint.setY(pagePointY);

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // The stroke joins the list at DOWN, so a single tap is kept.
                penPoint.setTouchAction(action);
                currentPenDrawInformation = new PenDrawInformation();
                currentPenDrawInformation.setColor(penColor);
                currentPenDrawInformation.setPenWidth(penWidth);
                currentPenDrawInformation.addPenPoint(penPoint);
                penDrawInformationList.add(currentPenDrawInformation);
                drawPenPoint(penPoint, currentPenDrawInformation.getPath());
                break;
            case MotionEvent.ACTION_UP:
                // 서명뷰 밖에서 시작된 터치는 아직 필기 정보가 없을 수 있음
                if (currentPenDrawInformation == null) break;
                penPoint.setTouchAction(action);
                // UP goes through the duplicate check, so an UP at the last MOVE position is not
                // stored; in either case drawPenPoint adds nothing to the Path for UP.
                currentPenDrawInformation.addPenPoint(penPoint);
                drawPenPoint(penPoint, currentPenDrawInformation.getPath());
                currentPenDrawInformation = null;
                break;
            case MotionEvent.ACTION_MOVE:
                if (currentPenDrawInformation == null) break;
                penPoint.setTouchAction(action);
                // Repeated MOVE positions are dropped by addPenPoint.
                currentPenDrawInformation.addPenPoint(penPoint);
                drawPenPoint(penPoint, currentPenDrawInformation.getPath());
                break;
        }
    }

    @Override
    public void release() {
        super.release();
        signatureInput = null;
    }

    public void setSignaturePenWidth(float penWidth) {
        // Updates the Point in place, which existing strokes also reference, and then the paint
        // used for all strokes.
        this.penWidth.setPoint(penWidth);
        paint.setStrokeWidth(this.penWidth.getValue());
    }

    /**
     * Changes the accepted touch range and the size of later signature bitmaps; existing Paths are
     * not rescaled.
     */
    public void setSignatureViewSize(int signatureWidth, int signatureHeight) {
        this.signatureViewWidth = signatureWidth;
        this.signatureViewHeight = signatureHeight;
    }
}
