package kr.co.welnonor.eform.type.enumtype;

/**
 * When a temp save runs the same checks as a save: never, on every page, or only on the last
 * page.
 */
public enum TempSaveCheck {
	None,
	Always,
	LastPage
}
