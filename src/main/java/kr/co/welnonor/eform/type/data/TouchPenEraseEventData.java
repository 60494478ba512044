package kr.co.welnonor.eform.type.data;

import android.view.MotionEvent;

/**
 * An eraser touch: the motion event and the touch point already converted to page coordinates.
 * Fields are set once in the constructor.
 */
public class TouchPenEraseEventData {
	private MotionEvent motionEvent = null;
	private int         touchX      = 0;
	private int         touchY      = 0;
	
	public TouchPenEraseEventData(MotionEvent motionEvent, int touchX, int touchY) {
		this.motionEvent = motionEvent;
		this.touchX      = touchX;
		this.touchY      = touchY;
	}
	
	public MotionEvent getMotionEvent() {
		return motionEvent;
	}
	
	public int getTouchX() {
		return touchX;
	}
	
	public int getTouchY() {
		return touchY;
	}
}
