/*
 * Relays the begin, update and end of a zoom gesture to the registered IScaleEventHandler, passing
 * the caller's args object through unchanged.
 */
package kr.co.welnonor.eform.event;

import java.util.ArrayList;

import kr.co.welnonor.eform.event.handler.IScaleEventHandler;

/**
 * 확대/축소 이벤트 클래스
 */
public class ScaleEvent<TEventArgs extends EventArgs> {

	/**
	 * Typed by the same TEventArgs as the event, so the handler receives the args the raiser
	 * built; only setEventHandler fills it, so it holds at most one.
	 */
	private ArrayList<IScaleEventHandler<TEventArgs>> handlerList = new ArrayList<IScaleEventHandler<TEventArgs>>();

	public void raiseScaleBeginEvent(Object sender, TEventArgs e) {
		for (IScaleEventHandler<TEventArgs> iEventHandler : this.handlerList) {
			iEventHandler.onScaleBegin(sender, e);
		}
	}

	public void raiseScaleEndEvent(Object sender, TEventArgs e) {
		for (IScaleEventHandler<TEventArgs> iEventHandler : this.handlerList) {
			iEventHandler.onScaleEnd(sender, e);
		}
	}

	public void raiseScaleEvent(Object sender, TEventArgs e) {
		for (IScaleEventHandler<TEventArgs> iEventHandler : this.handlerList) {
			iEventHandler.onScale(sender, e);
		}
	}

	/**
	 * Replaces every registered handler with this single one.
	 */
	public void setEventHandler(IScaleEventHandler<TEventArgs> iEventHandler) {
		this.handlerList.clear();
		this.handlerList.add(iEventHandler);
	}
}
