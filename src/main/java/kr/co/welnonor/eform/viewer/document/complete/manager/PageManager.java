package kr.co.welnonor.eform.viewer.document.complete.manager;

import java.util.ArrayList;

import kr.co.welnonor.eform.type.data.AttachPageItem;
import kr.co.welnonor.eform.type.enumtype.Position;
import kr.co.welnonor.eform.type.xml.XmlDocument;
import kr.co.welnonor.eform.util.IRelease;
import kr.co.welnonor.eform.viewer.EFormViewer;
import kr.co.welnonor.eform.viewer.R;
import kr.co.welnonor.eform.viewer.document.complete.global.field.DataField;
import kr.co.welnonor.eform.viewer.document.complete.section.FormSection;
import kr.co.welnonor.eform.viewer.document.complete.section.PageSection;
import kr.co.welnonor.eform.viewer.document.format.AbstractFormat;
import kr.co.welnonor.eform.viewer.document.format.FormatDocument;
import kr.co.welnonor.eform.viewer.document.format.form.manager.FormatOrderingPage;
import kr.co.welnonor.eform.viewer.document.format.form.manager.FormatPageManager;
import kr.co.welnonor.eform.viewer.document.format.form.section.FormatPageSection;
import kr.co.welnonor.eform.viewer.exception.util.ByteArrayOutputStreamWritingFailException;
import kr.co.welnonor.eform.viewer.exception.util.XmlParsingException;
import kr.co.welnonor.eform.viewer.finder.DocumentFinder;
import kr.co.welnonor.eform.viewer.finder.FormatDocumentFinder;
import kr.co.welnonor.eform.viewer.module.datawrite.complete.manager.PageManagerDataWriter;
import kr.co.welnonor.eform.viewer.util.CommonUtility;
import kr.co.welnonor.eform.viewer.util.ResourceConverterUtility;
import kr.co.welnonor.eform.viewer.util.SaveFileWriter;
import kr.co.welnonor.eform.viewer.util.type.Margin;
import kr.co.welnonor.eform.viewer.util.type.Size;
import kr.co.welnonor.eform.viewer.util.type.enumtype.PageType;
import kr.co.welnonor.eform.viewer.util.xml.XmlUtility;

import org.apache.log4j.Logger;

/**
 * Page 의 Manager Class 입니다.<br/>
 * 표준문서의 PageManager 데이터를 생성 하거나 DynamicAttach 및 CameraAttach 페이지 처리를 할 경우 수정 합니다.
 */
public class PageManager implements IRelease {

    private static Logger Log = Logger.getLogger(PageManager.class);

    /**
     * OrderingPage의 순서에 따른 리스트 입니다.<br />
     * 해당 리스트는 Page가 hidden = false인 OrderingPage를 저장 합니다.<br/>
     */
    private ArrayList<OrderingPage> orderingPageList = null;

    /**
     * OrderingPage의 순서에 따른 리스트 입니다.<br />
     * 문서 내 Hidden   = True인 페이지의 정보까지 포함 합니다.<br/>
     */
    private ArrayList<OrderingPage> includePageHiddenTrueOrderingPageList = null;

    /**
     * Camera 첨부 페이지의 인덱스 값입니다.
     */
    private int cameraAttachPageIndex = 1;

    /**
     * 해당 PageManager와 매핑되는 PageManagerDataWriter
     */
    private PageManagerDataWriter pageManagerDataWriter = null;

    /**
     * 해당 PageManager를 포함한 FormSection
     */
    private FormSection formSection = null;

    /**
     * the current EFormViewer
     */
    private EFormViewer eFormViewer = null;

