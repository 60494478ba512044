/*
 * Builds a single signature pad for a signature dialog. The background renderer and the drawing
 * renderer both take the dialog's popup size. The background uses the min scale, and the pen width
 * is the input's original pen width times the max scale. Event handlers, created after the
 * renderers, forward background drawing, drawing and touch events to the current renderer fields.
 * The two refresh methods release one renderer and build its replacement from the stored
 * signatureInput.
 */
package kr.co.welnonor.eform.viewer.module.render.dialog.control.signature;

import kr.co.welnonor.eform.event.IEventHandler;
import kr.co.welnonor.eform.event.eventargs.DrawingEventArgs;
import kr.co.welnonor.eform.event.eventargs.SignatureBackgroundViewDrawingEventArgs;
import kr.co.welnonor.eform.event.eventargs.SignatureDrawingViewTouchEventArgs;
import kr.co.welnonor.eform.ui.dialog.signature.AbstractSignatureDialog;
import kr.co.welnonor.eform.ui.dialog.signature.ISignatureUI;
import kr.co.welnonor.eform.viewer.document.complete.control.signature.SignatureInput;
import kr.co.welnonor.eform.viewer.module.render.dialog.control.signature.background.SignatureBackgroundViewRenderer;
import kr.co.welnonor.eform.viewer.module.render.dialog.control.signature.background.SignatureDrawingViewRenderer;

public class SignatureDialogRenderer extends AbstractSignatureUIRenderer {
    public SignatureDialogRenderer(SignatureInput signatureInput,
                                   AbstractSignatureDialog abstractSignatureDialog) {
        super(signatureInput);

        // super must run first because renderer creation reads the inherited signatureInput field.
        initialize(abstractSignatureDialog);
    }

    private void initialize(AbstractSignatureDialog abstractSignatureDialog) {
        initializeViewRenderer(abstractSignatureDialog);

        // Handlers read the renderer fields at event time, so they keep working after a refresh
        // replaces a renderer.
        initializeBackgroundViewEventHandler();
        initializeDrawingViewEventHandler();
    }

    private void initializeBackgroundViewEventHandler() {
        backgroundViewDrawingEventHandler = new IEventHandler<SignatureBackgroundViewDrawingEventArgs>() {
            @Override
            public void eventReceived(Object sender, SignatureBackgroundViewDrawingEventArgs e) {
                backgroundViewRenderer.backgroundViewDrawingEventReceived(e);
            }
        };
    }

    private void initializeBackgroundViewRenderer(AbstractSignatureDialog oAbstractSignatureDialog) {
        float fMinScale = oAbstractSignatureDialog.getMinScale();
        int nViewWidth = oAbstractSignatureDialog.getPopupViewWidth();
        int nViewHeight = oAbstractSignatureDialog.getPopupViewHeight();

        // Built from the inherited signatureInput, the one passed to the constructor.
        backgroundViewRenderer = new SignatureBackgroundViewRenderer(signatureInput, nViewWidth, nViewHeight, fMinScale);
    }

    private void initializeDrawingViewEventHandler() {
        drawingViewDrawingEventHandler = new IEventHandler<DrawingEventArgs>() {
            @Override
            public void eventReceived(Object sender, DrawingEventArgs e) {
                drawingViewRenderer.drawingViewDrawingEventReceived(e);
            }
        };

        drawingViewTouchEventHandler = new IEventHandler<SignatureDrawingViewTouchEventArgs>() {
            @Override
            public void eventReceived(Object sender, SignatureDrawingViewTouchEventArgs e) {
                // Passes false as the second argument, as the first pad in the custom dialog does.
                drawingViewRenderer.drawingViewTouchEventReceived(e, false);
            }
        };
    }

    private void initializeDrawingViewRenderer(AbstractSignatureDialog abstractSignatureDialog) {
        float fMaxScale = abstractSignatureDialog.getMaxScale();
        int nViewWidth = abstractSignatureDialog.getPopupViewWidth();
        int nViewHeight = abstractSignatureDialog.getPopupViewHeight();

        drawingViewRenderer = new SignatureDrawingViewRenderer(signatureInput, nViewWidth, nViewHeight);
        // Original width 2 with max scale 1.5 gives a pen width of 3.
        drawingViewRenderer.setSignaturePenWidth(signatureInput.getSignPenWidth().getOriginalValue() * fMaxScale);
        drawingViewRenderer.setSignatureUI(abstractSignatureDialog);
    }

    private void initializeViewRenderer(AbstractSignatureDialog abstractSignatureDialog) {
        initializeBackgroundViewRenderer(abstractSignatureDialog);
        initializeDrawingViewRenderer(abstractSignatureDialog);
    }

    /**
     * Rebuilds from the stored signatureInput; only the dialog's size and scale can change the
     * result.
     */
    public void refreshBackgroundViewRenderer(AbstractSignatureDialog oAbstractSignatureDialog) {
        backgroundViewRenderer.release();

        initializeBackgroundViewRenderer(oAbstractSignatureDialog);
    }

    @Override
    public void refreshDrawingViewRenderer(ISignatureUI signatureUI) {
        drawingViewRenderer.release();

        // signatureUI must be an AbstractSignatureDialog; otherwise the cast throws
        // ClassCastException, and by then the old renderer has already been released.
        initializeDrawingViewRenderer((AbstractSignatureDialog) signatureUI);
    }
}
