package kr.co.welnonor.eform.event;

import java.util.ArrayList;

/**
 * 이벤트 클래스
 * <p>The type parameter is not bounded, so an event may be declared with a raw handler type
 * (Event&lt;IEventHandler&gt;); handlers are then taken as raw handlers.</p>
 */
public class Event<TEventArgs> {

	/**
	 * Handlers run in the order added; duplicates are allowed and are then called once per entry.
	 */
	private ArrayList<IEventHandler<? super TEventArgs>> handlerList = new ArrayList<IEventHandler<? super TEventArgs>>();

	public void addEventHandler(IEventHandler<? super TEventArgs> iEventHandler) {
		this.handlerList.add(iEventHandler);
	}

	public void raiseEvent(Object sender, TEventArgs e) {
		// A handler that adds or removes handlers during a raise may cause
		// ConcurrentModificationException.
		for (IEventHandler<? super TEventArgs> iEventHandler : this.handlerList) {
			iEventHandler.eventReceived(sender, e);
		}
	}

	public void removeAllEventHandler() {
		this.handlerList.clear();
	}

	/**
	 * Replaces every registered handler with this single one.
	 */
	public void setEventHandler(IEventHandler<? super TEventArgs> iEventHandler) {
		removeAllEventHandler();
		this.handlerList.add(iEventHandler);
	}
}
