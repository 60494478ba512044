/*
 * Declares two caption text button styles: Tablet and Phone.
 */
package kr.co.welnonor.eform.ui.enumtype;

public enum CaptionTextButtonStyle {
    Tablet, Phone
}
