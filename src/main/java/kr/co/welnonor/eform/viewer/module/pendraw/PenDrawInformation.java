/*
 * Represents one stroke: its color and width, the Path it is drawn with, the touch points it was
 * built from, and a separate list of points sampled along the Path for eraser hit tests. Managers
 * append touch points in order and feed them to drawPenPoint to grow the Path. The eraser sample
 * list starts empty and is filled from outside through the list this class returns. release nulls
 * every field, so an instance can't be used afterwards.
 */
package kr.co.welnonor.eform.viewer.module.pendraw;

import android.graphics.Path;

import java.util.ArrayList;

import kr.co.welnonor.eform.type.data.Color;
import kr.co.welnonor.eform.util.IRelease;
import kr.co.welnonor.eform.viewer.util.type.Point;

public class PenDrawInformation implements IRelease {

    private Color color = null;
    private Point penWidth = null;
    private Path path = null;
    /**
     * Touch points in arrival order, used to rebuild the Path on replay.
     */
    private ArrayList<PenPoint> penPointList = new ArrayList<>();
    /**
     * Filled by PagePenPathManager.refreshEraseTargetPointList, which adds into this returned
     * list.
     */
    private ArrayList<PenPoint> eraseTargetPenPointList = new ArrayList<>();

    public PenDrawInformation() {
        // Managers may replace this Path through setPath.
        this.path = new Path();
    }

    /**
     * 이전 포인트와 비교 후 중복 체크 <br>
     * Check duplication with previous point <br>
     *
     * @param penPoint
     * @return
     */
    private boolean isDuplicatePenPointWithPreviousPenPoint(PenPoint penPoint) {
        // Only the last point is compared, with exact float equality. Example: (3,4),(3,4) drops
        // the second; (3,4),(5,6),(3,4) keeps all three.
        int size = this.penPointList.size();
        if (size == 0) {
            return false;
        } else {
            PenPoint previousPenPoint = this.penPointList.get(size - 1);
            return previousPenPoint.getX() == penPoint.getX() && previousPenPoint.getY() == penPoint.getY();
        }
    }

    public void addPenPoint(PenPoint penPoint) {
        boolean isDuplicateWithPrevious = this.isDuplicatePenPointWithPreviousPenPoint(penPoint);
        if (!isDuplicateWithPrevious) {
            this.getPenPointList().add(penPoint);
        }
    }

    public void addPenPointList(ArrayList<PenPoint> penPointList) {
        // Appended as given, with no duplicate check.
        this.penPointList.addAll(penPointList);
    }

    /**
     * 스타일러스 마지막 위치(.UP)처럼 굳이 검사할 필요없을 때 path에 추가시킨다<br>
     * <p>
     * Add touch points to path without need to examine, like last stylus position<br>
     *
     * @param penPoint
     */
    public void addPenPointNotCheckingDuplicate(PenPoint penPoint) {
        this.penPointList.add(penPoint);
    }

    // Getter Methods

    public Color getColor() {
        return this.color;
    }

    public ArrayList<PenPoint> getEraseTargetPenPointList() {
        return eraseTargetPenPointList;
    }

    public Path getPath() {
        return this.path;
    }

    public ArrayList<PenPoint> getPenPointList() {
        return this.penPointList;
    }

    public Point getPenWidth() {
        return this.penWidth;
    }

    @Override
    public void release() {
        color = null;
        penWidth = null;
        path = null;
        penPointList = null;
        eraseTargetPenPointList = null;
    }

    // Setter Methods

    public void setColor(Color color) {
        this.color = color;
    }

    public void setPath(Path path) {
        this.path = path;
    }

    public void setPenWidth(Point penWidth) {
        this.penWidth = penWidth;
    }
}
