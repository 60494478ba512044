package kr.co.welnonor.eform.event.handler;

import kr.co.welnonor.eform.event.EventArgs;

/**
 * 터치 모드별 이벤트 핸들러 인터페이스
 */
public interface ITouchEventHandler<TEventArgs extends EventArgs> {
	/**
	 * Returns true when the handler consumed the touch, so the view passes it to no gesture
	 * detector.
	 */
	public boolean touchModeNormal(Object sender, TEventArgs e);
	public void touchModePenSelect(Object sender, TEventArgs e);
	public void touchModePenDraw(Object sender, TEventArgs e);
	public void touchModePenErase(Object sender, TEventArgs e);
	public void touchModePenSetting(Object sender, TEventArgs e);
	public void touchModeRecorder(Object sender, TEventArgs e);
	public void touchModeAttachPage(Object sender, TEventArgs e);
}
