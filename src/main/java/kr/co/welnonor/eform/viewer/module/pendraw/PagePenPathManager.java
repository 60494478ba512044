/*
 * Handles pen writing and erasing on one document page, recording changes as commands on a
 * PenCommandStack for undo and redo. Pen touches go through onPenDrawEvent into
 * createPenDrawingInformation, which builds the stroke in currentPenDrawInformation and only on UP
 * commits it to the stroke list and the stack. Eraser touches go through onPenEraseEvent. During
 * an erase gesture, currentPenDrawInformation holds the eraser square outline, and strokes whose
 * sampled points fall inside the square move from the list into the eraser command. drawWholePath
 * paints committed strokes; drawCurrentPath paints the stroke or eraser outline in progress.
 */
package kr.co.welnonor.eform.viewer.module.pendraw;

import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.RectF;
import android.os.SystemClock;
import android.view.MotionEvent;

import java.util.ArrayList;

import kr.co.welnonor.eform.type.data.Color;
import kr.co.welnonor.eform.type.data.PenData;
import kr.co.welnonor.eform.viewer.EFormViewer;
import kr.co.welnonor.eform.viewer.command.PenClearCommand;
import kr.co.welnonor.eform.viewer.command.PenCommand;
import kr.co.welnonor.eform.viewer.command.PenCommandStack;
import kr.co.welnonor.eform.viewer.command.PenEraserCommand;
import kr.co.welnonor.eform.viewer.document.complete.section.PageSection;
import kr.co.welnonor.eform.viewer.module.canvas.AbstractCanvas;
import kr.co.welnonor.eform.viewer.util.UnitConverter;
import kr.co.welnonor.eform.viewer.util.type.Point;

public class PagePenPathManager extends AbstractPathManager {

    private PageSection pageSection = null;
    private PenCommandStack penCommandStack = null;
    /**
     * Command of the latest pen or eraser gesture; eraser UP resets it to null, pen UP leaves it
     * set.
     */
    private PenCommand currentPenCommand = null;
    /**
     * Half the side of the square eraser, in pixels after density conversion.
     */
    private int eraserHalfSize = 0;
    private Point eraserRectBorderWidth = null;
    private Color eraserRectBorderColor = null;
    private EFormViewer eFormViewer = null;

    public PagePenPathManager(PageSection pageSection) {
        super();
        this.pageSection = pageSection;
        this.eFormViewer = pageSection.getEFormViewer();
        this.penCommandStack = new PenCommandStack();
        UnitConverter unitConverter = this.eFormViewer.getUnitConverter();
        // 20 scaled by screen density and truncated; the eraser square is twice this wide and
        // high.
        eraserHalfSize = (int) unitConverter.convertDensityMultiple(20);
        eraserRectBorderWidth = new Point(3f, unitConverter);
        eraserRectBorderColor = new Color(255, 29, 194, 107);
    }

    /**
     * path를 따라 같은 간격으로 최대 100개의 point를 만든다.
     *
     * @param path
     * @return
     */
    private ArrayList<PenPoint> convertPathToPenPointList(Path path) {
        ArrayList<PenPoint> penPoints = new ArrayList<>();
        // forceClosed false: an open stroke is measured as drawn, without a closing segment back
        // to its start.
        PathMeasure pathMeasure = new PathMeasure(path, false);

        float length = pathMeasure.getLength();
        // Step between samples. Example: a 250-pixel path gives a step of 2.5 and samples at 0,
        // 2.5, ..., 247.5, 100 points. An empty Path has length 0 and yields an empty list.
        float speed = length / 100f;
        float counter = 0;
        float[] aCoordinates = new float[2];

        int i = 0;
        // i caps the count at 100 even if float rounding of the accumulated step leaves counter
        // just below length.
        while ((counter < length) && (i < 100)) {
            pathMeasure.getPosTan(counter, aCoordinates, null); // Get point from the path
            // Coordinates are truncated to int; these points keep the default touch action.
            penPoints.add(new PenPoint((int) aCoordinates[0], (int) aCoordinates[1]));
            counter = counter + speed;
            i++;
        }

        return penPoints;
    }

