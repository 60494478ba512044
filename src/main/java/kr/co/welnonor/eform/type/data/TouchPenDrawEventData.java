package kr.co.welnonor.eform.type.data;

import android.view.MotionEvent;

/**
 * A pen stroke touch: the motion event, the touch point already converted to page coordinates,
 * and the pen it draws with. Fields are set once in the constructor.
 */
public class TouchPenDrawEventData {
	private MotionEvent motionEvent = null;
	private int         touchX      = 0;
	private int         touchY      = 0;
	private PenData     penData     = null;
	
	public TouchPenDrawEventData(MotionEvent motionEvent, int touchX, int touchY, PenData penData) {
		this.motionEvent = motionEvent;
		this.touchX      = touchX;
		this.touchY      = touchY;
		this.penData     = penData;
	}
	
	public MotionEvent getMotionEvent() {
		return motionEvent;
	}
	
	/**
	 * Returns the shared instance, not a copy.
	 */
	public PenData getPenData() {
		return penData;
	}
	
	public int getTouchX() {
		return touchX;
	}
	
	public int getTouchY() {
		return touchY;
	}
}
