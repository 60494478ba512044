/*
 * Builds two independent signature pads for a custom dialog. The first uses the inherited fields
 * with the dialog's primary popup size and scales; the second uses its own fields with the
 * second-popup size and scales. For each pad, the background renderer gets the view size and min
 * scale, and the drawing renderer gets the view size and a pen width equal to the input's original
 * pen width times max scale. Handlers created afterwards forward events to those renderers. The
 * refresh methods replace one renderer at a time, and release clears both pads.
 */
package kr.co.welnonor.eform.viewer.module.render.dialog.control.signature;

import kr.co.welnonor.eform.event.IEventHandler;
import kr.co.welnonor.eform.event.eventargs.DrawingEventArgs;
import kr.co.welnonor.eform.event.eventargs.SignatureBackgroundViewDrawingEventArgs;
import kr.co.welnonor.eform.event.eventargs.SignatureDrawingViewTouchEventArgs;
import kr.co.welnonor.eform.ui.dialog.signature.AbstractSignatureCustomDialog;
import kr.co.welnonor.eform.viewer.document.complete.control.signature.SignatureInput;
import kr.co.welnonor.eform.viewer.document.complete.global.CustomDialog;
import kr.co.welnonor.eform.viewer.module.render.dialog.control.signature.background.SignatureBackgroundViewRenderer;
import kr.co.welnonor.eform.viewer.module.render.dialog.control.signature.background.SignatureDrawingViewRenderer;

public class SignatureCustomDialogRenderer extends AbstractSignatureUIRenderer {
    /**
     * Second-pad counterparts of the inherited renderer fields, created in the constructor and
     * nulled by release.
     */
    private SignatureBackgroundViewRenderer secondSignatureBackgroundViewRenderer = null;
    private SignatureDrawingViewRenderer secondSignatureDrawingViewRenderer = null;

    /**
     * Second-pad handlers returned by the getSecond... accessors.
     */
    private IEventHandler<SignatureBackgroundViewDrawingEventArgs> secondBackgroundViewDrawingEventHandler = null;
    private IEventHandler<DrawingEventArgs> secondDrawingViewDrawingEventHandler = null;
    private IEventHandler<SignatureDrawingViewTouchEventArgs> secondDrawingViewTouchEventHandler = null;

    public SignatureCustomDialogRenderer(SignatureInput signatureInput,
                                         CustomDialog customDialog,
                                         AbstractSignatureCustomDialog abstractSignatureCustomDialog) {
        super(signatureInput);

        // All renderers and handlers for both pads are created here, so the getters return
        // non-null values from construction until release.
        initialize(customDialog, abstractSignatureCustomDialog);
    }

    private void initialize(CustomDialog customDialog, AbstractSignatureCustomDialog abstractSignatureCustomDialog) {
        initializeViewRenderer(customDialog, abstractSignatureCustomDialog);
    }

    private void initializeFirstSignatureBackgroundViewEventHandler() {
        // The handler reads the backgroundViewRenderer field when an event arrives, so after a
        // refresh replaces the field, this same handler reaches the new renderer.
        backgroundViewDrawingEventHandler = new IEventHandler<SignatureBackgroundViewDrawingEventArgs>() {
            @Override
            public void eventReceived(Object sender, SignatureBackgroundViewDrawingEventArgs e) {
                backgroundViewRenderer.backgroundViewDrawingEventReceived(e);
            }
        };
    }

    private void initializeFirstSignatureBackgroundViewRenderer(SignatureInput signatureInput,
                                                         AbstractSignatureCustomDialog abstractSignatureCustomDialog) {
        // The background renderer is built with the minimum scale, and the drawing renderer below
        // with the maximum scale.
        float fMinScale = abstractSignatureCustomDialog.getMinScale();
        int nViewWidth = abstractSignatureCustomDialog.getPopupViewWidth();
        int nViewHeight = abstractSignatureCustomDialog.getPopupViewHeight();

        backgroundViewRenderer = new SignatureBackgroundViewRenderer(signatureInput, nViewWidth, nViewHeight, fMinScale);
    }

    private void initializeFirstSignatureDrawingViewEventHandler() {
        drawingViewDrawingEventHandler = new IEventHandler<DrawingEventArgs>() {
            @Override
            public void eventReceived(Object sender, DrawingEventArgs e) {
                drawingViewRenderer.drawingViewDrawingEventReceived(e);
            }
        };

        drawingViewTouchEventHandler = new IEventHandler<SignatureDrawingViewTouchEventArgs>() {
            @Override
            public void eventReceived(Object sender, SignatureDrawingViewTouchEventArgs e) {
                // The first pad passes false as the second argument, the second pad passes true.
                drawingViewRenderer.drawingViewTouchEventReceived(e, false);
            }
        };
    }

