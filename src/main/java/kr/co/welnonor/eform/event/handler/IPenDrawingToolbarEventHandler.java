package kr.co.welnonor.eform.event.handler;

/**
 * 펜 그리기 툴바 이벤트 핸들러 인터페이스
 */
public interface IPenDrawingToolbarEventHandler {
	/**
	 * Each method is called on every registered handler by the matching raise method of
	 * PenDrawingToolbarEvent.
	 */
	public void onEraseCurrentPage(Object sender);
	public void onEraseWholePage(Object sender);
	public void onLoadPenDrawing(Object sender);
	public void onRedo(Object sender);
	public void onSavePenDrawing(Object sender);
	public void onUndo(Object sender);
}
