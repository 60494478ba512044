package kr.co.welnonor.eform.event.handler;

/**
 * 페이지 이동 이벤트 핸들러 인터페이스
 */
public interface IPageMoveEventHandler {
	/**
	 * Each method is called on every registered handler by the matching raise method of
	 * PageMoveEvent.
	 */
	public void onMoveToFirstPage(Object sender);
	public void onMoveToLastPage(Object sender);
	public void onMoveToNextPage(Object sender);
	public void onMoveToPreviousPage(Object sender);
}
