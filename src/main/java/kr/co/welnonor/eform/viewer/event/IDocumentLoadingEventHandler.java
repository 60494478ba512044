/*
 * Declares one callback per document-loading stage. Each is called by the matching raise method of
 * DocumentLoadingEvent, and an implementer must provide all four.
 */
package kr.co.welnonor.eform.viewer.event;

import kr.co.welnonor.eform.event.EventArgs;

/**
 * 문서 로딩 이벤트 핸들러 인터페이스
 */
public interface IDocumentLoadingEventHandler<TEventArgs extends EventArgs> {
	public void documentCreatingCompleteEventReceived(Object sender, TEventArgs e);
	public void fosCreatingCompleteEventReceived(Object sender, TEventArgs e);
	public void formatDocumentCreatingCompleteEventReceived(Object sender, TEventArgs e);
	public void pageTemplateListLoadingCompleteEventReceived(Object sender, TEventArgs e);
}
