/*
 * Notifies the registered ITouchViewDrawingEventHandler when drawing finishes and when the
 * configuration changes. A configuration change while the keyboard is shown has its own callback.
 * Only the sender is passed.
 */
package kr.co.welnonor.eform.event;

import java.util.ArrayList;

import kr.co.welnonor.eform.event.handler.ITouchViewDrawingEventHandler;

/**
 * 터치 뷰 그리기 이벤트 클래스
 */
public class TouchViewDrawingEvent {

	/**
	 * Holds at most one handler because only setEventHandler adds to it; raises with none set do
	 * nothing.
	 */
	private ArrayList<ITouchViewDrawingEventHandler> handlerList = new ArrayList<ITouchViewDrawingEventHandler>();

	public void raiseConfigurationChangeEvent(Object sender) {
		for (ITouchViewDrawingEventHandler iEventHandler : this.handlerList) {
			iEventHandler.onConfigurationChanged(sender);
		}
	}

	public void raiseConfigurationChangeOnKeyboardShowEvent(Object sender) {
		for (ITouchViewDrawingEventHandler iEventHandler : this.handlerList) {
			iEventHandler.onConfigurationChangedOnKeyboardShow(sender);
		}
	}

	public void raiseDrawingFinishEvent(Object sender) {
		for (ITouchViewDrawingEventHandler iEventHandler : this.handlerList) {
			iEventHandler.onDrawingFinish(sender);
		}
	}

	/**
	 * Replaces every registered handler with this single one.
	 */
	public void setEventHandler(ITouchViewDrawingEventHandler iEventHandler) {
		this.handlerList.clear();
		this.handlerList.add(iEventHandler);
	}
}