    /**
     * Attach 페이지 중 Camera 첨부 페이지를 추가 합니다.
     * @return FormatPageSection의 Attach Camera page
     */
    private FormatPageSection createAttachCameraPageSection() {

        // AttachCamera 페이지 ID 생성
        String pageTag = ResourceConverterUtility.getStringById(eFormViewer.getContext(), R.string.clip_eform_attach_page_camera_id_prefix);
        // The id is the resource prefix plus the running counter, so the first camera page gets
        // prefix + "1".
        String pageId = pageTag + getCameraAttachId();

        // 현재 문서에서 같은 Page Id가 존재하는 지 여부를 확인 합니다.
        DocumentFinder documentFinder = eFormViewer.getDocumentFinder();
        // Every check uses up one counter value, so ids already in the document are skipped. For
        // example, if prefix1 and prefix2 exist, the page becomes prefix3 and the counter ends at
        // 4.
        while (documentFinder.findPageSectionById(pageId) != null) {
            pageId = pageTag + getCameraAttachId();
        }
        // Page의 Margin Size를 고려 하여 크기 설정
        FormSection currentPageSection = documentFinder.getDocument().getFormSection();
        Margin bodySectionMargin   = currentPageSection.getMargin();
        // Margins and size are all original values, so width and height are the page body in the
        // same units.
        int verticalMargin =  bodySectionMargin.getOriginalTop() + bodySectionMargin.getOriginalBottom();
        int horizontalMargin = bodySectionMargin.getOriginalLeft() + bodySectionMargin.getOriginalRight();
        Size formSectionSize = currentPageSection.getSize();
        int width = formSectionSize.getOriginalWidth() - horizontalMargin;
        int height = formSectionSize.getOriginalHeight() - verticalMargin;
        // This keeps at least 150 reserved below the control. For example, height 1100 with top 50
        // and bottom 100 gives 1100 - 150 = 950, then 950 - 50 = 900.
        if(bodySectionMargin.getOriginalBottom() < 150){
            height = height - (150 - bodySectionMargin.getOriginalBottom());
        }

        Log.debug("CameraAttached Page Id [" + pageId + "]");

        // 기본 페이지 추가 정보
        String cameraAttachPageXml = "<page id='" + pageId
                + "' tag='' page-hidden='False' background-color='{a=0,r=0,g=0,b=0}' except-current-page-data-when-saving='False' except-current-page-when-printing='False' use-header='False' page-type='Attach' use-background='True' use-footer='False' name='' is-dynamic-add-page='True' background-color-visible='False' except-current-page-from-export-target='False' paper-color='{a=255,r=255,g=255,b=255}'>"
                + "<control id='" + pageId + "' camera-resolution='"
                + eFormViewer.getUiStyle().getToolbarStyle().getCameraResolutionType().toString()
                + "' display-mode='Stretch' image-file-format-when-saving='Png' size='{width=" + width + ",height=" + height
                + "}' location='{x=0,y=0}' data-field='" + pageId
                + "' is-save-data='True' input-control-order='0' required-error-message='' border-dash-style='Solid' save-original-camera-image='False' visible='True' image-file-name-when-saving=''  global-parameter-value-sync='False' tag='' enable='True' gallery-enable='False' accessible-name=''  horizontal-align='Center' text-visible='False' hide-control-on-print-or-save-image='False' value='' margin='{left=0,top=0,right=0,bottom=0}' image-source='Base64String' border-width='0.75' text='Camera2' is-protecting-user-entry-value='False' border-visible='True' parameter-field='' font='{name=\ub098\ub214\uace0\ub515,size=10.0,style=Regular}' background-color='{a=255,r=255,g=255,b=255}' border-color='{a=255,r=0,g=0,b=0}' script-field='' transform-field='' control-type='Camera'   vertical-align='Middle'  change-controls-value-by-condition='' accessible-control-order='0' show-control-icon-on-print-or-save-image='False' value-hide-on-editing='False' background-color-visible='True' fore-color='{a=255,r=0,g=0,b=0}' required-input='False'/>"
                + "</page>";

        // On a parse failure the error is logged and null is returned before anything is added to
        // the format body or the DataFieldSet.
        XmlDocument xmlDocument = null;
        try {
            xmlDocument = XmlUtility.createXmlDocument(cameraAttachPageXml, eFormViewer.getContext());
        } catch (XmlParsingException e) {
            Log.error(String.format(ResourceConverterUtility.getStringById(eFormViewer.getContext(), R.string.clip_eform_error_code_0120), e.getMessage()), e);
            return null;
        }
        FormatDocument formatDocument = eFormViewer.getFormatDocumentFinder().getFormatDocument();
        FormatPageSection formatPageSection = new FormatPageSection(xmlDocument.getRootElement(), formatDocument);

        // The section is appended to the format body only. The ordering lists are updated by
        // insertAttachPage, not here.
        eFormViewer.getFormatDocumentFinder().getFormatDocument().getFormatFormSection().getFormatBodySection().addPageSection(formatPageSection);

        // Create a Dynamic Attach Page DataField
        DataField dataField = new DataField(pageId, "", "", "");
        // The DataField is named with pageId, the same value the camera control uses as its id and
        // data-field.
        documentFinder.getDocument().getGlobal().getDataFieldSet().addField(dataField);

        return formatPageSection;
    }

