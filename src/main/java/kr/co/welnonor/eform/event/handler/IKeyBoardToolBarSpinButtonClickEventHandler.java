package kr.co.welnonor.eform.event.handler;

/**
 * 키보드 툴바 스핀(+/-) 버튼 클릭 이벤트 핸들러 인터페이스
 */
public interface IKeyBoardToolBarSpinButtonClickEventHandler {
	/**
	 * Each method is called on every registered handler by the matching raise method of
	 * KeyBoardToolBarSpinButtonClickEvent.
	 */
	public void onMinusButtonClick(Object sender);
	public void onPlusButtonClick(Object sender);
}
