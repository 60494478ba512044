package kr.co.welnonor.eform.viewer.module.datawrite;

import java.util.HashMap;

import kr.co.welnonor.eform.type.data.Color;
import kr.co.welnonor.eform.viewer.EFormViewer;
import kr.co.welnonor.eform.viewer.document.complete.Document;
import kr.co.welnonor.eform.viewer.document.complete.section.PageSection;
import kr.co.welnonor.eform.viewer.exception.util.ByteArrayOutputStreamWritingFailException;
import kr.co.welnonor.eform.viewer.finder.DocumentFinder;
import kr.co.welnonor.eform.viewer.module.pendraw.PagePenPathManager;
import kr.co.welnonor.eform.viewer.module.pendraw.PenDrawInformation;
import kr.co.welnonor.eform.viewer.module.pendraw.PenPoint;
import kr.co.welnonor.eform.viewer.util.SaveFileWriter;
import kr.co.welnonor.eform.viewer.util.type.enumtype.DesignerVersion;
import kr.co.welnonor.eform.viewer.util.type.enumtype.PageType;

/** @ko-KR 펜으로 쓴 필기 데이터를 기록하는 클래스 */
/** @en-US Class to record handwriting data written with a pen */
public class PenDrawingDataWriter extends AbstractDataWriter {
    /** @ko-KR eForm뷰어 */
    /** @en-US eForm viewer */
    private EFormViewer eFormViewer = null;

    /** 
     * @ko-KR eForm뷰어를 받는 생성자 
     * @en-US constructor that receives the eForm viewer 
     * */
    public PenDrawingDataWriter(EFormViewer eFormViewer) {
        this.eFormViewer = eFormViewer;
    }

    /** 
     * @ko-KR 드로잉정보 정보를 쓴다 
     * @en-US write drawing information information
     * @param saveFileWriter data,text create.
     * @param penPointBuilder text create builder.
     * @throws ByteArrayOutputStreamWritingFailException {@link ByteArrayOutputStream} It is thrown when the write fails. 
     * */
    private void writeDrawingInformationEndTag(SaveFileWriter saveFileWriter, StringBuffer penPointBuilder) throws ByteArrayOutputStreamWritingFailException {
        // Drops the separator appended after the last point. The point list must not be empty: on
        // an empty builder this becomes deleteCharAt(-1) and throws
        // StringIndexOutOfBoundsException.
        penPointBuilder.deleteCharAt(penPointBuilder.length() - 1);
        saveFileWriter.writeXmlTagInnerData(penPointBuilder.toString(), false);
        saveFileWriter.writeEndTag("drawing-info");
    }

    /** 
     * @ko-KR 드로잉정보 태그 정보를 SaveFileWriter 클래스를 사용해 쓴다. 
     * @en-US Write tag information for drawing information using SaveFileWriter class
     * @param saveFileWriter xml data,text create.
     * @param penDrawInformation handwriting information
     * @throws ByteArrayOutputStreamWritingFailException {@link ByteArrayOutputStream} It is thrown when the write fails. 
     * */
    private void writeDrawingInformationStartTag(SaveFileWriter saveFileWriter, PenDrawInformation penDrawInformation) throws ByteArrayOutputStreamWritingFailException {
        HashMap<String, String> attributesHashMap = new HashMap<String, String>();
        Color color = penDrawInformation.getColor();
        // Written as one attribute string. For example, alpha 255, red 10, green 20 and blue 30
        // give "{a=255,r=10,g=20,b=30}".
        attributesHashMap.put("pen-color", "{a=" + color.getAlpha() + ",r=" + color.getRed() + ",g=" + color.getGreen() + ",b=" + color.getBlue() + "}");
        // The width is cast to int before writing, so a fractional width such as 2.7 is stored as
        // "2".
        attributesHashMap.put("pen-width", String.valueOf((int) penDrawInformation.getPenWidth().getOriginalValue()));
        // The element stays open for the point text. writeDrawingInformationEndTag writes that
        // text and closes it.
        saveFileWriter.writeStartTagWithAttributesAndDoNotClose("drawing-info", attributesHashMap);
    }

