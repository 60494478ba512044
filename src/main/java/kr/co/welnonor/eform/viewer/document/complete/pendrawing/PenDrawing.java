/*
 * Holds the document's pen drawings, grouped by page, and hands a page section the strokes drawn
 * on it. The constructor reads the FormatPenDrawing from the viewer's format document and builds
 * one Page per format page. getDrawingInfoList picks the matching page by page number for
 * version-1 designer documents and by id otherwise. initializePenDrawingFromFormatPenDrawing
 * replaces the page list with pages built from another format.
 */
package kr.co.welnonor.eform.viewer.document.complete.pendrawing;

import java.util.ArrayList;

import kr.co.welnonor.eform.util.IRelease;
import kr.co.welnonor.eform.viewer.EFormViewer;
import kr.co.welnonor.eform.viewer.document.complete.Document;
import kr.co.welnonor.eform.viewer.document.complete.section.PageSection;
import kr.co.welnonor.eform.viewer.document.format.pendrawing.FormatPage;
import kr.co.welnonor.eform.viewer.document.format.pendrawing.FormatPenDrawing;
import kr.co.welnonor.eform.viewer.util.type.enumtype.DesignerVersion;

public class PenDrawing implements IRelease {
    private FormatPenDrawing formatPenDrawing = null;
    private ArrayList<Page> pageList = null;
    private EFormViewer eFormViewer = null;

    public PenDrawing(Document document) {
        eFormViewer = document.getEFormViewer();
        formatPenDrawing = eFormViewer.getFormatDocumentFinder().getFormatDocument().getFormatPenDrawing();
        pageList = new ArrayList<>();
        // Without pen drawing data, the page list stays empty, so every lookup returns an empty
        // list.
        if (formatPenDrawing != null) {
            initializePenDrawing();
        }
    }

    private void initializePenDrawing() {
        ArrayList<FormatPage> formatPageList = formatPenDrawing.getPageList();
        for(FormatPage formatPage : formatPageList) {
            Page page = new Page(formatPage);
            pageList.add(page);
        }
    }

    /**
     * Only the first matching page counts. The returned list is the one the Page owns, so changes
     * to it affect that page. When no page matches, a new empty list is returned.
     */
    public ArrayList<DrawingInfo> getDrawingInfoList(PageSection pageSection) {
        ArrayList<DrawingInfo> drawingInfoList = new ArrayList<>();
        if (eFormViewer.getViewerState().getDesignerVersion() == DesignerVersion.DESIGNER_VERSION_1) {
            for (Page page : pageList) {
                // In version-1 documents, the page-index attribute is compared with the section's
                // page number.
                if (page.getPageIndex() == pageSection.getPageNumber()) {
                    drawingInfoList = page.getDrawingInfoList();
                    break;
                }
            }
        } else {
            for (Page page : pageList) {
                // In other versions, the match is by string equality of ids, so a section whose id
                // is null never matches.
                if (page.getId().equals(pageSection.getId())) {
                    drawingInfoList = page.getDrawingInfoList();
                    break;
                }
            }
        }

        return drawingInfoList;
    }

    public ArrayList<Page> getPageList() {
        return pageList;
    }

    public void initializePenDrawingFromFormatPenDrawing(FormatPenDrawing formatPenDrawing) {
        this.formatPenDrawing = formatPenDrawing;
        // The argument must not be null, because initializePenDrawing reads its page list
        // directly; unlike the constructor, this path does no null check.
        this.pageList = new ArrayList<>();
        initializePenDrawing();
    }

    @Override
    public void release() {
        formatPenDrawing = null;
        if (pageList != null) {
            for (Page page : pageList) {
                page.release();
            }
            pageList.clear();
            pageList = null;
        }
        eFormViewer = null;
    }
}
