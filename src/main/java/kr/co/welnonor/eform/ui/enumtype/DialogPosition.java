/*
 * Declares three dialog positions: Top, Center and Bottom.
 */
package kr.co.welnonor.eform.ui.enumtype;

public enum DialogPosition {
    Top, Center, Bottom
}
