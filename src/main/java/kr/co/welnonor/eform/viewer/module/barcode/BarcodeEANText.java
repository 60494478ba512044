package kr.co.welnonor.eform.viewer.module.barcode;

import kr.co.welnonor.eform.util.IRelease;

/**
 * <pre>
 * <b>파일명 : BarcodeEANText</b>
 * <b>프로그램 설명 : </b> BarcodeEANText 클래스.
 * </pre>
 */
public class BarcodeEANText implements IRelease {
    /**
     * X 위치값 추가.
     *
     * @param offset
     *            추가할 X 값
     */
    public void addLocationX(float offset) {
        // Offsets accumulate. Use setLocationX to start again from an absolute position.
        locationX += offset;
    }

    /**
     * 너비값 추가.
     *
     * @param width
     *            너비
     */
    public void addWidth(float width) {
        // Widths accumulate across calls. Use setWidth to reset.
        this.width += width;
    }

    public float getLocationX() {
        return locationX;
    }

    public String getText() {
        return text;
    }

    public float getWidth() {
        return width;
    }

    @Override
    public void release() {
        text = null;
    }

    public void setLocationX(float locationX) {
        this.locationX = locationX;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    private float locationX = 0;
    private float width = 0;
    private String text = "";
}
