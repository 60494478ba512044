package kr.co.welnonor.eform.event.handler;

/**
 * 전자서명 UI 버튼 이벤트 핸들러 인터페이스
 */
public interface ISignatureUIButtonEventHandler {
	/**
	 * Each method is called on every registered handler by the matching raise method of
	 * SignatureUIButtonEvent, with the signature dialog or view as sender.
	 */
	public void onConfirmButtonClicked(Object sender);
	public void onCloseButtonClicked(Object sender);
	public void onResetButtonClicked(Object sender);
	public void onSecondResetButtonClicked(Object sender);
	public void onRemoveButtonClicked(Object sender);
}
