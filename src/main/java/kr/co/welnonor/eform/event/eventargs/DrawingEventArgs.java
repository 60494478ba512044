package kr.co.welnonor.eform.event.eventargs;

import android.graphics.Canvas;

import kr.co.welnonor.eform.event.EventArgs;

/**
 * Carries the canvas of a view's onDraw, so a handler draws onto the view.
 */
public class DrawingEventArgs extends EventArgs {

    private Canvas canvas = null;

    public DrawingEventArgs(Canvas canvas) {
        this.canvas = canvas;
    }

    public Canvas getCanvas() {
        return canvas;
    }
}
