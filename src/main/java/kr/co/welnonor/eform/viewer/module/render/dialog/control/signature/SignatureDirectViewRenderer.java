/*
 * Renders a signature drawn directly in a view, with only a drawing renderer and its two handlers.
 * The background renderer and background handler fields are never set here, so they stay null. The
 * renderer and the view are both sized from the input's signature size, and the pen width is used
 * unscaled.
 */
package kr.co.welnonor.eform.viewer.module.render.dialog.control.signature;

import kr.co.welnonor.eform.event.IEventHandler;
import kr.co.welnonor.eform.event.eventargs.DrawingEventArgs;
import kr.co.welnonor.eform.event.eventargs.SignatureDrawingViewTouchEventArgs;
import kr.co.welnonor.eform.ui.dialog.signature.ISignatureUI;
import kr.co.welnonor.eform.ui.dialog.signature.SignatureDirectView;
import kr.co.welnonor.eform.viewer.document.complete.control.signature.SignatureInput;
import kr.co.welnonor.eform.viewer.module.render.dialog.control.signature.background.SignatureDrawingViewRenderer;
import kr.co.welnonor.eform.viewer.util.type.Size;

public class SignatureDirectViewRenderer extends AbstractSignatureUIRenderer {
    public SignatureDirectViewRenderer(SignatureInput signatureInput,
                                       SignatureDirectView signatureDirectView) {
        super(signatureInput);

        initialize(signatureDirectView);
    }

    /**
     * The renderer is created before the handlers, which read the drawingViewRenderer field when
     * events arrive.
     */
    private void initialize(SignatureDirectView signatureDirectView) {
        initializeViewRenderer(signatureDirectView);
        initializeDrawingViewEventHandler();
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
                drawingViewRenderer.drawingViewTouchEventReceived(e, false);
            }
        };
    }

    private void initializeViewRenderer(SignatureDirectView signatureDirectView) {
        // The same integer width and height go to both the renderer and the view, so the two agree
        // on size.
        Size size = signatureInput.getSignatureSize();

        drawingViewRenderer = new SignatureDrawingViewRenderer(signatureInput, size.getIntegerWidth(), size.getIntegerHeight());
        // No scale factor here, unlike the dialog renderers, which multiply pen width by max
        // scale.
        drawingViewRenderer.setSignaturePenWidth(signatureInput.getSignPenWidth().getOriginalValue());
        drawingViewRenderer.setSignatureUI(signatureDirectView);
        signatureDirectView.setSignatureSize(size.getIntegerWidth(), size.getIntegerHeight());
    }

    @Override
    public void refreshDrawingViewRenderer(ISignatureUI signatureUI) {
        drawingViewRenderer.release();

        // The cast requires a SignatureDirectView; the view is resized again from the input's
        // current signature size.
        initializeViewRenderer((SignatureDirectView) signatureUI);
    }
}
