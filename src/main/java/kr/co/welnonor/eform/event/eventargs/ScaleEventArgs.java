package kr.co.welnonor.eform.event.eventargs;

import kr.co.welnonor.eform.event.EventArgs;

/**
 * Scale of the touch view during a zoom. The one-argument constructor, used while the zoom runs,
 * leaves enableScale false.
 */
public class ScaleEventArgs extends EventArgs {

    private float scale = 0f;
    private boolean enableScale = false;

    public ScaleEventArgs(float scale) {
        this.scale = scale;
    }

    public ScaleEventArgs(float scale, boolean enableScale) {
        this.scale = scale;
        this.enableScale = enableScale;
    }

    public float getScale() {
        return scale;
    }

    public boolean isEnableScale() {
        return enableScale;
    }
}