    private void initializeFirstSignatureDrawingViewRenderer(SignatureInput signatureInput,
                                                      AbstractSignatureCustomDialog abstractSignatureCustomDialog) {
        float fMaxScale = abstractSignatureCustomDialog.getMaxScale();
        int nViewWidth = abstractSignatureCustomDialog.getPopupViewWidth();
        int nViewHeight = abstractSignatureCustomDialog.getPopupViewHeight();

        drawingViewRenderer = new SignatureDrawingViewRenderer(signatureInput, nViewWidth, nViewHeight);
        // Pen width is scaled by the popup's max scale: original width 2 with max scale 1.5 gives
        // 3.
        drawingViewRenderer.setSignaturePenWidth(signatureInput.getSignPenWidth().getOriginalValue() * fMaxScale);
        // The dialog is registered as the signature UI of the drawing renderer.
        drawingViewRenderer.setSignatureUI(abstractSignatureCustomDialog);
    }

    private void initializeFirstSignatureView(SignatureInput signatureInput,
                                       AbstractSignatureCustomDialog abstractSignatureCustomDialog) {
        // Renderers are built before their handlers; the handlers only read the renderer fields
        // when an event arrives.
        initializeFirstSignatureBackgroundViewRenderer(signatureInput, abstractSignatureCustomDialog);
        initializeFirstSignatureDrawingViewRenderer(signatureInput, abstractSignatureCustomDialog);
        initializeFirstSignatureBackgroundViewEventHandler();
        initializeFirstSignatureDrawingViewEventHandler();
    }

    private void initializeSecondSignatureBackgroundViewEventHandler() {
        secondBackgroundViewDrawingEventHandler = new IEventHandler<SignatureBackgroundViewDrawingEventArgs>() {
            @Override
            public void eventReceived(Object sender, SignatureBackgroundViewDrawingEventArgs e) {
                secondSignatureBackgroundViewRenderer.backgroundViewDrawingEventReceived(e);
            }
        };
    }

    private void initializeSecondSignatureBackgroundViewRenderer(SignatureInput signatureInput,
                                                          AbstractSignatureCustomDialog abstractSignatureCustomDialog) {
        // Uses the dialog's second-popup scale and size, so the two pads can differ in size and
        // scale.
        float fMinScale = abstractSignatureCustomDialog.getSecondPopupMinScale();
        int nViewWidth = abstractSignatureCustomDialog.getSecondPopupViewWidth();
        int nViewHeight = abstractSignatureCustomDialog.getSecondPopupViewHeight();

        secondSignatureBackgroundViewRenderer = new SignatureBackgroundViewRenderer(signatureInput, nViewWidth, nViewHeight, fMinScale);
    }

    private void initializeSecondSignatureDrawingViewEventHandler() {
        secondDrawingViewDrawingEventHandler = new IEventHandler<DrawingEventArgs>() {
            @Override
            public void eventReceived(Object sender, DrawingEventArgs e) {
                secondSignatureDrawingViewRenderer.drawingViewDrawingEventReceived(e);
            }
        };

        secondDrawingViewTouchEventHandler = new IEventHandler<SignatureDrawingViewTouchEventArgs>() {
            @Override
            public void eventReceived(Object sender, SignatureDrawingViewTouchEventArgs e) {
                // True here, unlike the first pad and the other renderers in this package, which
                // pass false.
                secondSignatureDrawingViewRenderer.drawingViewTouchEventReceived(e, true);
            }
        };
    }

    private void initializeSecondSignatureDrawingViewRenderer(SignatureInput signatureInput,
                                                       AbstractSignatureCustomDialog abstractSignatureCustomDialog) {
        float fMaxScale = abstractSignatureCustomDialog.getSecondPopupMaxScale();
        int nViewWidth = abstractSignatureCustomDialog.getSecondPopupViewWidth();
        int nViewHeight = abstractSignatureCustomDialog.getSecondPopupViewHeight();

        secondSignatureDrawingViewRenderer = new SignatureDrawingViewRenderer(signatureInput, nViewWidth, nViewHeight);
        // Example: original width 2 with second-popup max scale 2 gives pen width 4.
        secondSignatureDrawingViewRenderer.setSignaturePenWidth(signatureInput.getSignPenWidth().getOriginalValue() * fMaxScale);
        secondSignatureDrawingViewRenderer.setSignatureUI(abstractSignatureCustomDialog);
    }

