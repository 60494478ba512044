/*
 * Reports clicks on the signature UI's close, confirm, remove, reset and second reset buttons to
 * the registered ISignatureUIButtonEventHandler. Each click goes through its own callback, with
 * only the sender passed.
 */
package kr.co.welnonor.eform.event;

import java.util.ArrayList;

import kr.co.welnonor.eform.event.handler.ISignatureUIButtonEventHandler;

/**
 * 전자서명 UI 버튼 이벤트 클래스
 */
public class SignatureUIButtonEvent {

	/**
	 * Only setEventHandler writes here, so there is at most one handler; raises before it is set
	 * are no-ops.
	 */
	private ArrayList<ISignatureUIButtonEventHandler> handlerList = new ArrayList<ISignatureUIButtonEventHandler>();

	public void raiseCloseButtonClickEvent(Object sender) {
		for (ISignatureUIButtonEventHandler iEventHandler : this.handlerList) {
			iEventHandler.onCloseButtonClicked(sender);
		}
	}

	public void raiseConfirmButtonClickEvent(Object sender) {
		for (ISignatureUIButtonEventHandler iEventHandler : this.handlerList) {
			iEventHandler.onConfirmButtonClicked(sender);
		}
	}

	public void raiseRemoveButtonClickEvent(Object sender) {
		for (ISignatureUIButtonEventHandler iEventHandler : this.handlerList) {
			iEventHandler.onRemoveButtonClicked(sender);
		}
	}

	public void raiseResetButtonClickEvent(Object sender) {
		for (ISignatureUIButtonEventHandler iEventHandler : this.handlerList) {
			iEventHandler.onResetButtonClicked(sender);
		}
	}

	/**
	 * Separate from raiseResetButtonClickEvent: it calls onSecondResetButtonClicked, never
	 * onResetButtonClicked.
	 */
	public void raiseSecondResetButtonClickEvent(Object sender) {
		for (ISignatureUIButtonEventHandler iEventHandler : this.handlerList) {
			iEventHandler.onSecondResetButtonClicked(sender);
		}
	}

	/**
	 * Replaces every registered handler with this single one.
	 */
	public void setEventHandler(ISignatureUIButtonEventHandler iEventHandler) {
		// Clearing first keeps one handler; it must not be null, as the loops call it unchecked.
		this.handlerList.clear();
		this.handlerList.add(iEventHandler);
	}
}
