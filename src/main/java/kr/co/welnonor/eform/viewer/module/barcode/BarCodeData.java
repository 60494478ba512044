/*
 * Holds the inputs for one barcode: box size, location, value, type, rotation, font and the
 * viewer. The Android Context is captured from the viewer when the object is built. The setters
 * replace fields in place. release frees the size, location and font and clears every reference,
 * so the object is unusable afterwards.
 */
package kr.co.welnonor.eform.viewer.module.barcode;

import android.content.Context;

import kr.co.welnonor.eform.util.IRelease;
import kr.co.welnonor.eform.viewer.EFormViewer;
import kr.co.welnonor.eform.viewer.util.type.Font;
import kr.co.welnonor.eform.viewer.util.type.Location;
import kr.co.welnonor.eform.viewer.util.type.Size;
import kr.co.welnonor.eform.viewer.util.type.enumtype.BarcodeType;
import kr.co.welnonor.eform.viewer.util.type.enumtype.Rotation;

/**
 * <pre>
 * <b>파일명 : BarCodeData</b>
 * <b>프로그램 설명 :</b> BarCodeData 클래스.
 * </pre>
 */
public class BarCodeData implements IRelease {

    /**
     * BarCodeData Constructor.
     *
     * @param size
     *            Size 객체
     * @param location
     *            Location 객체
     * @param value
     *            값
     * @param barcodeType
     *            BarcodeType 객체
     * @param rotation
     *            회전 객체
     * @param font
     *            폰트
     * @param eFormViewer
     *            EFormViewer 객체
     */
    public BarCodeData(Size size, Location location, String value, BarcodeType barcodeType, Rotation rotation,
            Font font, EFormViewer eFormViewer) {
        this.size = size;
        this.location = location;
        this.value = value;
        this.barcodeType = barcodeType;
        this.rotation = rotation;
        this.font = font;
        this.eFormViewer = eFormViewer;
        // eFormViewer must be non-null. The context is read once here, and setters never refresh
        // it.
        this.context = eFormViewer.getContext();
    }

    public BarcodeType getBarcodeType() {
        return barcodeType;
    }

    public Context getContext() {
        return context;
    }

    public EFormViewer getEFormViewer() {
        return eFormViewer;
    }

    public Font getFont() {
        return font;
    }

    public Location getLocation() {
        return location;
    }

    public Rotation getRotation() {
        return rotation;
    }

    public Size getSize() {
        return size;
    }

    public String getValue() {
        return value;
    }

    @Override
    public void release() {
        // size and location are checked for null before release, but font is not, so font must
        // still be set when release runs.
        if (size != null) {
            size.release();
            size = null;
        }
        if (location != null) {
            location.release();
            location = null;
        }
        value = null;
        barcodeType = null;
        rotation = null;
        font.release();
        font = null;
        context = null;
        eFormViewer = null;
    }

    public void setBarcodeType(BarcodeType barcodeType) {
        this.barcodeType = barcodeType;
    }

    public void setFont(Font font) {
        this.font = font;
    }

    public void setLocation(Location location) {
        this.location = location;
    }

    public void setRotation(Rotation rotation) {
        this.rotation = rotation;
    }

    public void setSize(Size size) {
        this.size = size;
    }

    public void setValue(String value) {
        this.value = value;
    }

    private Size size = null;
    private Location location = null;
    private String value = "";
    private BarcodeType barcodeType = null;
    private Rotation rotation = null;
    private Font font = null;
    private EFormViewer eFormViewer = null;
    private Context context = null;
}
