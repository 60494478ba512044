package kr.co.welnonor.eform.event.handler;

import kr.co.welnonor.eform.event.eventargs.AttachPageEventArgs;
import kr.co.welnonor.eform.event.eventargs.RemoveRecordFileEventArgs;

/**
 * 일반 상단 툴바 이벤트 핸들러 인터페이스
 */
public interface INormalTopToolbarEventHandler {
	/**
	 * Each method is called on every registered handler by the matching raise method of
	 * NormalTopToolbarEvent.
	 */
	public void onExit(Object sender);
	public void onPrint(Object sender);
	public void onSave(Object sender);
	public void onTempSave(Object sender);
	public void onTempSave2(Object sender);
	public void onAttachPage(Object sender, AttachPageEventArgs e);
	public void onRemoveAttachPage(Object sender);
	public void onRecordStart(Object sender);
	public void onRecordStop(Object sender);
	public void onRecordLoadButtonClick(Object sender);
	public void onRecordRemove(Object sender, RemoveRecordFileEventArgs e);
	public void onRecordButtonClick(Object sender);
}