    /**
     * Attach 페이지 중 기본 Attach 페이지를 추가 합니다.
     * @return FormatPageSection의 Basic Attach Page
     */
    private FormatPageSection createAttachPageSection() {
        // 기본 페이지 추가 정보
        String defaultAttachPageXml = "<page id='" + CommonUtility.createUUID()
                + "' except-current-page-data-when-saving='False' except-current-page-from-export-target='False' except-current-page-when-printing='False' use-background='False' name='' use-header='False' use-footer='False' page-hidden='False' tag='' page-type='Attach' background-color='{a=0,r=0,g=0,b=0}' background-color-visible='False' is-dynamic-add-page='True' paper-color='{a=255,r=255,g=255,b=255}'/>";
        XmlDocument xmlDocument = null;
        try {
            // The page id is a fresh UUID, so no uniqueness loop is run as for camera pages. This
            // page has no control and no DataField.
            xmlDocument = XmlUtility.createXmlDocument(defaultAttachPageXml, eFormViewer.getContext());
        } catch (XmlParsingException e) {
            Log.error(String.format(ResourceConverterUtility.getStringById(eFormViewer.getContext(), R.string.clip_eform_error_code_0119), e.getMessage()), e);
            return null;
        }

        FormatDocument formatDocument = eFormViewer.getFormatDocumentFinder().getFormatDocument();
        FormatPageSection formatPageSection = new FormatPageSection(xmlDocument.getRootElement(), formatDocument);

        eFormViewer.getFormatDocumentFinder().getFormatDocument().getFormatFormSection().getFormatBodySection().addPageSection(formatPageSection);

        return formatPageSection;
    }

    /**
     * orderingPageList 내 index 에 해당한 페이지를 획득 합니다.
     * @param index 페이지 index
     * @return OrderingPage
     */
    private OrderingPage findOrderingPageByIndex(int index) {
        // The index counts visible pages only, not includePageHiddenTrueOrderingPageList.
        return orderingPageList.get(index);
    }

    /**
     * Camera Attach 페이지의 현재 Index 값을 반환하고 Index 값을 증가 시킵니다.
     * @return TagId 인텍스 값
     */
    private String getCameraAttachId() {
        // This returns the current value and then advances it. The counter is never reset in this
        // class, so camera ids only increase for the life of the manager.
        String attachId = Integer.toString(cameraAttachPageIndex);
        ++cameraAttachPageIndex;
        return attachId;
    }

    /**
     * includePageHiddenTrueOrderingPageList 내 해당 페이지 ID에 일치한 OrderingPage를 반환
     * @param id 페이지 ID
     * @return orderingPage
     */
    private OrderingPage getOrderPageFromIncludePageHiddenTrueOrderingPageList(String id) {
        OrderingPage orderingPage = null;

        // The loop does not stop at the first hit, so with duplicate ids the last match wins. The
        // result is null when no page has the id.
        for (OrderingPage item : includePageHiddenTrueOrderingPageList) {
            if (item.getId().equals(id)) {
                orderingPage = item;
            }
        }

        return orderingPage;
    }

    /**
     * 해당 문서 Page 관리 Manager 생성
     */
    private void initializePageList() {

        orderingPageList = new ArrayList<>();
        includePageHiddenTrueOrderingPageList = new ArrayList<>();

        // OrderingPage 는 먼저 만들어서 저장해둔다.
        FormatPageManager formatPageManager = eFormViewer.getFormatDocumentFinder().getFormatPageManager();
        for(FormatOrderingPage formatroPage : formatPageManager.getOrderingPageList()) {
            OrderingPage page = new OrderingPage(formatroPage, eFormViewer);
            // A page whose id has no format page section goes into neither list.
            AbstractFormat abstractFormat = formatPageManager.findFormatPageSectionById(page.getId());

            // page-hidden이 true인경우 pageNumber = -1 셋팅
            if(abstractFormat == null) {
                continue;
            }
            // Only a page-hidden value equal to "false", in any case, makes a page visible. Any
            // other value is treated as hidden and the page gets -1.
            if(abstractFormat.findAttributeValueByKey("page-hidden").equalsIgnoreCase("false")) {
                orderingPageList.add(page);
            }
            else {
                page.setPageNumber(-1);
            }

            // The full list keeps document order, so orderingPageList is always a subsequence of
            // it.
            includePageHiddenTrueOrderingPageList.add(page);
        }

        // hidden=true인 page를 제외한 pageNumber 재설정
        int pageNumber = 1;
        // Only visible Normal pages are numbered, consecutively from 1. For Normal, Attach, Normal
        // the numbers are 1, the attribute value, 2.
        for(OrderingPage page : orderingPageList) {
            if(page.getPageType() == PageType.Normal) {
                page.setPageNumber(pageNumber);
                pageNumber++;
            }
        }
    }

