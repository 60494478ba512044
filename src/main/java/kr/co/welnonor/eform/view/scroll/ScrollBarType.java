/*
 * Declares the two scroll bar kinds: indicator and button.
 */
package kr.co.welnonor.eform.view.scroll;

public enum ScrollBarType {
    Indicator,
    Button
}
