package kr.co.welnonor.eform.event;

import java.util.ArrayList;

import kr.co.welnonor.eform.event.handler.IKeycodeBackPressEventHandler;

/**
 * 뒤로가기 키 이벤트 클래스
 */
public class KeycodeBackPressEvent {

	private ArrayList<IKeycodeBackPressEventHandler> handlerList = new ArrayList<IKeycodeBackPressEventHandler>();

	/**
	 * Every handler is called. The back key goes on only when none of them returned false, so
	 * it also goes on when no handler is set.
	 * @return false when a handler stopped the back key
	 */
	public boolean raiseBackPressed(Object sender) {
		boolean isBackPressed = true;
		for (IKeycodeBackPressEventHandler iEventHandler : this.handlerList) {
			if (!iEventHandler.backPressed(sender)) {
				isBackPressed = false;
			}
		}
		return isBackPressed;
	}

	/**
	 * Replaces every registered handler with this single one.
	 */
	public void setEventHandler(IKeycodeBackPressEventHandler iEventHandler) {
		this.handlerList.clear();
		this.handlerList.add(iEventHandler);
	}
}
