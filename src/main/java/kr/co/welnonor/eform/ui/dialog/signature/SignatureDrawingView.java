/*
 * Serves as a drawing and touch surface whose owner does the work: onDraw hands the canvas to the
 * drawing handler and onTouchEvent hands each motion event to the touch handler, both through
 * Event objects created in every constructor. reDraw() invalidates the view to request another
 * onDraw, and release() drops both events.
 */
package kr.co.welnonor.eform.ui.dialog.signature;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import kr.co.welnonor.eform.event.Event;
import kr.co.welnonor.eform.event.IEventHandler;
import kr.co.welnonor.eform.event.eventargs.DrawingEventArgs;
import kr.co.welnonor.eform.event.eventargs.SignatureDrawingViewTouchEventArgs;
import kr.co.welnonor.eform.util.IRelease;

public class SignatureDrawingView extends View implements IRelease {

	private Event<DrawingEventArgs> drawingEvent = null;

	private Event<SignatureDrawingViewTouchEventArgs> touchEvent = null;

	public SignatureDrawingView(Context context) {
		super(context);

		initialize();
	}

	public SignatureDrawingView(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);

		initialize();
	}

	private void initialize() {
		initializeEvent();
	}

	private void initializeEvent() {
		drawingEvent = new Event<DrawingEventArgs>();
		touchEvent = new Event<SignatureDrawingViewTouchEventArgs>();
	}

	@Override
	public void onDraw(Canvas canvas) {
		drawingEvent.raiseEvent(SignatureDrawingView.this, new DrawingEventArgs(canvas));
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		// EXACTLY keeps the parent's size, AT_MOST always reports 100 px whatever the limit, and
		// for UNSPECIFIED the mode bits are zero so the unchanged spec already equals its size.
		// Example: EXACTLY 600 gives 600, AT_MOST 600 gives 100.
		switch (widthMode) {
		case MeasureSpec.EXACTLY:
			widthMeasureSpec = MeasureSpec.getSize(widthMeasureSpec);
			break;
		case MeasureSpec.AT_MOST:
			widthMeasureSpec = 100;
			break;
		case MeasureSpec.UNSPECIFIED:
			break;
		default:
			widthMeasureSpec = 0;
			break;
		}

		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		// Height follows the same rules as width.
		switch (heightMode) {
		case MeasureSpec.EXACTLY:
			heightMeasureSpec = MeasureSpec.getSize(heightMeasureSpec);
			break;
		case MeasureSpec.AT_MOST:
			heightMeasureSpec = 100;
			break;
		case MeasureSpec.UNSPECIFIED:
			break;
		default:
			heightMeasureSpec = 0;
			break;
		}

		setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
	}

	@Override
	public boolean onTouchEvent(MotionEvent motionEvent) {
		// Returning true claims the gesture from ACTION_DOWN on, so the handler also receives the
		// move and up events that follow.
		touchEvent.raiseEvent(SignatureDrawingView.this, new SignatureDrawingViewTouchEventArgs(motionEvent));
		return true;
	}

	public void reDraw() {
		invalidate();
	}

	@Override
	public void release() {
		drawingEvent = null;
		touchEvent = null;
	}

	public void setDrawingEventHandler(IEventHandler<DrawingEventArgs> eventHandler)
	{
		drawingEvent.setEventHandler(eventHandler);
	}

	public void setSize(int w, int h)
	{
		// Does not resize the view; it only calls onSizeChanged with old sizes of 0, which here
		// just defers to View.
		onSizeChanged(w, h, 0, 0);
	}

	public void setTouchEventHandler(IEventHandler<SignatureDrawingViewTouchEventArgs> eventHandler)
	{
		touchEvent.setEventHandler(eventHandler);
	}
}
