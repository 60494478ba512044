package kr.co.welnonor.eform.event.handler;

/**
 * 뒤로가기 키 이벤트 핸들러 인터페이스
 */
public interface IKeycodeBackPressEventHandler {
	/**
	 * Returns false to stop the back key, true to let it go on.
	 */
	public boolean backPressed(Object sender);
}