    /**
     * 해당 Page ID에 일치하는 OrderingPage 반환<br/>
     * hidden = false인 페이지만 검색됩니다.
     * @param id 페이지 ID
     * @return OrderingPage
     */
    public OrderingPage findOrderingPageById(String id) {
        for(OrderingPage page : orderingPageList) {
            if(page.getId().equals(id)) {
                return page;
            }
        }
        return null;
    }

    /**
     * 해당 index에 일치하는 PageId 반환<br/>
     * hidden = false인 페이지만 검색됩니다.
     * @param index index
     * @return PageId
     */
    public String findPageIdByIndex(int index) {
        return orderingPageList.get(index).getId();
    }

    /**
     * 해당 pageNumber에 일치하는 PageId 반환<br/>
     * hidden = false인 페이지만 검색됩니다.
     * @param pageNumber pageNumber
     * @return PageId
     */
    public String findPageIdByPageNumber(int pageNumber) {
        String pageId = "";

        for(OrderingPage page : orderingPageList) {
            if(page.getPageNumber() == pageNumber) {
                pageId = page.getId();
                break;
            }
        }
        return pageId;
    }

    /**
     * 해당 ID에 일치하는 Page의 index 반환<br/>
     * hidden = false인 페이지만 검색됩니다.
     * @param id 페이지 ID
     * @return index
     */
    public int findPageIndexById(String id) {
        OrderingPage orderingPage = getOrderPageFromIncludePageHiddenTrueOrderingPageList(id);

         if(orderingPage == null) {
            return -1;
        }
        return orderingPageList.indexOf(orderingPage);
    }

    /**
     * 해당 ID에 일치하는 Page의 pageNumber 반환
     * @param id 페이지 ID
     * @return pageNumber
     */
    public int findPageNumberById(String id) {
        // Hidden pages return -1 because both numbering passes set them to -1.
        OrderingPage orderingPage = getOrderPageFromIncludePageHiddenTrueOrderingPageList(id);

        if(orderingPage == null){
            return -1;
        }
        return orderingPage.getPageNumber();
    }

    /**
     * 해당 index에 일치하는 Page의 pageNumber 반환<br/>
     * hidden = false인 페이지만 검색됩니다.
     * @param index index
     * @return pageNumber
     */
    public int findPageNumberByIndex(int index) {
        return this.orderingPageList.get(index).getPageNumber();
    }

    /**
     * 해당 ID에 일치하는 Page의 pageType 반환
     * @param id 페이지 ID
     * @return pageType
     */
    public PageType findPageTypeById(String id) {
        return getOrderPageFromIncludePageHiddenTrueOrderingPageList(id).getPageType();
    }

    /**
     * 해당 index에 일치하는 Page의 pageType 반환<br/>
     * hidden = false인 페이지만 검색됩니다.
     * @param index index
     * @return pageType
     */
    public PageType findPageTypeByIndex(int index) {
        return orderingPageList.get(index).getPageType();
    }

    /**
     * 페이지 순서 상 첫번째 Normal 페이지를 반환<br/>
     * hidden = false인 페이지만 검색됩니다.
     * @return PageSection
     */
    public PageSection getFirstNormalPage() {

        OrderingPage orderingPage = null;

        for(OrderingPage page : orderingPageList) {
            if(page.getPageType() != PageType.Normal) {
                continue;
            }

            orderingPage = page;
            break;
        }
        return eFormViewer.getDocumentFinder().findPageSectionById(orderingPage.getId());
    }

    public ArrayList<OrderingPage> getIncludePageHiddenTrueOrderingPageList() {
        return includePageHiddenTrueOrderingPageList;
    }

