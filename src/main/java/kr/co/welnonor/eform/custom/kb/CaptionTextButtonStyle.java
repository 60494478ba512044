/*
 * Selects which dimensions and caption text size CaptionTextButton's refresh applies.
 */
package kr.co.welnonor.eform.custom.kb;

public enum CaptionTextButtonStyle {
    Tablet,
    Phone
}