    private void initializeSecondSignatureView(SignatureInput signatureInput,
                                        AbstractSignatureCustomDialog abstractSignatureCustomDialog) {
        initializeSecondSignatureBackgroundViewRenderer(signatureInput, abstractSignatureCustomDialog);
        initializeSecondSignatureDrawingViewRenderer(signatureInput, abstractSignatureCustomDialog);
        initializeSecondSignatureBackgroundViewEventHandler();
        initializeSecondSignatureDrawingViewEventHandler();
    }

    private void initializeViewRenderer(CustomDialog customDialog, AbstractSignatureCustomDialog abstractSignatureCustomDialog) {
        // Each pad draws with its own SignatureInput from the CustomDialog; the constructor's
        // signatureInput argument is kept only in the inherited field.
        SignatureInput firstSignatureInput = customDialog.getFirstSignatureInput();
        SignatureInput secondSignatureInput = customDialog.getSecondSignatureInput();

        initializeFirstSignatureView(firstSignatureInput, abstractSignatureCustomDialog);
        initializeSecondSignatureView(secondSignatureInput, abstractSignatureCustomDialog);
    }

    public IEventHandler<SignatureBackgroundViewDrawingEventArgs> getSecondBackgroundViewDrawingEventHandler() {
        return secondBackgroundViewDrawingEventHandler;
    }

    public IEventHandler<DrawingEventArgs> getSecondDrawingViewDrawingEventHandler() {
        return secondDrawingViewDrawingEventHandler;
    }

    public IEventHandler<SignatureDrawingViewTouchEventArgs> getSecondDrawingViewTouchEventHandler() {
        return secondDrawingViewTouchEventHandler;
    }

    public SignatureBackgroundViewRenderer getSecondSignatureBackgroundViewRenderer() {
        return secondSignatureBackgroundViewRenderer;
    }

    public SignatureDrawingViewRenderer getSecondSignatureDrawingViewRenderer() {
        return secondSignatureDrawingViewRenderer;
    }

    /**
     * Releases the current first-pad background renderer and builds a new one from the given input
     * and dialog, which may differ from those used at construction; the existing handler reaches
     * it through the field.
     */
    public void refreshFirstSignatureBackgroundViewRenderer(SignatureInput signatureInput, AbstractSignatureCustomDialog abstractSignatureCustomDialog) {
        backgroundViewRenderer.release();

        initializeFirstSignatureBackgroundViewRenderer(signatureInput, abstractSignatureCustomDialog);
    }

    /**
     * Rebuilds the first-pad drawing renderer, setting pen width and UI again;
     * refreshDrawingViewRenderer(ISignatureUI) is not overridden here, so the base no-op applies
     * to it.
     */
    public void refreshFirstSignatureDrawingViewRenderer(SignatureInput signatureInput, AbstractSignatureCustomDialog abstractSignatureCustomDialog) {
        drawingViewRenderer.release();

        initializeFirstSignatureDrawingViewRenderer(signatureInput, abstractSignatureCustomDialog);
    }

    public void refreshSecondSignatureBackgroundViewRenderer(SignatureInput signatureInput, AbstractSignatureCustomDialog abstractSignatureCustomDialog) {
        // Same as the first-pad refresh, but it uses the second-popup scale and size.
        secondSignatureBackgroundViewRenderer.release();

        initializeSecondSignatureBackgroundViewRenderer(signatureInput, abstractSignatureCustomDialog);
    }

    public void refreshSecondSignatureDrawingViewRenderer(SignatureInput signatureInput, AbstractSignatureCustomDialog abstractSignatureCustomDialog) {
        // The new second-pad drawing renderer gets its pen width from the second-popup max scale.
        secondSignatureDrawingViewRenderer.release();

        initializeSecondSignatureDrawingViewRenderer(signatureInput, abstractSignatureCustomDialog);
    }

    @Override
    public void release() {
        // The base release clears the first pad and the stored input; the second pad is then
        // released the same way.
        super.release();

        if(null != secondSignatureBackgroundViewRenderer){
            secondSignatureBackgroundViewRenderer.release();
            secondSignatureBackgroundViewRenderer = null;
        }

        if(null != secondSignatureDrawingViewRenderer){
            secondSignatureDrawingViewRenderer.release();
            secondSignatureDrawingViewRenderer = null;
        }

        // Handlers are nulled so they no longer refer to the released renderers.
        secondBackgroundViewDrawingEventHandler = null;
        secondDrawingViewDrawingEventHandler = null;
        secondDrawingViewTouchEventHandler = null;
    }
}
