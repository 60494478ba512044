/*
 * Turns touch events on the signature pad into pen paths, draws those paths, and decides whether
 * enough input exists for a valid signature. A SignatureDrawPathManager holds the stroke data:
 * touch events add to it, drawing events paint it, and getSignatureImageData renders it at the
 * input's signature size. After each touch or clear, the renderer asks the attached ISignatureUI
 * to redraw and to enable its reset buttons, so setSignatureUI has to be called before any touch
 * or clear arrives.
 */
package kr.co.welnonor.eform.viewer.module.render.dialog.control.signature.background;

import android.graphics.Canvas;
import android.os.Build;
import android.view.MotionEvent;

import java.util.ArrayList;

import kr.co.welnonor.eform.event.eventargs.DrawingEventArgs;
import kr.co.welnonor.eform.event.eventargs.SignatureDrawingViewTouchEventArgs;
import kr.co.welnonor.eform.type.data.Color;
import kr.co.welnonor.eform.ui.dialog.signature.ISignatureUI;
import kr.co.welnonor.eform.ui.dialog.signature.KBSignatureCustomDialog;
import kr.co.welnonor.eform.util.IRelease;
import kr.co.welnonor.eform.viewer.EFormViewer;
import kr.co.welnonor.eform.viewer.document.complete.control.signature.SignatureInput;
import kr.co.welnonor.eform.viewer.module.canvas.AbstractCanvas;
import kr.co.welnonor.eform.viewer.module.image.ImageData;
import kr.co.welnonor.eform.viewer.module.pendraw.PenDrawInformation;
import kr.co.welnonor.eform.viewer.module.pendraw.SignatureDrawPathManager;
import kr.co.welnonor.eform.viewer.util.type.enumtype.CanvasType;

/**
 * 전자 서명 View Drawing Rendering 처리
 *
 */
public class SignatureDrawingViewRenderer implements IRelease {
    private SignatureInput signatureInput = null;
    private SignatureDrawPathManager signatureDrawPathManager = null;
    private int viewWidth = 0;
    private int viewHeight = 0;
    /**
     * Updated after each accepted touch and reset by clearSignature; the value reflects the total
     * number of recorded pen points.
     */
    private boolean isSignatureValid = false;
    /**
     * When set, touches judged to come from a finger are dropped before they reach the path
     * manager.
     */
    private boolean isPreventSignatureFingerEvent = false; //손가락 입력 방지 사용 유무
    private ISignatureUI signatureUI = null;
    /**
     * Read once from the viewer's UI style; together with useSecondResetButton it decides whether
     * the custom dialog's second reset button is enabled.
     */
    private boolean isKBCustom = false;

    public SignatureDrawingViewRenderer(SignatureInput signatureInput, int viewWidth, int viewHeight) {
        this.signatureInput = signatureInput;
        EFormViewer eFormViewer = signatureInput.getEFormViewer();

        isKBCustom = eFormViewer.getUiStyle().isKBCustom();
        this.viewWidth = viewWidth;
        this.viewHeight = viewHeight;

        //손가락 입력 방지 사용 유무
        this.isPreventSignatureFingerEvent = eFormViewer.getPreventingFingerTouchOption().isPreventSignatureFingerEvent();

        initializeSignatureDrawPathManager();
    }

    /**
     * 전자 서명 패스 데이터 관리 클래스 초기화 메소드
     */
    private void initializeSignatureDrawPathManager() {
        // The pen color and the 5f width are fixed here; setSignaturePenWidth can change the width
        // later.
        this.signatureDrawPathManager = new SignatureDrawPathManager(this.viewWidth, this.viewHeight
                , new Color(255, 0, 0, 0), 5f, this.signatureInput);
    }

    /**
     * 서명란 초기화 메소드
     */
    public void clearSignature() {
        // Clears the paths and the valid flag together, so isSignatureValid cannot report strokes
        // that were erased.
        this.signatureDrawPathManager.clearSignaturePathData();
        this.isSignatureValid = false;
        signatureUI.reDrawSignatureDrawingView();
    }

