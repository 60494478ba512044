package kr.co.welnonor.eform.event;

import java.util.ArrayList;

import kr.co.welnonor.eform.event.handler.ITouchEventHandler;

/**
 * 터치 이벤트 클래스
 */
public class TouchEvent<TEventArgs extends EventArgs> {

	private ArrayList<ITouchEventHandler<TEventArgs>> handlerList = new ArrayList<ITouchEventHandler<TEventArgs>>();

	/**
	 * Every handler is called. The touch counts as consumed when any of them consumed it, and
	 * as not consumed when no handler is set.
	 * @return true when a handler consumed the touch
	 */
	public boolean raiseTouchEventNormal(Object sender, TEventArgs e) {
		boolean isConsumed = false;
		for (ITouchEventHandler<TEventArgs> iEventHandler : this.handlerList) {
			if (iEventHandler.touchModeNormal(sender, e)) {
				isConsumed = true;
			}
		}
		return isConsumed;
	}

	public void raiseTouchEventPenDraw(Object sender, TEventArgs e) {
		for (ITouchEventHandler<TEventArgs> iEventHandler : this.handlerList) {
			iEventHandler.touchModePenDraw(sender, e);
		}
	}

	public void raiseTouchEventPenErase(Object sender, TEventArgs e) {
		for (ITouchEventHandler<TEventArgs> iEventHandler : this.handlerList) {
			iEventHandler.touchModePenErase(sender, e);
		}
	}

	/**
	 * Replaces every registered handler with this single one.
	 */
	public void setEventHandler(ITouchEventHandler<TEventArgs> iEventHandler) {
		this.handlerList.clear();
		this.handlerList.add(iEventHandler);
	}
}
