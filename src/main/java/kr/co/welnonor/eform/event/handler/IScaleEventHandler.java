package kr.co.welnonor.eform.event.handler;

import kr.co.welnonor.eform.event.EventArgs;

/**
 * 확대/축소 이벤트 핸들러 인터페이스
 */
public interface IScaleEventHandler<TEventArgs extends EventArgs> {
	/**
	 * Each method is called on every registered handler by the matching raise method of
	 * ScaleEvent.
	 */
	public void onScaleBegin(Object sender, TEventArgs e);
	public void onScale(Object sender, TEventArgs e);
	public void onScaleEnd(Object sender, TEventArgs e);
}
