/*
 * Provides a viewer-sized layer for pen strokes: onDraw zooms and scrolls the canvas with the
 * values from the last reDraw call, then raises a drawing event so the registered handler paints
 * onto it. reDraw only invalidates, so painting happens on the UI thread in the next draw pass. A
 * boolean setVisibility overload shows the layer or removes it from layout.
 */
package kr.co.welnonor.eform.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.widget.FrameLayout;

import kr.co.welnonor.eform.event.Event;
import kr.co.welnonor.eform.event.IEventHandler;
import kr.co.welnonor.eform.event.eventargs.DrawingEventArgs;
import kr.co.welnonor.eform.ui.data.ViewerBasicData;
import kr.co.welnonor.eform.ui.management.UISingletonManager;
import kr.co.welnonor.eform.util.IRelease;

public class PenDrawingView extends FrameLayout implements IRelease {
    private Event<DrawingEventArgs> drawingEvent = null;

    private float scale = 1.0f;
    private int pivotX = 0;
    private int pivotY = 0;
    private int scrollX = 0;
    private int scrollY = 0;

    private UISingletonManager uiSingletonManager = null;

    public PenDrawingView(Context context, UISingletonManager uiSingletonManager) {
        super(context);
        this.uiSingletonManager = uiSingletonManager;
        initialize();
    }

    private void initialize() {
        // ViewGroups skip onDraw by default; without this the handler would never be asked to
        // paint.
        setWillNotDraw(false);

        drawingEvent = new Event<>();

        refreshLayoutParams();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Scroll is applied before scale: with scale 2, pivot (0, 0) and scroll (100, 50), content
        // at (150, 80) is drawn at (100, 60).
        canvas.scale(scale, scale, pivotX, pivotY);
        canvas.translate(scrollX * -1, scrollY * -1);
        drawingEvent.raiseEvent(this, new DrawingEventArgs(canvas));
    }

    public void reDraw() {
        invalidate();
    }

    /**
     * Sized to the viewer, rounded to whole pixels; it can be called again to follow a new viewer
     * size.
     */
    public void refreshLayoutParams() {
        ViewerBasicData viewerBasicData = uiSingletonManager.getViewerBasicData();
        int width = Math.round(viewerBasicData.getViewerWidth());
        int height = Math.round(viewerBasicData.getViewerHeight());
        LayoutParams layoutParams = new LayoutParams(width, height);
        this.setLayoutParams(layoutParams);
    }

    @Override
    public void release() {
        drawingEvent = null;
        uiSingletonManager = null;
    }

    public void setDrawingEventHandler(IEventHandler<DrawingEventArgs> drawingEventHandler) {
        drawingEvent.setEventHandler(drawingEventHandler);
    }

    /**
     * false maps to GONE, so the hidden layer takes no space in layout and gets no draw pass.
     */
    public void setVisibility(boolean isVisibility) {

        if( isVisibility ) {
            setVisibility(VISIBLE);
        } else {
            setVisibility(GONE);
        }
    }

    /**
     * Stores the transform and schedules a redraw; the new values take effect in the next onDraw.
     */
    public void reDraw(float scale, int pivotX, int pivotY, int scrollX, int scrollY) {

        this.scale = scale;
        this.pivotX = pivotX;
        this.pivotY = pivotY;
        this.scrollX = scrollX;
        this.scrollY = scrollY;

        reDraw();
    }
}
