/*
 * Paints a viewer-sized overlay by raising a drawing event from onDraw, after zooming and
 * scrolling the canvas with the values last passed to reDraw. Drawing runs on the UI thread:
 * reDraw only invalidates, and the registered handler paints when the system next calls onDraw.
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

public class InputControlOrderView extends FrameLayout implements IRelease {
    private Event<DrawingEventArgs> drawingEvent = null;

    private float scale = 1.0f;
    private int pivotX = 0;
    private int pivotY = 0;
    private int scrollX = 0;
    private int scrollY = 0;

    private UISingletonManager uiSingletonManager = null;

    public InputControlOrderView(Context context, UISingletonManager uiSingletonManager) {
        super(context);
        this.uiSingletonManager = uiSingletonManager;
        initialize();
    }

    private void initialize() {
        // ViewGroups skip onDraw by default; without this the drawing event would never fire.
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
     * Uses the viewer size rather than the form section size, rounded to whole pixels; it can be
     * called again to follow a new viewer size.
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
