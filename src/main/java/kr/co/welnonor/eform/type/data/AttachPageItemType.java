package kr.co.welnonor.eform.type.data;

/**
 * Kinds of entries in the attach-page list: a blank page, a camera page, a page template, and the
 * entry that removes the current attached page.
 */
public enum AttachPageItemType {
	BasicPage,
	CameraPage,
	PageTemplate,
	RemovePage
}