    /**
     * 전자사명 그리기 Event 호출 메소드
     *
     * @param args DrawingEventArgs data
     */
    public void drawingViewDrawingEventReceived(DrawingEventArgs args) {
        Canvas canvas = args.getCanvas();
        canvas.drawColor(0);
        AbstractCanvas superCanvas = AbstractCanvas.createInstance(canvas, CanvasType.AndroidCanvas, this.signatureInput.getEFormViewer());
        // Only the stored paths are drawn here; the background is drawn by the separate background
        // renderer.
        this.signatureDrawPathManager.drawPath(superCanvas);
    }

    /**
     * 전자사명 터치 Event 호출 메소드
     *
     * @param args SignatureDrawingViewTouchEventArgs data
     * @param useSecondResetButton 초기화(삭제)버튼 형태(1개/KBCustom 2개)
     */
    public void drawingViewTouchEventReceived(SignatureDrawingViewTouchEventArgs args, boolean useSecondResetButton) {
        MotionEvent motionEvent = args.getMotionEvent();

        //4.0이전 버전에서는 손가락 입력이 발생하면 metastate값이 없다.
        if(this.isPreventSignatureFingerEvent)
        {
            // Before API 14, a meta state of 0 counts as a finger; from API 14 on, the tool type
            // of the first pointer is checked.
            boolean isFingerInput = false;

            if(Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH)
            {
                if(motionEvent.getMetaState() == 0)
                {
                    isFingerInput = true;
                }
            }
            else
            {
                if(motionEvent.getToolType(0) == MotionEvent.TOOL_TYPE_FINGER)
                {
                    isFingerInput = true;
                }
            }

            if(isFingerInput)
            {
                // A rejected touch returns before any path update, button change or redraw
                // happens.
                return;
            }
        }

        // Coordinates are cut to whole pixels before being passed along with the full event.
        this.signatureDrawPathManager.onSignatureDrawEvent(motionEvent, (int) motionEvent.getX(), (int) motionEvent.getY());

        ArrayList<PenDrawInformation> signatureItemList = this.signatureDrawPathManager.getPenDrawInformationList();
        // Reset buttons are only ever turned on here, once at least one stroke exists;
        // clearSignature does not turn them off.
        if(signatureItemList != null && signatureItemList.size() > 0) {
            //서명 작성 후 초기화(삭제) 버튼 활성화
            signatureUI.setResetButtonEnable(true);
            // The cast assumes that, when the custom style is active, the attached UI is the
            // custom dialog.
            if(this.isKBCustom && useSecondResetButton)
            {
                ((KBSignatureCustomDialog)signatureUI).setSecondResetButtonEnable(true);
            }
        }

        // Adds up the points over all strokes, so three strokes of 4 points each give 12.
        int maxOfTouchPosition = 0;
        for(PenDrawInformation penDrawInformation : signatureItemList) {
            maxOfTouchPosition += penDrawInformation.getPenPointList().size();
        }
        boolean validationCheckUseOfSignature = this.signatureInput.getValidationCheckUseOfSignature();
        // With validation checking on, more than 10 points are needed (12 passes); with it off,
        // more than 1 is enough.
        this.isSignatureValid = (validationCheckUseOfSignature && maxOfTouchPosition > 10)
                || (!validationCheckUseOfSignature && maxOfTouchPosition > 1);

        signatureUI.reDrawSignatureDrawingView();
    }

    public ImageData getSignatureImageData() {
        // The image is produced from the current paths at the size configured on the input.
        return this.signatureDrawPathManager.getSignatureImageData(this.signatureInput.getSignatureSize());
    }

    public boolean isSignatureValid() {
        return this.isSignatureValid;
    }

    @Override
    public void release() {
        this.signatureInput = null;

        // The path manager is released before its reference is dropped; the null check allows
        // release to be called twice.
        if (this.signatureDrawPathManager != null) {
            this.signatureDrawPathManager.release();
            this.signatureDrawPathManager = null;
        }

        this.signatureUI = null;
    }

    /**
     * 전자사명 Pen Width 설정 메소드
     *
     * @param strokeWidth 전자사명 Pen Width(px)
     */
    public void setSignaturePenWidth(float strokeWidth) {
        this.signatureDrawPathManager.setSignaturePenWidth(strokeWidth);
    }

    /**
     * Must be set before clearSignature or drawingViewTouchEventReceived runs, since both call
     * into this UI.
     */
    public void setSignatureUI(ISignatureUI signatureUI) {
        this.signatureUI = signatureUI;
    }
}
