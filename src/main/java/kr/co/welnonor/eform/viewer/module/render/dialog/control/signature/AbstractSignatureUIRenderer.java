/*
 * Base for signature renderers: holds the SignatureInput plus one background view renderer, one
 * drawing view renderer and three event handlers, which subclasses create and assign. Getters
 * expose these to the UI that wires up events. release drops every reference and releases any
 * renderer still held. refreshDrawingViewRenderer does nothing here; subclasses that rebuild their
 * drawing renderer override it.
 */
package kr.co.welnonor.eform.viewer.module.render.dialog.control.signature;

import kr.co.welnonor.eform.event.IEventHandler;
import kr.co.welnonor.eform.event.eventargs.DrawingEventArgs;
import kr.co.welnonor.eform.event.eventargs.SignatureBackgroundViewDrawingEventArgs;
import kr.co.welnonor.eform.event.eventargs.SignatureDrawingViewTouchEventArgs;
import kr.co.welnonor.eform.ui.dialog.signature.ISignatureUI;
import kr.co.welnonor.eform.util.IRelease;
import kr.co.welnonor.eform.viewer.document.complete.control.signature.SignatureInput;
import kr.co.welnonor.eform.viewer.module.render.dialog.control.signature.background.SignatureBackgroundViewRenderer;
import kr.co.welnonor.eform.viewer.module.render.dialog.control.signature.background.SignatureDrawingViewRenderer;

public abstract class AbstractSignatureUIRenderer implements IRelease {
    /**
     * Set by the constructor; the renderer and handler fields stay null until a subclass or setter
     * assigns them.
     */
    protected SignatureInput signatureInput = null;
    protected SignatureBackgroundViewRenderer backgroundViewRenderer = null;
    protected SignatureDrawingViewRenderer drawingViewRenderer = null;

    /**
     * Handlers built by subclasses that forward view events to the renderer fields.
     */
    protected IEventHandler<SignatureBackgroundViewDrawingEventArgs> backgroundViewDrawingEventHandler = null;
    protected IEventHandler<DrawingEventArgs> drawingViewDrawingEventHandler = null;
    protected IEventHandler<SignatureDrawingViewTouchEventArgs> drawingViewTouchEventHandler = null;

    public AbstractSignatureUIRenderer(SignatureInput signatureInput) {
        this.signatureInput = signatureInput;
    }

    public IEventHandler<SignatureBackgroundViewDrawingEventArgs> getBackgroundViewDrawingEventHandler() {
        return backgroundViewDrawingEventHandler;
    }

    public IEventHandler<DrawingEventArgs> getDrawingViewDrawingEventHandler() {
        return drawingViewDrawingEventHandler;
    }

    public IEventHandler<SignatureDrawingViewTouchEventArgs> getDrawingViewTouchEventHandler() {
        return drawingViewTouchEventHandler;
    }

    public SignatureBackgroundViewRenderer getSignatureBackgroundViewRenderer() {
        return backgroundViewRenderer;
    }

    public SignatureDrawingViewRenderer getSignatureDrawingViewRenderer() {
        return drawingViewRenderer;
    }

    /**
     * Default is a no-op, so calling it on a subclass that doesn't override it leaves the current
     * renderer in place.
     */
    public void refreshDrawingViewRenderer(ISignatureUI signatureUI){}

    @Override
    public void release() {
        // Each renderer is released before its field is nulled; a second call finds null fields
        // and releases nothing more.
        signatureInput = null;

        if(null != backgroundViewRenderer){
            backgroundViewRenderer.release();
            backgroundViewRenderer = null;
        }

        if(null != drawingViewRenderer){
            drawingViewRenderer.release();
            drawingViewRenderer = null;
        }

        backgroundViewDrawingEventHandler = null;
        drawingViewDrawingEventHandler = null;
        drawingViewTouchEventHandler = null;
    }

    /**
     * Replaces the field without releasing the previous renderer, so releasing the old one is left
     * to the caller.
     */
    public void setSignatureBackgroundViewRenderer(SignatureBackgroundViewRenderer oSignatureBackgroundViewRenderer){
        this.backgroundViewRenderer = oSignatureBackgroundViewRenderer;
    }

    public void setSignatureDrawingViewRenderer(SignatureDrawingViewRenderer oSignatureDrawingViewRenderer){
        this.drawingViewRenderer = oSignatureDrawingViewRenderer;
    }
}
