package kr.co.welnonor.eform.viewer.document.complete.manager;

import java.util.HashMap;

import kr.co.welnonor.eform.type.xml.XmlElement;
import kr.co.welnonor.eform.util.IRelease;
import kr.co.welnonor.eform.viewer.EFormViewer;
import kr.co.welnonor.eform.viewer.document.format.form.manager.FormatOrderingPage;
import kr.co.welnonor.eform.viewer.exception.util.ByteArrayOutputStreamWritingFailException;
import kr.co.welnonor.eform.viewer.util.SaveFileWriter;
import kr.co.welnonor.eform.viewer.util.TypeConverter;
import kr.co.welnonor.eform.viewer.util.type.enumtype.PageType;

/**
 * OrderingPage Class 입니다.<br />
 * FormatPageManager 영역과 매핑 되어 순서 정보와 속성을 관리 합니다.
 */
public class OrderingPage implements IRelease {

    /**
     * PageId<br />
     * 해당 PageSection의 읽은 값
     */
    private String id = "";
    /**
     * PageType
     */
    private PageType pageType = PageType.Normal;
    /**
     * PageNumber <br />
     * 1부터 시작하지만 해당 페이지가 Normal PageType이 아닐 경우 -1로 출력 됩니다.
     */
    private int pageNumber = -1;

    /**
     * 해당 OrderingPage와 매핑되는 FormatOrderingPage Class
     */
    private FormatOrderingPage formatOrderingPage = null;

    /**
     * 해당 OrderingPage와 매핑되는 Xml Page Element
     */
    private XmlElement pageElement = null;

    /**
     * the current EFormViewer
     */
    private EFormViewer eFormViewer = null;

    /**
     * Constructor
     * @param formatOrderingPage The Field FormatOrderingPage
     * @param eFormViewer the EFormViewer
     */
    public OrderingPage(FormatOrderingPage formatOrderingPage, EFormViewer eFormViewer) {
        // Both fields must be set before initializeAttributes runs, because it reads
        // formatOrderingPage and gets the TypeConverter from eFormViewer.
        this.formatOrderingPage = formatOrderingPage;
        this.eFormViewer = eFormViewer;
        initializeAttributes();
    }

    /**
     * Attribute 정보 초기화
     */
    private void initializeAttributes() {
        id = this.formatOrderingPage.findAttributeValueByKey("id");

        TypeConverter typeConverter = eFormViewer.getTypeConverter();
        // "Normal" and "-1" are passed to the converter as fallback strings. They match the field
        // initializers, so both attributes have the same defaults whichever way the page is built.
        this.pageType = typeConverter.convertStringToPageType(formatOrderingPage.findAttributeValueByKey("page-type"), "Normal");
        this.pageNumber = typeConverter.convertStringToInteger(formatOrderingPage.findAttributeValueByKey("page-number"), "-1");

    }

    /**
     * Attribute 정보를 초기화 합니다.
     */
    private void initializeAttributesFromXmlElement() {
        // These are the same three attribute keys as in initializeAttributes and
        // writeDataToTempSaveFile, so a page written by this class can be read back through the
        // XmlElement constructor.
        id = pageElement.findAttributeValueByKey("id");
        TypeConverter typeConverter = eFormViewer.getTypeConverter();
        this.pageType = typeConverter.convertStringToPageType(pageElement.findAttributeValueByKey("page-type"), "Normal");
        this.pageNumber = typeConverter.convertStringToInteger(pageElement.findAttributeValueByKey("page-number"), "-1");
    }

    /**
     * 해당 페이지의 Id를 획득합니다.
     * @return Id
     */
    public String getId() {
        return id;
    }

    public int getPageNumber() {
        return pageNumber;
    }

    public PageType getPageType() {
        return pageType;
    }

    @Override
    public void release() {
        // pageNumber is a primitive and keeps its value. After release, getId and getPageType
        // return null.
        id = null;
        pageType = null;
        formatOrderingPage = null;
        eFormViewer = null;
    }

    /**
     * 해당 페이지의 Id 값을 설정합니다.
     * @param id 설정할 Id 값
     */
    public void setId(String id) {
        this.id = id;
    }

    /**
     * 해당 페이지의 PageNumber를 설정합니다.
     * @param pageNumber 설정할 PageNumber 값
     */
    public void setPageNumber(int pageNumber) {
        this.pageNumber = pageNumber;
    }

    /**
     * 해당 페이지의 PageType을 설정합니다.
     * @param pageType 설정할 PageType
     */
    public void setPageType(PageType pageType) {
        this.pageType = pageType;
    }

    /**
     * 데이터를 SaveFile 에 기록합니다.
     * @param saveFileWriter SaveFileWriter
     * @throws ByteArrayOutputStreamWritingFailException 데이터 Write 예외 처리
     */
    public void writeDataToTempSaveFile(SaveFileWriter  saveFileWriter) throws ByteArrayOutputStreamWritingFailException {

        // This writes one page tag with id, page-type and page-number, the keys the XmlElement
        // constructor reads back.
        HashMap<String, String> attributes = new HashMap<>();

        TypeConverter typeConverter = eFormViewer.getTypeConverter();

        attributes.put("id", this.id);
        attributes.put("page-type", typeConverter.fieldValueConvertToString(PageType.class, this.pageType));
        // The number is written as it is, so hidden pages and pages that are not Normal store -1.
        attributes.put("page-number", typeConverter.fieldValueConvertToString(int.class, this.pageNumber));

        saveFileWriter.writeStartTagWithAttributesAndClose("page", attributes);
    }

    /**
     * Constructor
     * @param id PageId
     * @param pageType PageType
     * @param pageNumber PageNumber
     * @param eFormViewer EFormViewer
     */
    public OrderingPage(String id, PageType pageType, int pageNumber, EFormViewer eFormViewer) {

        // No FormatOrderingPage or XmlElement is kept. PageManager uses this constructor for
        // inserted Attach pages, with -1 as the number.
        this.id = id;
        this.pageType = pageType;
        this.pageNumber = pageNumber;
        this.eFormViewer = eFormViewer;
    }

    /**
     * Constructor
     * @param pageElement XmlElement
     * @param eFormViewer EFormViewer
     */
    public OrderingPage(XmlElement pageElement, EFormViewer eFormViewer) {
        // pageElement and eFormViewer must both be assigned before
        // initializeAttributesFromXmlElement reads them.
        this.pageElement = pageElement;
        this.eFormViewer = eFormViewer;
        initializeAttributesFromXmlElement();
    }

}
