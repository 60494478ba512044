package kr.co.welnonor.eform.event;

/**
 * 이벤트 핸들러 인터페이스
 */
public interface IEventHandler<TEventArgs extends EventArgs> {
	/**
	 * Called on every registered handler by Event.raiseEvent.
	 */
	public void eventReceived(Object sender, TEventArgs e);
}
