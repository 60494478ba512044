package kr.co.welnonor.eform.type.enumtype;

/**
 * Names match the "horizontal-align" attribute values, which are read back with valueOf.
 */
public enum HorizontalAlign {
	Left,
	Center,
	Right,
	Even,
	Both
}
