/*
 * Names five font styles, one per constant; the enum itself carries no flags or values.
 */
package kr.co.welnonor.eform.viewer.util.type.enumtype;

public enum FontStyle {
    /**
     * 기본
     */
    Regular,

    /**
     * 밑줄
     */
    Underline,

    /**
     * 굵게
     */
    Bold,

    /**
     * 기울임
     */
    Italic,

    /**
     *취소선
     */
    Strikeout
}