    public ArrayList<OrderingPage> getOrderingPageList() {
        return orderingPageList;
    }

    public int getOrderingPageListSize() {
        return orderingPageList.size();
    }

    /**
     * 문서 내 NormalPage 갯수 합산
     * @return NormalPage 갯수
     */
    public int getTotalNormalPageCount() {

        int totalNormalPageCount = 0;

        // The count covers visible Normal pages only, so it equals the last number assigned by the
        // renumbering passes.
        for(OrderingPage page : orderingPageList) {
            if(page.getPageType() == PageType.Normal) {
                ++totalNormalPageCount;
            }
        }
        return totalNormalPageCount;
    }

    /**
     * Attach 페이지 추가
     * @param attachPageItem AttachPageItem
     * @param basePageIndex basePageIndex
     * @param position Position Type
     * @param isUseBackground 백그라운드 사용 여부
     * @return 추가 수행된 Index
     */
    public int insertAttachPage(AttachPageItem attachPageItem, int basePageIndex, Position position, boolean isUseBackground) {

        FormatPageSection createdFormatPageSection = null;
        switch (attachPageItem.getAttachPageItemType()) {

            case BasicPage:
                createdFormatPageSection = createAttachPageSection();
                break;
            case CameraPage:
                createdFormatPageSection =  createAttachCameraPageSection();
                break;
            default:
                break;
        }

        // 추가될 페이지 번호 설정
        int resultPageNumber = -1;

        switch (position) {
            case Previous:
                // Positions are indexes in the visible list. With base 2, Previous gives 2 and
                // moves the base page down, Next gives 3, and Last gives the list size.
                resultPageNumber = basePageIndex;
                break;
            case Next:
                resultPageNumber = basePageIndex + 1;
                break;
            case Last:
                resultPageNumber = this.orderingPageList.size();
                break;
            default:
                break;
        }

        // -1 is a placeholder. refreshOrderingPageList numbers only Normal pages, so an Attach
        // page keeps -1.
        OrderingPage orderingPage = new OrderingPage(createdFormatPageSection.findAttributeValueByKey("id"),
                                                     PageType.Attach, -1,
                                                     eFormViewer);

        // includePageHiddenTrueOrderingPageList 내 삽입 위치 계산
        int listIndex = 0;
        if(position == Position.Last){
            listIndex = this.includePageHiddenTrueOrderingPageList.size();
        }
        else{
            OrderingPage sampleOrderingPage = findOrderingPageByIndex(basePageIndex);
            // The offset is 0 for Previous and 1 for Next from the base page's place in the full
            // list. With the base at full index 5 that gives 5 or 6, so a Next page goes directly
            // after the base, ahead of any hidden pages that followed it.
            listIndex = this.includePageHiddenTrueOrderingPageList.indexOf(sampleOrderingPage) + (resultPageNumber - basePageIndex);
        }
        // Only the full list gets the new page. The visible list is rebuilt by
        // refreshOrderingPageList at the end.
        this.includePageHiddenTrueOrderingPageList.add(listIndex, orderingPage);


        DocumentFinder documentFinder = eFormViewer.getDocumentFinder();
        PageSection pageSection = new PageSection(createdFormatPageSection, documentFinder.getDocument().getFormSection().getBodySection());
        pageSection.setUseBackground(isUseBackground);
        // The section must be added before the refresh, because refreshOrderingPageList drops any
        // page that findPageSectionById does not resolve.
        documentFinder.getDocument().getFormSection().getBodySection().addPageSection(pageSection);

        // 추가된 페이지의 PenPathManager 등록
        eFormViewer.getPenDrawingManager().addPagePenPathManager(pageSection);

        // 추가된 Attach 페이지 변경 내역 저장
        eFormViewer.getDocumentChangedDataManager().getCurrentDocumentChangedData().getChangedDataInAttachedPage().put(pageSection.getId(), pageSection.getFormatPageSection().getPageElement());

        refreshOrderingPageList();

        // The returned value is the visible-list position computed from position, not a page
        // number.
        return resultPageNumber;
    }

