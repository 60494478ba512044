/*
 * Passes the keyboard toolbar's minus and plus clicks to registered handlers, calling each in list
 * order. setEventHandler is the only way to register, so the list holds at most one handler; until
 * it is called, raising does nothing.
 */
package kr.co.welnonor.eform.event;

import java.util.ArrayList;

import kr.co.welnonor.eform.event.handler.IKeyBoardToolBarSpinButtonClickEventHandler;

/**
 * 키보드 툴바 스핀(+/-) 버튼 클릭 이벤트 클래스
 */
public class KeyBoardToolBarSpinButtonClickEvent {

	private ArrayList<IKeyBoardToolBarSpinButtonClickEventHandler> handlerList = new ArrayList<IKeyBoardToolBarSpinButtonClickEventHandler>();

	public void raiseMinusButtonClickEvent(Object sender) {
		for (IKeyBoardToolBarSpinButtonClickEventHandler iEventHandler : this.handlerList) {
			iEventHandler.onMinusButtonClick(sender);
		}
	}

	/**
	 * Named without "Click", unlike raiseMinusButtonClickEvent; both go to the same handler.
	 */
	public void raisePlusButtonEvent(Object sender) {
		for (IKeyBoardToolBarSpinButtonClickEventHandler iEventHandler : this.handlerList) {
			iEventHandler.onPlusButtonClick(sender);
		}
	}

	public void setEventHandler(IKeyBoardToolBarSpinButtonClickEventHandler iEventHandler) {
		// Clearing first makes a later call replace the handler instead of adding a second one.
		this.handlerList.clear();
		this.handlerList.add(iEventHandler);
	}
}
