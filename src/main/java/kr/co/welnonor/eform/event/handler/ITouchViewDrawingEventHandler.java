package kr.co.welnonor.eform.event.handler;

/**
 * 터치 뷰 그리기 이벤트 핸들러 인터페이스
 */
public interface ITouchViewDrawingEventHandler {
	/**
	 * Each method is called on every registered handler by the matching raise method of
	 * TouchViewDrawingEvent.
	 */
	public void onDrawingFinish(Object sender);
	public void onConfigurationChanged(Object sender);
	public void onConfigurationChangedOnKeyboardShow(Object sender);
}
