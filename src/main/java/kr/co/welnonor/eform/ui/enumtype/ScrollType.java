/*
 * Declares two scroll types: ScrollBar and ScrollButton.
 */
package kr.co.welnonor.eform.ui.enumtype;

public enum ScrollType {
    ScrollBar, ScrollButton
}