    // 필기 정보 생성
    private void createPenDrawingInformation(MotionEvent event, final int pageX, final int pageY) {
        PenPoint penPoint = new PenPoint();
        penPoint.setX(pageX);
        penPoint.setY(pageY);
        // The raw getAction() value is stored; actions other than DOWN, UP and MOVE, such as
        // CANCEL, match no case and change nothing.
        penPoint.setTouchAction(event.getAction());

        switch (penPoint.getTouchAction()) {
            // 필기 시작 이벤트
            case MotionEvent.ACTION_DOWN:
                // Color and width were captured by onPenDrawEvent on this same DOWN, so a stroke
                // keeps the style it started with.
                Color color = penColor;
                currentPenDrawInformation = new PenDrawInformation();
                currentPenDrawInformation.setColor(color);
                currentPenDrawInformation.setPenWidth(penWidth);
                currentPenDrawInformation.setPath(new Path());
                currentPenDrawInformation.addPenPoint(penPoint);
                currentPenCommand = new PenCommand(this); // 스택에 바로 추가하지 않고, 포인트를 완료했을 때 추가.
                drawPenPoint(penPoint, currentPenDrawInformation.getPath());
                break;
            case MotionEvent.ACTION_UP:
                if (currentPenDrawInformation != null) {
                    // UP is appended even if it repeats the last point. drawPenPoint adds nothing
                    // to the Path for UP.
                    currentPenDrawInformation.addPenPointNotCheckingDuplicate(penPoint);
                    drawPenPoint(penPoint, currentPenDrawInformation.getPath());
                    // Example: DOWN (5,5), MOVE (5,5) dropped as a duplicate, UP (5,5) gives 2
                    // points, so the tap is discarded and no command is pushed.
                    if (currentPenDrawInformation.getPenPointList().size() > 2) { // 최소 3개 점은 있어야 PointList에 추가시킨다.
                        currentPenCommand.addPenDrawInformation(currentPenDrawInformation);
                        // 커맨드 스택에 추가
                        penCommandStack.addUndoCommand(currentPenCommand);
                        penDrawInformationList.add(currentPenDrawInformation);
                    }
                    // Cleared whether or not the stroke was kept, so later MOVE and UP events
                    // without a new DOWN are ignored.
                    currentPenDrawInformation = null;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (currentPenDrawInformation != null) {
                    currentPenDrawInformation.addPenPoint(penPoint);
                    drawPenPoint(penPoint, currentPenDrawInformation.getPath());
                }
                break;
        }
    }

    private synchronized void erasePenDrawInformation(PenPoint inPoint) {
        // Square of side 2 × eraserHalfSize, centred on the touch.
        float left = inPoint.getX() - eraserHalfSize;
        float top = inPoint.getY() - eraserHalfSize;
        float right = inPoint.getX() + eraserHalfSize;
        float bottom = inPoint.getY() + eraserHalfSize;
        RectF rect = new RectF(left, top, right, bottom);
        // The eraser's own Path is rebuilt as just the square outline, so drawCurrentPath shows
        // the eraser at the finger position.
        currentPenDrawInformation.getPath().reset();
        currentPenDrawInformation.getPath().addRect(left, top, right, bottom, Path.Direction.CW);

        ArrayList<PenDrawInformation> eraseFinishedPenDrawInformationList = new ArrayList<>();

        boolean eraseFinished = false;

        for (PenDrawInformation penDrawInformation : penDrawInformationList) {
            if (currentPenCommand.getPenDrawInformationList().contains(penDrawInformation)) {
                // 이미 현재 명령에 포함된 획
            } else {
                // The hit test uses the points sampled by refreshEraseTargetPointList, not the
                // touch points; a stroke whose sample list is still empty can't be hit.
                ArrayList<PenPoint> penPoints = penDrawInformation.getEraseTargetPenPointList();
                for (PenPoint penPoint : penPoints) {
                    if (rect.contains(penPoint.getX(), penPoint.getY())) {
                        eraseFinished = true;
                        eraseFinishedPenDrawInformationList.add(penDrawInformation);
                        // One hit point is enough to take the whole stroke.
                        break;
                    }
                }
            }
        }

        // 지울 획이 있다면 지웠다고 표시한다.
        if (eraseFinished) {
            // Hit strokes are recorded in the eraser command before they are removed from the
            // visible list, and then the view is refreshed. There is no refresh when nothing was
            // hit.
            currentPenCommand.addPenDrawInformationList(eraseFinishedPenDrawInformationList);
            ArrayList<PenDrawInformation> erasedInformationList = eraseFinishedPenDrawInformationList;
            penDrawInformationList.removeAll(erasedInformationList);
            eFormViewer.getUIManager().refreshExpressView();
        }
    }

    /**
     * Takes a command that recorded no strokes, such as an eraser gesture that touched nothing,
     * off the stack.
     */
    private void removeEmptyCommand(PenCommand penEraserCommand) {
        if (penEraserCommand == null) return;
        if (penEraserCommand.isEmptyPenDrawInformation()) {
            penCommandStack.removePenCommand(penEraserCommand);
        }
    }

    /**
     * 커맨드 및 필기 흔적 삭제한다.
     */
    public void clearCommandStack() {
        // Drops the history and all strokes without pushing a command, unlike eraseCurrentPage.
        penCommandStack.clearStack();
        currentPenCommand = null;
        penDrawInformationList.clear();
        currentPenDrawInformation = null;
    }

    /**
     * 현재 필기가 그려지고 있는 상태
     *
     * @param canvas
     */
    public void drawCurrentPath(AbstractCanvas canvas) {
        if (currentPenDrawInformation != null) {
            // The single paint is restyled on each call, since the eraser outline and pen strokes
            // differ in color and width.
            paint.setColor(currentPenDrawInformation.getColor().getColor());
            paint.setStrokeWidth(currentPenDrawInformation.getPenWidth().getValue());
            canvas.drawPath(currentPenDrawInformation.getPath(), paint);
        }
    }

    public void drawExceptPreventArea(int currentX, int currentY) {
        if (currentPenDrawInformation != null) {
            // Ends the stroke in progress at (currentX, currentY) by feeding a synthetic MOVE and
            // then UP through the normal pen handler, as if the finger moved there and lifted.
            // Only the action of these events is read, so their shared times don't matter.
            long downTime = SystemClock.uptimeMillis();
            long eventTime = SystemClock.uptimeMillis() + 10;
            MotionEvent moveEvent = MotionEvent.obtain(downTime, eventTime, MotionEvent.ACTION_MOVE, currentX, currentY, 0);
            createPenDrawingInformation(moveEvent, currentX, currentY);
            MotionEvent upEvent = MotionEvent.obtain(downTime, eventTime, MotionEvent.ACTION_UP, currentX, currentY, 0);
            createPenDrawingInformation(upEvent, currentX, currentY);
        }
    }

    /**
     * 브러쉬/지우개 상관 없이 필기가 모두 그려진 상태
     *
     * @param canvas
     */
    public void drawWholePath(AbstractCanvas canvas) {
        for (PenDrawInformation penDrawInformation : penDrawInformationList) {
            // 현재 작업 중이면 draw하지 않음.
            if (penDrawInformation == currentPenDrawInformation) continue;

            // Each stroke is drawn with its own stored color and width, reusing the one paint.
            paint.setColor(penDrawInformation.getColor().getColor());
            paint.setStrokeWidth(penDrawInformation.getPenWidth().getValue());
            canvas.drawPath(penDrawInformation.getPath(), paint);
        }
    }

    public void eraseCurrentPage() {
        // With nothing on the page, no empty clear command reaches the stack.
        if (penDrawInformationList == null || penDrawInformationList.size() == 0)
            return;
        // All strokes are handed to the command before the list is cleared, so the whole clear is
        // recorded as one stack entry.
        PenCommand penCommand = new PenClearCommand(this);
        penCommand.addPenDrawInformationList(penDrawInformationList);
        // 커맨드 스택에 추가
        penCommandStack.addUndoCommand(penCommand);
        penDrawInformationList.clear();
    }

    public PageSection getPageSection() {
        return pageSection;
    }

    public void onPenDrawEvent(MotionEvent event, final int pageX, final int pageY, PenData penData) {

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Style is read only on DOWN; MOVE and UP reuse it, so a change to penData mid-stroke
            // doesn't affect that stroke.
            penWidth = new Point(penData.getPenWidth(), eFormViewer.getUnitConverter());
            int alpha = penData.getPenAlpha();
            int red = penData.getRed();
            int green = penData.getGreen();
            int blue = penData.getBlue();
            // Constructor argument order here is alpha, red, green, blue.
            penColor = new Color(alpha, red, green, blue);
        }

        createPenDrawingInformation(event, pageX, pageY);
    }

