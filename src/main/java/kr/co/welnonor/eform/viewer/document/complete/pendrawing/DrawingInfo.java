/*
 * Builds one drawable pen stroke from a stored drawing record. It reads the pen color, pen width
 * and path string through the type converter. It then splits the path into points, converts them
 * from tenths of a millimetre to pixels, and packs color, width and points into a
 * PenDrawInformation. The constructor must run initializeAttribute before
 * initializePenDrawInformation, because the second reads the color, width and path that the first
 * sets. release drops every reference and releases the stroke.
 */
package kr.co.welnonor.eform.viewer.document.complete.pendrawing;

import java.util.ArrayList;

import kr.co.welnonor.eform.type.data.Color;
import kr.co.welnonor.eform.util.IRelease;
import kr.co.welnonor.eform.viewer.document.format.pendrawing.FormatDrawingInfo;
import kr.co.welnonor.eform.viewer.module.pendraw.PenDrawInformation;
import kr.co.welnonor.eform.viewer.module.pendraw.PenPoint;
import kr.co.welnonor.eform.viewer.util.TypeConverter;
import kr.co.welnonor.eform.viewer.util.UnitConverter;
import kr.co.welnonor.eform.viewer.util.type.Point;

public class DrawingInfo implements IRelease {
    private String path = "";
    private Color penColor = null;
    private Point penWidth = null;
    private PenDrawInformation penDrawInformation = null;
    private FormatDrawingInfo formatDrawingInfo = null;
    private UnitConverter unitConverter = null;
    private TypeConverter typeConverter = null;

    public DrawingInfo(FormatDrawingInfo formatDrawingInfo, UnitConverter unitConverter, TypeConverter typeConverter) {
        this.formatDrawingInfo = formatDrawingInfo;
        this.unitConverter = unitConverter;
        this.typeConverter = typeConverter;
        initializeAttribute();
        initializePenDrawInformation();
    }

    /**
     * Every point starts with touch action 2 (move); initializePenDrawInformation later overrides
     * the first and last. Float.valueOf throws NumberFormatException on text that is not a number,
     * which aborts construction of the whole DrawingInfo.
     */
    private PenPoint convertPenPointDeciMilliToPixel(String x, String y) {
        PenPoint penPoint = new PenPoint();
        // 2 = move
        penPoint.setTouchAction(2);
        penPoint.setX(unitConverter.convertDeciMillimeterToPixel(Float.valueOf(x)));
        penPoint.setY(unitConverter.convertDeciMillimeterToPixel(Float.valueOf(y)));
        return penPoint;
    }

    private void initializeAttribute() {
        // A missing or invalid value falls back to the given default: opaque black for the color
        // and "1" for the width.
        penColor = typeConverter.convertStringToColor(formatDrawingInfo.findAttributeValueByKey("pen-color"), "{a=255,r=0,g=0,b=0}");
        path = formatDrawingInfo.getDrawingPath();
        penWidth = typeConverter.convertStringToPoint(formatDrawingInfo.findAttributeValueByKey("pen-width"), "1");
    }

    private void initializePenDrawInformation() {
        penDrawInformation = new PenDrawInformation();
        penDrawInformation.setColor(penColor.clone());
        penDrawInformation.setPenWidth(penWidth.clone());
        ArrayList<PenPoint> penPointList = new ArrayList<>();
        // The '?' is escaped because split takes a regex. Each segment holds either two or four
        // comma-separated numbers, and segments with any other count are skipped. For example,
        // "10,20?30,40,50,60" yields three points, (10,20), (30,40) and (50,60), before pixel
        // conversion.
        String[] tempPathString = path.split("\\?");
        for (int i=0; i<tempPathString.length; i++) {
            String[] subPointInfo = tempPathString[i].split(",");
            if (subPointInfo.length == 4) {
                penPointList.add(convertPenPointDeciMilliToPixel(subPointInfo[0], subPointInfo[1]));
                penPointList.add(convertPenPointDeciMilliToPixel(subPointInfo[2], subPointInfo[3]));
            } else if(subPointInfo.length == 2) {
                penPointList.add(convertPenPointDeciMilliToPixel(subPointInfo[0], subPointInfo[1]));
            }
        }
        // With a single point, the up action overwrites the down action, so that point ends as up
        // (1). With an empty path, the list stays empty and no actions are set.
        if (penPointList.size() > 0) {
            // 0 = down, 1 = up
            penPointList.get(0).setTouchAction(0);
            penPointList.get(penPointList.size()-1).setTouchAction(1);
        }
        penDrawInformation.addPenPointList(penPointList);
    }

    public String getPath() {
        return path;
    }

    public Color getPenColor() {
        return penColor;
    }

    public PenDrawInformation getPenDrawInformation() {
        return penDrawInformation;
    }

    public Point getPenWidth() {
        return penWidth;
    }

    @Override
    public void release() {
        path = null;
        penColor = null;
        penWidth = null;
        if (penDrawInformation != null) {
            penDrawInformation.release();
            penDrawInformation = null;
        }
        formatDrawingInfo = null;
        unitConverter = null;
        typeConverter = null;
    }
}
