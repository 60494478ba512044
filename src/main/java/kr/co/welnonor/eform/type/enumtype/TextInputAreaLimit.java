package kr.co.welnonor.eform.type.enumtype;

/**
 * Which text edits keep their text inside the control area. None limits no edit and All covers
 * both kinds.
 */
public enum TextInputAreaLimit {
	None,
	Inline,
	MultiLine,
	All
}
