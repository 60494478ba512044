/*
 * Dispatches the keyboard toolbar's previous and next button clicks to a registered handler,
 * calling onPreviousButtonClick or onNextButtonClick with the sender unchanged.
 */
package kr.co.welnonor.eform.event;

import java.util.ArrayList;

import kr.co.welnonor.eform.event.handler.IKeyBoardToolBarInputControlOrderButtonClickEventHandler;

/**
 * 키보드 툴바 입력 컨트롤 순서(이전/다음) 버튼 클릭 이벤트 클래스
 */
public class KeyBoardToolBarInputControlOrderButtonClickEvent {

	/**
	 * Only setEventHandler changes this list, so it holds at most one handler; until one is set,
	 * both raises do nothing.
	 */
	private ArrayList<IKeyBoardToolBarInputControlOrderButtonClickEventHandler> handlerList = new ArrayList<IKeyBoardToolBarInputControlOrderButtonClickEventHandler>();

	public void raiseNextButtonClickEvent(Object sender) {
		for (IKeyBoardToolBarInputControlOrderButtonClickEventHandler iEventHandler : this.handlerList) {
			iEventHandler.onNextButtonClick(sender);
		}
	}

	public void raisePreviousButtonClickEvent(Object sender) {
		for (IKeyBoardToolBarInputControlOrderButtonClickEventHandler iEventHandler : this.handlerList) {
			iEventHandler.onPreviousButtonClick(sender);
		}
	}

	/**
	 * Replaces every registered handler with this single one.
	 */
	public void setEventHandler(IKeyBoardToolBarInputControlOrderButtonClickEventHandler iEventHandler) {
		// Clearing first keeps the single-handler rule; the handler must not be null, since the
		// raise loops call it unchecked.
		this.handlerList.clear();
		this.handlerList.add(iEventHandler);
	}
}
