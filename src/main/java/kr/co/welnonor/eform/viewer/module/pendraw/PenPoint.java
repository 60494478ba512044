/*
 * Holds one touch position and the MotionEvent action that produced it, as stored in a stroke's
 * point lists.
 */
package kr.co.welnonor.eform.viewer.module.pendraw;

/**
 * 터치 좌표를 저장하기 위한 데이터
 */
public class PenPoint {

    private float x = 0f;
    private float y = 0f;
    /**
     * -100 matches none of DOWN (0), UP (1) or MOVE (2), so points built with the (x, y)
     * constructor are skipped by drawPenPoint.
     */
    private int touchAction = -100;

    public PenPoint() {
    }

    // Getter Methods

    public int getTouchAction() {
        return this.touchAction;
    }

    public float getX() {
        return this.x;
    }

    public float getY() {
        return this.y;
    }

    // Setter Methods

    public void setTouchAction(int touchAction) {
        this.touchAction = touchAction;
    }

    public void setX(float x) {
        this.x = x;
    }

    public void setY(float y) {
        this.y = y;
    }

    @Override
    public PenPoint clone() {
        // Copies all three fields directly into a new instance.
        PenPoint penPoint = new PenPoint();
        penPoint.x = this.x;
        penPoint.y = this.y;
        penPoint.touchAction = this.touchAction;
        return penPoint;
    }

    public PenPoint(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
