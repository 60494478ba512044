package kr.co.welnonor.eform.type.enumtype;

/**
 * Names match the "vertical-align" attribute values, which are read back with valueOf.
 */
public enum VerticalAlign {
	Top,
	Middle,
	Bottom
}
