/*
 * Forwards page navigation requests (first, last, next, previous) to the registered
 * IPageMoveEventHandler, passing only the sender; which page results is left to the handler.
 */
package kr.co.welnonor.eform.event;

import java.util.ArrayList;

import kr.co.welnonor.eform.event.handler.IPageMoveEventHandler;

/**
 * 페이지 이동 이벤트 클래스
 */
public class PageMoveEvent {

	/**
	 * Only setEventHandler writes this list, so it holds at most one handler and raises made
	 * before that are no-ops.
	 */
	private ArrayList<IPageMoveEventHandler> handlerList = new ArrayList<IPageMoveEventHandler>();

	public void raiseMoveToFirstPageEvent(Object sender) {
		for (IPageMoveEventHandler iEventHandler : this.handlerList) {
			iEventHandler.onMoveToFirstPage(sender);
		}
	}

	public void raiseMoveToLastPageEvent(Object sender) {
		for (IPageMoveEventHandler iEventHandler : this.handlerList) {
			iEventHandler.onMoveToLastPage(sender);
		}
	}

	public void raiseMoveToNextPageEvent(Object sender) {
		for (IPageMoveEventHandler iEventHandler : this.handlerList) {
			iEventHandler.onMoveToNextPage(sender);
		}
	}

	public void raiseMoveToPreviousPageEvent(Object sender) {
		for (IPageMoveEventHandler iEventHandler : this.handlerList) {
			iEventHandler.onMoveToPreviousPage(sender);
		}
	}

	/**
	 * Replaces every registered handler with this single one.
	 */
	public void setEventHandler(IPageMoveEventHandler iEventHandler) {
		// Clearing first keeps a single handler; a non-null handler is expected, as the raises
		// call it unchecked.
		this.handlerList.clear();
		this.handlerList.add(iEventHandler);
	}
}
