package kr.co.welnonor.eform.type.enumtype;

/**
 * How a text input that exceeds its area is reported. The _Copy_Paste forms report only when the
 * text came from a paste.
 */
public enum Notification {
	Toast,
	Dialog,
	Toast_Copy_Paste,
	Dialog_Copy_Paste
}
