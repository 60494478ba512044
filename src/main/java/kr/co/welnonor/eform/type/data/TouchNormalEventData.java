/*
 * Carries the values of one touch event as a snapshot filled by its single constructor. The values
 * are an action code, start and end coordinates, four scroll-limit flags, calculateX and
 * calculateY, and a scale flag. Only getters are public and every field but two is private, so
 * code outside this package cannot change the values after construction.
 */
package kr.co.welnonor.eform.type.data;

public class TouchNormalEventData {
	private int     action            = 0;
	private int     touchStartX       = 0;
	private int     touchStartY       = 0;
	private int     touchEndX         = 0;
	private int     touchEndY         = 0;
	
	/**
	 * These two flags have package access, unlike the rest, so classes in
	 * kr.co.welnonor.eform.type.data can change them after construction. Their getters then report
	 * the changed value.
	 */
	boolean maxXScrollWhenTouch = false;
	boolean minXScrollWhenTouch = false;
	private boolean maxYScrollWhenTouch = false;
	private boolean minYScrollWhenTouch = false;
	private int     calculateX        = 0;
	private int     calculateY        = 0;
	private boolean enableScale       = false;
	
	/**
	 * Arguments are stored as given, with no checks on order or range.
	 */
	public TouchNormalEventData(int action, int touchStartX, int touchStartY, int touchEndX, int touchEndY, boolean maxXScrollWhenTouch, boolean minXScrollWhenTouch, boolean maxYScrollWhenTouch, boolean minYScrollWhenTouch, int calculateX, int calculateY, boolean enableScale) {
		this.action            = action;
		this.touchStartX       = touchStartX;
		this.touchStartY       = touchStartY;
		this.touchEndX         = touchEndX;
		this.touchEndY         = touchEndY;
		
		this.maxXScrollWhenTouch = maxXScrollWhenTouch;
		this.minXScrollWhenTouch = minXScrollWhenTouch;
		this.maxYScrollWhenTouch = maxYScrollWhenTouch;
		this.minYScrollWhenTouch = minYScrollWhenTouch;
		this.calculateX        = calculateX;
		this.calculateY        = calculateY;
		this.enableScale       = enableScale;
	}
	
	public int getAction() {
		return action;
	}
	
	public int getCalculateX() {
		return calculateX;
	}
	
	public int getCalculateY() {
		return calculateY;
	}
	
	public int getTouchEndX() {
		return touchEndX;
	}
	
	public int getTouchEndY() {
		return touchEndY;
	}
	
	public int getTouchStartX() {
		return touchStartX;
	}
	
	public int getTouchStartY() {
		return touchStartY;
	}
	
	public boolean isEnableScale() {
		return enableScale;
	}
	
	public boolean isMaxXScrollWhenTouch() {
		return maxXScrollWhenTouch;
	}
	
	public boolean isMaxYScrollWhenTouch() {
		return maxYScrollWhenTouch;
	}
	
	public boolean isMinXScrollWhenTouch() {
		return minXScrollWhenTouch;
	}
	
	public boolean isMinYScrollWhenTouch() {
		return minYScrollWhenTouch;
	}
}
