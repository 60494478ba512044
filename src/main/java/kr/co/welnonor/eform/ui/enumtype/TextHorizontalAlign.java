/*
 * Declares five horizontal text alignments, Left through Even.
 */
package kr.co.welnonor.eform.ui.enumtype;

public enum TextHorizontalAlign {
    Left, Center, Right, Both, Even
}
