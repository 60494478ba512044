package kr.co.welnonor.eform.event.handler;

/**
 * 키보드 툴바 입력 컨트롤 순서(이전/다음) 버튼 클릭 이벤트 핸들러 인터페이스
 */
public interface IKeyBoardToolBarInputControlOrderButtonClickEventHandler {
	/**
	 * Each method is called on every registered handler by the matching raise method of
	 * KeyBoardToolBarInputControlOrderButtonClickEvent.
	 */
	public void onNextButtonClick(Object sender);
	public void onPreviousButtonClick(Object sender);
}