    /**
     * includePageHiddenTrueOrderingPageList의 index 위치에 해당 페이지 리스트 삽입
     * @param insertPageList 삽입할 OrderingPageList
     * @param index index
     */
    public void insertPageListAtIncludePageHiddenTrueOrderingPageList(ArrayList<OrderingPage> insertPageList, int index){
        // index is a position in the full list. orderingPageList and the page numbers stay stale
        // until a refresh runs.
        includePageHiddenTrueOrderingPageList.addAll(index, insertPageList);
    }

    /**
     * includePageHiddenTrueOrderingPageList 중 hidden=true인 페이지를 제외한 리스트를 생성
     */
    public void refreshOrderingPageList() {

        // Numbering restarts at 1 on every call, so removals and insertions close any gaps.
        orderingPageList.clear();
        int pageNumber = 1;
        DocumentFinder documentFinder = eFormViewer.getDocumentFinder();
        // OrderingPageList 에서 Hidden True 인 Page 는 이 시점에 제외하기 위해 아래 처리를 추가 함.

        for(OrderingPage page : includePageHiddenTrueOrderingPageList) {
            PageSection pageSection = documentFinder.findPageSectionById(page.getId());

            // Hidden state comes from the live PageSection here, not from the format attribute
            // read in initializePageList.
            if(pageSection == null ||  pageSection.getPageHidden()) {
                page.setPageNumber(-1);
                continue;
            }

            if(page.getPageType() == PageType.Normal) {
                page.setPageNumber(pageNumber);
                ++pageNumber;
            }
            this.orderingPageList.add(page);
        }
    }

    /**
     * formatDocumentFinder 이용하여 refreshOrderingPageList
     */
    public void refreshOrderingPageListOnFormatDocument() {

        orderingPageList.clear();
        int pageNumber = 1;
        FormatDocumentFinder formatDocumentFinder = eFormViewer.getFormatDocumentFinder();
        // OrderingPageList 에서 Hidden True 인 Page 는 이 시점에 제외하기 위해 아래 처리를 추가 함.

        for(OrderingPage page : includePageHiddenTrueOrderingPageList) {
            AbstractFormat abstractFormat = formatDocumentFinder.findFormatPageSectionById(page.getId());

            // Any page-hidden value other than "true", in any case, counts as visible here.
            if(abstractFormat == null || abstractFormat.findAttributeValueByKey("page-hidden").equalsIgnoreCase("true")) {
                page.setPageNumber(-1);
                continue;
            }

            if(page.getPageType() == PageType.Normal) {

                page.setPageNumber(pageNumber);
                ++pageNumber;
            }

            this.orderingPageList.add(page);
        }
    }

    @Override
    public void release() {

        // The full list contains every visible page too, so each OrderingPage is released exactly
        // once.
        for(OrderingPage page : includePageHiddenTrueOrderingPageList) {
            page.release();
        }

        orderingPageList = null;
        includePageHiddenTrueOrderingPageList = null;

        if(pageManagerDataWriter != null) {
            pageManagerDataWriter.release();
            pageManagerDataWriter = null;
        }

        eFormViewer = null;
    }

    /**
     * 페이지 삭제<br/>
     * includePageHiddenTrueOrderingPageList, OrderingPageList에서 모두 삭제 수행
     * @param pageId 삭제 대상 페이지 ID
     */
    public void removePageSection(String pageId) {
        OrderingPage orderingPage = getOrderPageFromIncludePageHiddenTrueOrderingPageList(pageId);

        // Numbers of the remaining pages are not recomputed. Call refreshOrderingPageList
        // afterwards to close the gap.
        this.orderingPageList.remove(orderingPage);
        this.includePageHiddenTrueOrderingPageList.remove(orderingPage);
    }

    /**
     * pageManagerDataWriter 데이터 Write
     * @param saveFileWriter 파일 생성 Writer
     * @throws ByteArrayOutputStreamWritingFailException 데이터 Write 예외처리
     */
    public void writeData(SaveFileWriter saveFileWriter) throws ByteArrayOutputStreamWritingFailException {
        pageManagerDataWriter.writeData(saveFileWriter);
    }

    /**
     * Constructor
     * @param formSection FormSection 생성자
     */
    public PageManager(FormSection formSection) {

        this.formSection = formSection;
        // eFormViewer must be set before initializePageList, which reaches the format document
        // through it.
        this.eFormViewer = formSection.getDocument().getEFormViewer();
        initializePageList();

        // The writer is created last, so it receives a manager whose lists are already built.
        pageManagerDataWriter = new PageManagerDataWriter(this);
    }
}
