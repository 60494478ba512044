/*
 * Represents one page of pen drawings. It reads the page index and id from its format page, then
 * wraps each of the page's drawing records in a DrawingInfo, sharing the viewer's converters.
 * PenDrawing finds a page by one of these two keys, depending on the designer version. release
 * cascades to every DrawingInfo.
 */
package kr.co.welnonor.eform.viewer.document.complete.pendrawing;

import java.util.ArrayList;

import kr.co.welnonor.eform.util.IRelease;
import kr.co.welnonor.eform.viewer.document.format.pendrawing.FormatDrawingInfo;
import kr.co.welnonor.eform.viewer.document.format.pendrawing.FormatPage;
import kr.co.welnonor.eform.viewer.util.TypeConverter;
import kr.co.welnonor.eform.viewer.util.UnitConverter;

public class Page implements IRelease {
    private int pageIndex = 0;
    private String id = "";
    private FormatPage formatPage = null;
    private ArrayList<DrawingInfo> drawingInfoList = null;

    public Page(FormatPage formatPage) {
        this.formatPage = formatPage;
        initializeAttribute();
        initializeDrawingInfoList();
    }

    private void initializeAttribute() {
        TypeConverter typeConverter = formatPage.getFormatDocument().getEFormViewer().getTypeConverter();
        // The page index defaults to 1 and the id to an empty string when the attribute is missing
        // or invalid, so a page with no id matches only sections whose id is also empty.
        pageIndex = typeConverter.convertStringToInteger(formatPage.findAttributeValueByKey("page-index"), "1");
        id = typeConverter.convertStringToStringCheckValidation(formatPage.findAttributeValueByKey("id"), "");
    }

    private void initializeDrawingInfoList() {
        drawingInfoList = new ArrayList<>();
        ArrayList<FormatDrawingInfo> formatDrawingInfoList = formatPage.getDrawingInfoList();
        // The converters are fetched once and shared by every DrawingInfo built for this page.
        UnitConverter unitConverter = formatPage.getFormatDocument().getEFormViewer().getUnitConverter();
        TypeConverter typeConverter = formatPage.getFormatDocument().getEFormViewer().getTypeConverter();
        for (FormatDrawingInfo formatDrawingInfo : formatDrawingInfoList) {
            DrawingInfo drawingInfo = new DrawingInfo(formatDrawingInfo, unitConverter, typeConverter);
            drawingInfoList.add(drawingInfo);
        }
    }

    public ArrayList<DrawingInfo> getDrawingInfoList() {
        return drawingInfoList;
    }

    public String getId() {
        return id;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    @Override
    public void release() {
        id = null;
        formatPage = null;
        // Each DrawingInfo is released before the list is cleared so that its stroke data is
        // released too.
        if (drawingInfoList != null) {
            for (DrawingInfo drawingInfo : drawingInfoList) {
                drawingInfo.release();
            }
            drawingInfoList.clear();
            drawingInfoList = null;
        }
    }
}
