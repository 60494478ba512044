/*
 * Declares three vertical text alignments: Top, Center and Bottom.
 */
package kr.co.welnonor.eform.ui.enumtype;

public enum TextVerticalAlign {
    Top, Center, Bottom
}
