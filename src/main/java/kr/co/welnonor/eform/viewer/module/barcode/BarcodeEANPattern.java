/*
 * Pairs a pattern string with the text shown under it. halfStatus is derived from whether that
 * text is empty and can be changed later through its setter.
 */
package kr.co.welnonor.eform.viewer.module.barcode;

import kr.co.welnonor.eform.util.IRelease;

/**
 * <pre>
 * <b>파일명 : BarcodeEANPattern</b>
 * <b>프로그램 설명 : </b> BarcodeEANPattern 클래스.
 * </pre>
 */
public class BarcodeEANPattern implements IRelease {
    /**
     * BarcodeEANPattern Constructor.
     *
     * @param pattern
     *            pattern 문자열
     * @param text
     *            text 문자열
     */
    public BarcodeEANPattern(String pattern, String text) {
        this.pattern = pattern;
        this.text = text;
        // text must be non-null, or equals throws. An empty text sets halfStatus to true, and any
        // other text sets it to false.
        this.halfStatus = text.equals("") ? true : false;
    }

    public String getPattern() {
        return pattern;
    }

    public String getText() {
        return text;
    }

    public boolean isHalfStatus() {
        return halfStatus;
    }

    @Override
    public void release() {
        pattern = null;
        text = null;
    }

    public void setHalfStatus(boolean halfStatus) {
        this.halfStatus = halfStatus;
    }

    public void setPattern(String pattern) {
        this.pattern = pattern;
    }

    public void setText(String text) {
        this.text = text;
    }

    private String pattern = "";
    private String text = "";
    private boolean halfStatus;
}
