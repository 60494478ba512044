package kr.co.welnonor.eform.event.eventargs;

import android.graphics.Canvas;

import kr.co.welnonor.eform.event.EventArgs;

/**
 * Carries the canvas of the signature background view's onDraw and whether signing is enabled.
 * The view's measured width and height are passed along too, but handlers size the drawing from
 * their own renderer, so no getter reads them.
 */
public class SignatureBackgroundViewDrawingEventArgs extends EventArgs {

    private Canvas canvas = null;
    private int width = 0;
    private int height = 0;
    private boolean isSignatureEnable = true;

    public SignatureBackgroundViewDrawingEventArgs(Canvas canvas, int width, int height, boolean isSignatureEnable) {
        this.canvas = canvas;
        this.width = width;
        this.height = height;
        this.isSignatureEnable = isSignatureEnable;
    }

    public Canvas getCanvas() {
        return canvas;
    }

    public boolean isSignatureEnable() {
        return isSignatureEnable;
    }
}
