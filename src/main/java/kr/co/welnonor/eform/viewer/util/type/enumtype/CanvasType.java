/*
 * Selects between two drawing targets; the constants hold no data of their own.
 */
package kr.co.welnonor.eform.viewer.util.type.enumtype;

public enum CanvasType {
    //안드로이드
    AndroidCanvas,
    //pdf엔진
    PdfCanvas
}
