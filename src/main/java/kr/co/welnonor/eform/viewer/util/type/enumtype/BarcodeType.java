/*
 * Names thirteen barcode symbologies as plain constants with no attached data or behavior.
 */
package kr.co.welnonor.eform.viewer.util.type.enumtype;

public enum BarcodeType {
    Code39,
    Code39A,
    Code93,
    Code93A,
    Codabar,
    Code11,
    Code128,
    Code128A,
    Code128B,
    Code128C,
    EAN8,
    EAN13,
    KoreanPostalCode
}