    /** 
     * @ko-KR 지정된 페이지에서만 사용되는 펜 정보를 기록하여 데이터를 쓴다. 
     * @en-US encode and write the data in order to register the pen information used on the specified page only
     * @param saveFileWriter data,text create.
     * @param pagePenPathManager handwriting information manager
     * @param pageSection page section
     * @throws ByteArrayOutputStreamWritingFailException {@link ByteArrayOutputStream} It is thrown when the write fails. 
     */
    private void writePenDrawingInformationInPage(final SaveFileWriter saveFileWriter, final PagePenPathManager pagePenPathManager, final PageSection pageSection) throws ByteArrayOutputStreamWritingFailException {
        HashMap<String, String> pageAttributesHashMap = new HashMap<String, String>();
        // Version 1 designer documents identify a page by its page number. All other versions use
        // the page section id.
        if(this.eFormViewer.getViewerState().getDesignerVersion() == DesignerVersion.DESIGNER_VERSION_1) {
            pageAttributesHashMap.put("page-index", String.valueOf(pageSection.getPageNumber()));
        }
        else {
            pageAttributesHashMap.put("id", pageSection.getId());
        }
        saveFileWriter.writeStartTagWithAttributesAndDoNotClose("page", pageAttributesHashMap);

        for (PenDrawInformation penDrawInformation : pagePenPathManager.getPenDrawInformationList()) {
            // A fresh builder per stroke, so each drawing-info element holds only its own points.
            StringBuffer penPointBuilder = new StringBuffer();
            writeDrawingInformationStartTag(saveFileWriter, penDrawInformation);
            // Points are joined two per group: "," follows odd-numbered points and "?" follows
            // even-numbered ones. For example, (1,2),(3,4),(5,6) builds "1,2,3,4?5,6,", which
            // becomes "1,2,3,4?5,6" once the trailing separator is removed.
            int idx = 1;
            for (PenPoint penPoint : penDrawInformation.getPenPointList()) {
                penPointBuilder.append(penPoint.getX() + "," + penPoint.getY());
                if(idx % 2 == 0) {
                    penPointBuilder.append("?");
                }
                else {
                    penPointBuilder.append(",");
                }
                idx = idx + 1;
            }
            writeDrawingInformationEndTag(saveFileWriter, penPointBuilder);
        }
        saveFileWriter.writeEndTag("page");
    }

    @Override
    public void release() {
        // After release, neither writeData nor writePenDrawingInformationInDocument can be called,
        // because both dereference eFormViewer.
        this.eFormViewer = null;
    }


    @Override
    public void writeData(SaveFileWriter saveFileWriter) throws ByteArrayOutputStreamWritingFailException {
        saveFileWriter.writeStartTag("pen-drawing");
        // Writes every exported page, with no document wrapper and no page filtering. Compare
        // writePenDrawingInformationInDocument.
        for (PagePenPathManager pagePenPathManager : this.eFormViewer.getPenDrawingManager().getExportPagePenPathManagerList()) {
            writePenDrawingInformationInPage(saveFileWriter, pagePenPathManager, pagePenPathManager.getPageSection());
        }
        saveFileWriter.writeEndTag("pen-drawing");
    }

    /** 
     * @ko-KR 문서내에 사용된 펜 정보의 데이터를 쓴다.
     * @en-US Write data on pen information used in the document
     * @param saveFileWriter data,text create.
     * @throws ByteArrayOutputStreamWritingFailException {@link ByteArrayOutputStream} It is thrown when the write fails. 
     */
    public void writePenDrawingInformationInDocument(SaveFileWriter saveFileWriter) throws ByteArrayOutputStreamWritingFailException {
        saveFileWriter.writeStartTag("pen-drawing");
        DocumentFinder documentFinder = this.eFormViewer.getDocumentFinder();
        Document document = documentFinder.getDocument();
        HashMap<String, String> documentAttributesHashMap = new HashMap<String, String>();
        documentAttributesHashMap.put("id", document.getId());
        documentAttributesHashMap.put("version", document.getVersion());
        saveFileWriter.writeStartTagWithAttributesAndDoNotClose("document", documentAttributesHashMap);
        for (PagePenPathManager pagePenPathManager : this.eFormViewer.getPenDrawingManager().getExportPagePenPathManagerList()) {
            PageSection pageSection = pagePenPathManager.getPageSection();
            // Pages contained in a page template and pages of type Attach are left out of the
            // document-level output.
            if(!documentFinder.isPageTemplateContainThisPage(pageSection) && pageSection.getPageType() != PageType.Attach) {
                writePenDrawingInformationInPage(saveFileWriter, pagePenPathManager, pageSection);
            }
        }
        // Closed in reverse order of opening, because document is nested inside pen-drawing.
        saveFileWriter.writeEndTag("document");
        saveFileWriter.writeEndTag("pen-drawing");
    }
}
