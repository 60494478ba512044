/*
 * Wraps the MotionEvent a signature drawing view received for touch handlers; the getter returns
 * the same object the constructor stored, not a copy.
 */
package kr.co.welnonor.eform.event.eventargs;

import android.view.MotionEvent;

import kr.co.welnonor.eform.event.EventArgs;

/**
 * Carries the MotionEvent that the signature drawing view received.
 */
public class SignatureDrawingViewTouchEventArgs extends EventArgs {

    private MotionEvent motionEvent = null;

    public SignatureDrawingViewTouchEventArgs(MotionEvent motionEvent) {
        this.motionEvent = motionEvent;
    }

    public MotionEvent getMotionEvent() {
        return motionEvent;
    }
}
