package kr.co.welnonor.eform.ui.dialog.camera.identitycard;

import android.graphics.RectF;

/**
 * Mosaic class
 */
public class MosaicArea {

    /**
     * Stays all zero on an area built by the constructor. Only copies made by
     * getCalculateMosaicArea() get it filled in.
     */
    private RectF scaledRect;

    private float x;
    private float y;
    private float width;
    private float height;


    public MosaicArea(float x, float y, float width, float height) {
        this.scaledRect = new RectF();
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    /**
     * Get x.
     * @return x. float
     */
    public float getX() {
        return x;
    }

    /**
     * Get y.
     * @return y. float
     */
    public float getY() {
        return y;
    }

    /**
     * Get width.
     * @return width. float
     */
    public float getWidth() {
        return width;
    }

    /**
     * Get height.
     * @return height. float
     */
    public float getHeight() {
        return height;
    }

    /**
     * Apply ratio to the area and update the scaled rect.
     * @param ratio Ratio.
     */
    private void applyScale(float ratio) {
        // The fields are overwritten in place, so the rectangle below is built from the already
        // scaled values. For example, x 10, width 20 and ratio 2 give left 20 and right 60.
        this.x = x * ratio;
        this.y = y * ratio;
        this.width = width * ratio;
        this.height = height * ratio;

        this.scaledRect.left = x;
        this.scaledRect.top = y;
        this.scaledRect.right = x + width;
        this.scaledRect.bottom = y + height;
    }

    /**
     * Get scaled rect.
     * @return RectF.
     */
    public RectF getScaledRect() {
        return scaledRect;
    }

    /**
     * Create a copy scaled by ratio.
     * @param ratio Ratio.
     * @return scaled copy.
     */
    public MosaicArea getCalculateMosaicArea(float ratio) {
       MosaicArea newer = new MosaicArea(this.x, this.y, this.width, this.height);
        newer.applyScale(ratio);
        return newer;
    }
}
