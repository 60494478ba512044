/*
 * Keeps an ordered list of loading-stage handlers and sends each of four notifications to every
 * registered handler, in the order they were added, passing sender and args through unchanged.
 * setEventHandler replaces all handlers with one. release drops the list, so it has to be the last
 * call made on the object.
 */
package kr.co.welnonor.eform.viewer.event;

import java.util.ArrayList;

import kr.co.welnonor.eform.event.EventArgs;
import kr.co.welnonor.eform.util.IRelease;

/** 
 * 문서 로딩 이벤트 클래스 
 *  */
public class DocumentLoadingEvent<TEventArgs extends EventArgs> implements IRelease {

	/**
	 * Duplicates are allowed: a handler added twice is called twice, and removeEventHandler
	 * removes only its first occurrence.
	 */
	private ArrayList<IDocumentLoadingEventHandler<TEventArgs>> handlerList = new ArrayList<IDocumentLoadingEventHandler<TEventArgs>>();
	
	 public void addEventHandler(IDocumentLoadingEventHandler<TEventArgs> iEventHandler) {
		 handlerList.add(iEventHandler);
     }
	
	/**
	 * Handlers must not add or remove handlers while this loop runs, because changing an ArrayList
	 * during a for-each makes the iterator throw ConcurrentModificationException.
	 */
	public void raiseDocumentCreatingCompleteEvent(Object sender, TEventArgs e) {
		for (IDocumentLoadingEventHandler<TEventArgs> iEventHandler : this.handlerList) {
			iEventHandler.documentCreatingCompleteEventReceived(sender, e);
		}
	}
	
	public void raiseFOSCreatingCompleteEvent(Object sender, TEventArgs e) {
		for (IDocumentLoadingEventHandler<TEventArgs> iEventHandler : this.handlerList) {
			iEventHandler.fosCreatingCompleteEventReceived(sender, e);
		}
	}
	
	public void raiseFormatDocumentCreatingCompleteEvent(Object sender, TEventArgs e) {
		for (IDocumentLoadingEventHandler<TEventArgs> iEventHandler : this.handlerList) {
			iEventHandler.formatDocumentCreatingCompleteEventReceived(sender, e);
		}
	}
	
	public void raisePageTemplateLoadingCompleteEvent(Object sender, TEventArgs e) {
		for (IDocumentLoadingEventHandler<TEventArgs> iEventHandler : this.handlerList) {
			iEventHandler.pageTemplateListLoadingCompleteEventReceived(sender, e);
		}
	}
	
	@Override
	public void release() {
		// The list is not cleared here, only dropped.
		this.handlerList = null;
	}
	
    public void removeAllEventHandler() {
        this.handlerList.clear();
    }
    
    public void removeEventHandler(IDocumentLoadingEventHandler<TEventArgs> iEventHandler) {
        this.handlerList.remove(iEventHandler);
    }
    
    public void setEventHandler(IDocumentLoadingEventHandler<TEventArgs> iEventHandler) {
        // If two handlers are registered, setEventHandler(h) clears both, so only h is left.
        removeAllEventHandler();
        this.handlerList.add(iEventHandler);
    }
}
