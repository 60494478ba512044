package kr.co.welnonor.eform.type.enumtype;

/**
 * Where an attached page or page template is inserted. Confirm asks the user first.
 */
public enum Position {
	Confirm,
	Previous,
	Next,
	Last
}
