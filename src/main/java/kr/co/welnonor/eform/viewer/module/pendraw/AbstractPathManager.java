/*
 * Base for pen stroke managers: keeps the list of recorded strokes and one shared Paint, and turns
 * each stroke's stored touch points into its Path. drawPenPoint smooths a stroke by emitting
 * quadratic segments whose control point is the previous touch. It tracks that previous touch in
 * lastX/lastY, so the points of one stroke must be fed in order, starting with its DOWN. redrawAll
 * and drawInformation replay stored points through the same routine. Subclasses decide when
 * strokes are added and how Paths are painted.
 */
package kr.co.welnonor.eform.viewer.module.pendraw;

import android.graphics.Paint;
import android.graphics.Path;
import android.view.MotionEvent;

import java.util.ArrayList;

import kr.co.welnonor.eform.type.data.Color;
import kr.co.welnonor.eform.util.IRelease;
import kr.co.welnonor.eform.viewer.util.type.Point;

public abstract class AbstractPathManager implements IRelease {

    /**
     * Also the starting value of lastX/lastY and the minimum move distance; at 0 the distance test
     * in drawPenPoint passes for every MOVE point, since dx and dy are absolute values.
     */
    protected final float defaultWidth = 0;
    protected float lastX = defaultWidth;
    protected float lastY = defaultWidth;
    protected Point penWidth = null;
    protected Color penColor = null;
    protected ArrayList<PenDrawInformation> penDrawInformationList = null;
    protected Paint paint = null;
    protected PenDrawInformation currentPenDrawInformation = null;

    public AbstractPathManager() {
        this.penDrawInformationList = new ArrayList<>();
        initializePenPaint();
    }

    private void initializePenPaint() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        // Default style until a subclass changes it; PagePenPathManager sets color and width per
        // stroke before each draw.
        paint.setStrokeWidth(6f);
        paint.setColor(android.graphics.Color.BLACK);
    }

    protected final void redrawAll() {
        // Clears the in-progress stroke before replaying, so after the replay no stroke is marked
        // current. Segments are appended to each stroke's existing Path.
        this.currentPenDrawInformation = null;
        // 모든 정보들을 그림
        for (PenDrawInformation penDrawInformation : this.penDrawInformationList) {
            drawInformation(penDrawInformation);
        }
    }

    public PenDrawInformation getCurrentPenDrawInformation() {
        return currentPenDrawInformation;
    }

    public ArrayList<PenDrawInformation> getPenDrawInformationList() {
        return penDrawInformationList;
    }

    @Override
    public void release() {
        if (null != penWidth) {
            penWidth.release();
            penWidth = null;
        }

        penColor = null;

        // Releases every stored stroke before dropping the list; afterwards the list and paint are
        // null, so the manager can't be used again.
        for (PenDrawInformation info : penDrawInformationList) {
            info.release();
        }
        penDrawInformationList = null;
        paint = null;
        if (null != currentPenDrawInformation) {
            currentPenDrawInformation.release();
        }
        currentPenDrawInformation = null;
    }

    public void setCurrentPenDrawInformation(PenDrawInformation info) {
        this.currentPenDrawInformation = info;
    }

    //Information 그림
    protected final void drawInformation(PenDrawInformation information) {
        ArrayList<PenPoint> penPoints = information.getPenPointList();
        for (PenPoint penPoint : penPoints) {
            drawPenPoint(penPoint, information.getPath());
        }
    }

    //Point 그림 - 부드럽게 변환
    protected final void drawPenPoint(PenPoint penPoint, Path path) {
        // DOWN starts a subpath; UP and any other action add nothing to the Path.
        if (penPoint.getTouchAction() == MotionEvent.ACTION_DOWN) {
            path.moveTo(penPoint.getX(), penPoint.getY());
            lastX = penPoint.getX();
            lastY = penPoint.getY();
        } else if (penPoint.getTouchAction() == MotionEvent.ACTION_MOVE) {
            float dx = Math.abs(penPoint.getX() - lastX);
            float dy = Math.abs(penPoint.getY() - lastY);
            if (dx >= defaultWidth || dy >= defaultWidth) {
                // The control point is the previous touch and the end is the midpoint of the
                // previous and current touch. Example: last (10,10), current (20,30) gives
                // quadTo(10,10,15,20). The Path therefore ends at the midpoint of the last two
                // MOVE points, not at the final touch.
                path.quadTo(lastX, lastY, (penPoint.getX() + lastX) / 2f, (penPoint.getY() + lastY) / 2f);
                lastX = penPoint.getX();
                lastY = penPoint.getY();
            }
        }
    }
}
