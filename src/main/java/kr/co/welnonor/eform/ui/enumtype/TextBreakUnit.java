/*
 * Declares two text break units: Word and Letter.
 */
package kr.co.welnonor.eform.ui.enumtype;

public enum TextBreakUnit {
    Word, Letter
}