    public void onPenEraseEvent(MotionEvent event, int pageX, int pageY) {
        // 현재 터치 값 얻기
        PenPoint currentPenPoint = new PenPoint();
        currentPenPoint.setX(pageX);
        currentPenPoint.setY(pageY);
        currentPenPoint.setTouchAction(event.getAction());

        PenCommand eraserCommand;
        switch (currentPenPoint.getTouchAction()) {
            case MotionEvent.ACTION_DOWN:
                // Drops the previous gesture's command if it recorded nothing, before a new one
                // replaces it.
                removeEmptyCommand(currentPenCommand);

                eraserCommand = new PenEraserCommand(this);
                currentPenCommand = eraserCommand;
                // Unlike a pen stroke, the eraser command is pushed at DOWN; an empty one is
                // removed again on UP or at the next DOWN.
                penCommandStack.addUndoCommand(eraserCommand);

                // Here currentPenDrawInformation is the eraser outline, styled with the eraser
                // border color and width and never added to the stroke list.
                currentPenDrawInformation = new PenDrawInformation();
                currentPenDrawInformation.setColor(eraserRectBorderColor);
                currentPenDrawInformation.setPenWidth(eraserRectBorderWidth);
                currentPenDrawInformation.setPath(new Path());

                // The DOWN position already erases.
                erasePenDrawInformation(currentPenPoint);
                break;
            case MotionEvent.ACTION_UP:
                // Guards MOVE and UP that arrive with no command, such as after this gesture's UP
                // has reset it.
                if (currentPenCommand != null) {
                    erasePenDrawInformation(currentPenPoint);
                    removeEmptyCommand(currentPenCommand);
                    // Reset so drawCurrentPath stops showing the eraser square.
                    currentPenCommand = null;
                    currentPenDrawInformation = null;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (currentPenCommand != null) {
                    erasePenDrawInformation(currentPenPoint);
                }
                break;
        }
    }

    public void redo() {
        penCommandStack.executeRedo();
    }

    public void refreshEraseTargetPointList() {
        // Samples only strokes whose hit-test list is empty, so repeated calls keep existing
        // samples; strokes committed after the last call can't be erased until this runs.
        for (PenDrawInformation penDrawInformation : penDrawInformationList) {
            ArrayList<PenPoint> penPoints = penDrawInformation.getEraseTargetPenPointList();
            if (penPoints.size() == 0) {
                penPoints.addAll(convertPathToPenPointList(penDrawInformation.getPath()));
            }
        }
    }

    @Override
    public void release() {
        // The base release handles the strokes and paint; the stack, the last command and the
        // eraser border width follow.
        super.release();
        pageSection = null;
        penCommandStack.release();
        penCommandStack = null;
        if (null != currentPenCommand) {
            currentPenCommand.release();
        }
        currentPenCommand = null;

        if (null != eraserRectBorderWidth) {
            eraserRectBorderWidth.release();
            eraserRectBorderWidth = null;
        }
        eraserRectBorderColor = null;
        eFormViewer = null;
    }

    public void setPenDrawInformationList(ArrayList<PenDrawInformation> penDrawInformationList) {
        this.penDrawInformationList = penDrawInformationList;
        // Replays the stored touch points of every stroke into its Path and clears any stroke in
        // progress.
        this.redrawAll();
    }

    public void undo() {
        penCommandStack.executeUndo();
    }
}
