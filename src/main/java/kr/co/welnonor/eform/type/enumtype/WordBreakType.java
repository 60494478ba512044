package kr.co.welnonor.eform.type.enumtype;

/**
 * Which text may be broken between words: Korean or English runs only, or any text.
 */
public enum WordBreakType {
	None,
	Korean,
	English,
	All
}
