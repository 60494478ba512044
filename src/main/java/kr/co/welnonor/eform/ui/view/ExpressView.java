/*
 * Draws through a SurfaceView by raising a drawing event with a locked surface canvas, which the
 * registered handler paints after the stored zoom, pivot and scroll are applied. Each draw runs on
 * a short DrawingThread that locks the canvas, calls onDraw and posts the result. reDraw starts
 * one such thread and waits for it to finish. Until the first reDraw call, onDraw leaves the
 * canvas untouched, so the pass started when the surface is created paints nothing.
 */
package kr.co.welnonor.eform.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.util.ArrayList;

import kr.co.welnonor.eform.event.Event;
import kr.co.welnonor.eform.event.IEventHandler;
import kr.co.welnonor.eform.event.eventargs.DrawingEventArgs;
import kr.co.welnonor.eform.ui.R;
import kr.co.welnonor.eform.util.IRelease;

import org.apache.log4j.Logger;

@SuppressLint("ViewConstructor")
public class ExpressView extends SurfaceView implements SurfaceHolder.Callback, IRelease {
    private Logger Log = Logger.getLogger(ExpressView.class);

    private SurfaceHolder surfaceHolder = null;
    private Event<DrawingEventArgs> drawingEvent = null;
    /**
     * Threads started by reDraw, walked by interruptDrawingThread and release; the thread from
     * surfaceCreated is never added.
     */
    private ArrayList<DrawingThread> threadList = null;

    private float scale = 1.0f;
    private int pivotX = 0;
    private int pivotY = 0;
    private int scrollX = 0;
    private int scrollY = 0;

    /**
     * Cleared by the first reDraw call.
     */
    private boolean isFirstLoad = true;

    public ExpressView(Context context) {
        super(context);
        initialize();
    }

    private void initialize() {
        surfaceHolder = getHolder();
        surfaceHolder.addCallback(this);

        drawingEvent = new Event<>();

        threadList = new ArrayList<>();
    }

    public void interruptDrawingThread() {
        for(DrawingThread drawingThread : threadList) {
            drawingThread.interrupt();
        }

        threadList.clear();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (isFirstLoad) return;

        // The scroll shift applies to content first and the scale second: with scale 2, pivot (0,
        // 0) and scroll (100, 50), content at (150, 80) moves to (50, 30) and is drawn at (100,
        // 60).
        canvas.scale(scale, scale, pivotX, pivotY);
        canvas.translate(scrollX * -1, scrollY * -1);
        drawingEvent.raiseEvent(this, new DrawingEventArgs(canvas));
    }

    public void reDraw() {
        isFirstLoad = false;

        // Earlier threads are interrupted and forgotten before a new one starts, so the list keeps
        // only the latest.
        interruptDrawingThread();

        DrawingThread drawingThread = new DrawingThread(this);
        drawingThread.start();
        try {
            // Blocks the calling thread until this pass has drawn and posted its frame.
            drawingThread.join();
        } catch (InterruptedException e) {
            Log.error(String.format(getResources().getString(R.string.clip_eform_error_code_0097), e.getMessage()), e);
        }
        threadList.add(drawingThread);
    }

    @Override
    public void release() {
        Log = null;
        drawingEvent = null;

        if(threadList != null) {
            for(DrawingThread thread : threadList) {
                thread.release();
            }

            threadList = null;
        }
    }

    public void setDrawingEventHandler(IEventHandler<DrawingEventArgs> drawingEventHandler) {
        drawingEvent.setEventHandler(drawingEventHandler);
    }

    /**
     * Stores the new transform for onDraw to read, then draws at once through reDraw.
     */
    public void reDraw(float scale, int pivotX, int pivotY, int scrollX, int scrollY) {

        this.scale = scale;
        this.pivotX = pivotX;
        this.pivotY = pivotY;
        this.scrollX = scrollX;
        this.scrollY = scrollY;

        reDraw();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        DrawingThread drawingThread = new DrawingThread(this);
        drawingThread.start();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // Do nothing...
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Stops further surface callbacks to this view.
        surfaceHolder.removeCallback(this);
    }

    class DrawingThread extends Thread implements IRelease {
        private ExpressView expressView = null;

        public DrawingThread(ExpressView expressView) {
            this.expressView = expressView;
        }

        @Override
        public void release() {
            expressView = null;
        }

        @SuppressLint("WrongCall")
        @Override
        public void run() {
            // lockCanvas returns null when the surface is not ready, and then nothing is drawn or
            // posted.
            Canvas canvas = surfaceHolder.lockCanvas();

            if( canvas != null ) {
                // Holds the holder's lock while drawing, so passes on different threads do not
                // paint the canvas at the same time.
                synchronized (surfaceHolder) {
                    expressView.onDraw(canvas);
                }

                surfaceHolder.unlockCanvasAndPost(canvas);
            }
        }
    }
}
