package kr.co.welnonor.eform.viewer.finder;

import java.util.ArrayList;

import kr.co.welnonor.eform.util.IRelease;
import kr.co.welnonor.eform.viewer.EFormViewer;
import kr.co.welnonor.eform.viewer.document.complete.Document;
import kr.co.welnonor.eform.viewer.document.complete.control.AbstractControl;
import kr.co.welnonor.eform.viewer.document.complete.control.AbstractTouchControl;
import kr.co.welnonor.eform.viewer.document.complete.control.external.ExternalGroup;
import kr.co.welnonor.eform.viewer.document.complete.control.external.ExternalGroupDownLoadInformation;
import kr.co.welnonor.eform.viewer.document.complete.global.CustomDialog;
import kr.co.welnonor.eform.viewer.document.complete.global.field.DataFieldSet;
import kr.co.welnonor.eform.viewer.document.complete.global.field.ParameterFieldSet;
import kr.co.welnonor.eform.viewer.document.complete.global.field.ScriptField;
import kr.co.welnonor.eform.viewer.document.complete.global.field.ScriptFieldSet;
import kr.co.welnonor.eform.viewer.document.complete.global.field.TransformFieldSet;
import kr.co.welnonor.eform.viewer.document.complete.manager.OrderingPage;
import kr.co.welnonor.eform.viewer.document.complete.manager.PageManager;
import kr.co.welnonor.eform.viewer.document.complete.manager.PageTemplateManager;
import kr.co.welnonor.eform.viewer.document.complete.section.BackgroundSection;
import kr.co.welnonor.eform.viewer.document.complete.section.FooterSection;
import kr.co.welnonor.eform.viewer.document.complete.section.FormSection;
import kr.co.welnonor.eform.viewer.document.complete.section.HeaderSection;
import kr.co.welnonor.eform.viewer.document.complete.section.IRepeatSection;
import kr.co.welnonor.eform.viewer.document.complete.section.PageSection;
import kr.co.welnonor.eform.viewer.pagetemplate.PageTemplate;
import kr.co.welnonor.eform.viewer.pagetemplate.PageTemplateDownLoadInformation;
import kr.co.welnonor.eform.viewer.util.CommonUtility;
import kr.co.welnonor.eform.viewer.util.converter.AbstractDocumentAttributeValueConverter;
import kr.co.welnonor.eform.viewer.util.type.enumtype.PageType;
import kr.co.welnonor.eform.viewer.util.type.enumtype.RequiredMode;

/**
 *************** kr.co.welnonor.eform.viewer.finder.DocumentFinder.java *******************************************
 * 
 * DocumentFinder 는 Document의 자료를 검색하는 클래스입니다.<br /><br /><br /><br />
 * 
 * private Document document : 문서검색의 대상이 되는 Document이다.<br />
 * private EFormViewer eFormViewer : 현재 사용되는 EFormViewer이다.<br <br /><br /><br />
 * 
 ***************************************************************************************************************
 */
public class DocumentFinder implements IRelease {

	/**
	 * ======================================================================================================<br />
	 * private 멤버변수 리스트 ↓
	 * ======================================================================================================<br /><br /><br />
	 */
	private Document document = null;
	/**
	 * document stays null until initialize() is called, and almost every find method dereferences
	 * it. release() clears both fields.
	 */
	private EFormViewer eFormViewer = null;
	/**
	 * ============================================================================================================<br />
	 * private 멤버변수 리스트 종료<br />
	 * ============================================================================================================<br /><br /><br /><br />
	 */

	/**
	 * ======================================================================================================<br />
	 * 생성자 ↓
	 * ======================================================================================================<br /><br /><br />
	 * 
	 * @param eFormViewer
	 *            : EFormViewer이다.
	 */
	public DocumentFinder(EFormViewer eFormViewer) {
		super();
		// Only the viewer is set here, so initialize(Document) must run before any lookup.
		this.eFormViewer = eFormViewer;
	}

	/**
	 * ============================================================================================================<br />
	 * 생성자 종료<br />
	 * ============================================================================================================<br /><br /><br /><br />
	 */

	/**
	 * ======================================================================================================<br />
	 * private 메서드 ↓
	 * ======================================================================================================<br /><br /><br />
	 */

	/**
	 * 문서 로딩시, control의 상위 control중 외부문단이 있는경우 해당 외부문단 control를 리턴하는 메서드이다.<br <br />
	 * 
	 * @param parentControl
	 *            : 문서 로딩시, control의 상위 control이다.<br />
	 * @return ExternalGroup: control의 상위 control중 외부문단 control를 리턴한다.<br />
	 *         control가 외부문단에 포함되지 않은경우 null 을 리턴한다.<br />
	 */
	private ExternalGroup getExternalGroupContainThisParentControl(AbstractControl parentControl) {

		// This walks up the parent chain one level per call. The nearest ExternalGroup wins, and
		// parentControl itself counts if it is one.
		if (parentControl == null) {
			return null;
		}
		if (parentControl instanceof ExternalGroup) {
			return (ExternalGroup) parentControl;
		}

		return getExternalGroupContainThisParentControl(parentControl.getParentControl());
	}

	/**
	 * 문서 로딩시, control의 상위 control중 외부문단이 있는지 여부를 리턴하는 메서드이다.<br <br />
	 * 
	 * @param parentControl
	 *            : 문서 로딩시, control의 상위 control이다.<br />
	 * @return boolean: control의 상위 control중 외부문단 control가 있을시  true ,<br />
	 * 					없을시 false<br />
	 */
	private boolean isControlParentExternalGroup(AbstractControl parentControl) {

		if (parentControl == null) {
			return false;
		}

		// The check here uses the control type name, not the class as
		// getExternalGroupContainThisParentControl does.
		if (parentControl.getControlType().equals("ExternalGroup")) {
			return true;
		}
		else {
			// isControlInExternalGroup moves on to this control's parent. The two methods
			// alternate upward until they reach null or a match.
			return isControlInExternalGroup(parentControl);
		}
	}

	/**
	 * ============================================================================================================<br />
	 * private 메서드 종료<br />
	 * ============================================================================================================<br /><br /><br /><br />
	 */

	/**
	 * ======================================================================================================<br />
	 * public 메서드 ↓
	 * ======================================================================================================<br /><br /><br />
	 */

	/**
	 * 현재 생성되어있는 모든 control 객체들을 리턴하는 메서드이다.(외부문단 내부 control 포함) <br <br />
	 * 
	 * @return ArrayList<AbstractControl> : 현재 생성되어있는 모든 control 객체들을 리턴한다.(외부문단 내부 control 포함) <br
	 *         />
	 */
	public ArrayList<AbstractControl> findAllControlList() {

		// This does not wait for pages to finish loading, unlike the other collectors. Per page
		// the order is header, footer, background, then contents.
		ArrayList<AbstractControl> resultControlList = new ArrayList<AbstractControl>();

		FormSection formSection = document.getFormSection();

		ArrayList<PageSection> totalPageSectionList = new ArrayList<PageSection>();
		// The loop runs over a copy of the body's page list rather than the list itself.
		totalPageSectionList.addAll(formSection.getBodySection().getPageSectionList());

		for (PageSection pageSection : totalPageSectionList) {
			resultControlList.addAll(pageSection.getHeaderSection().getAllDepthControlList());
			resultControlList.addAll(pageSection.getFooterSection().getAllDepthControlList());
			resultControlList.addAll(pageSection.getBackgroundSection().getAllDepthControlList());
			resultControlList.addAll(pageSection.getPageContentsSection().getAllDepthControlList());
		}

		return resultControlList;
	}

	/**
	 * 해당 파라메터와 동일한 id를 가진 control를 리턴하는 메서드이다.<br <br />
	 * 
	 * @param controlId
	 *            : 해당 파라메터와 동일한 id를 가진 control를 리턴한다.<br />
	 * @return AbstractControl: 해당 파라메터와 동일한 id를 가진 control를 리턴한다.<br />
	 */
	public AbstractControl findControlById(String controlId) {
	    
	    // Background, header and footer are collected only from the first page that has a section.
	    // On every later page, only the contents are searched.
	    boolean isFirst = true;
        ArrayList<AbstractControl> allControlList = new ArrayList<AbstractControl>();
        // This list also includes hidden pages, so a control on a hidden page can still be found.
        for (OrderingPage orderingPage : getPageManager().getIncludePageHiddenTrueOrderingPageList()) {
            
            PageSection pageSection = findPageSectionById(orderingPage.getId());
            
            // The calling thread blocks here, sleeping in 300 ms steps, until the page reports its
            // load as complete.
            while (pageSection != null && pageSection.isLoadComplete() == false) {
                CommonUtility.threadSleep(eFormViewer.getContext(), 300, 1);
            }
            
            // An ordering entry with no matching page section is skipped, not treated as an error.
            if (pageSection == null)
                continue;
            
            
            if (isFirst) {
                allControlList.addAll(pageSection.getBackgroundSection().getAllDepthControlList());
                allControlList.addAll(pageSection.getHeaderSection().getAllDepthControlList());
                allControlList.addAll(pageSection.getFooterSection().getAllDepthControlList());
                isFirst = false;
            }
            
            // Contents of pages that belong to a page template are never searched here.
            if (!isPageTemplateContainThisPage(pageSection)) {                
                allControlList.addAll(pageSection.getPageContentsSection().getAllDepthControlList());                
            }
            
            // Ids are compared case-insensitively. The first match in collection order is
            // returned, so a repeat-section copy on the first page comes before any contents
            // control.
            for (AbstractControl control : allControlList) {
                if (control.getId().equalsIgnoreCase(controlId)) {
                    return control;
                }
            }
            
            
            // The list is cleared per page, so each pass searches only that page's newly added
            // controls.
            allControlList.clear();
        }
        
		return null;
	}

	/**
	 * 특정 파라메터 index의 반복섹션에 포함된 control 중에 파라메타와 동일한 id를가진 control를 리턴하는 메서드이다.<br <br />
	 * 
	 * @param controlId
	 *            : 특정 파라메터 index의 반복섹션에 포함된 control 중에 파라메타와 동일한 id를가진 control를 리턴한다.<br />
	 * @param index
	 *            : index<br />
	 * @return AbstractControl: 특정 파라메터 index의 반복섹션에 포함된 control 중에 파라메타와 동일한 id를가진 control를
	 *         리턴한다.<br />
	 */
	public AbstractControl findControlByIdInSpecificRepeatSection(String controlId, int index) {

		ArrayList<AbstractControl> allControlList = new ArrayList<AbstractControl>();

		// Every ordering page must be fully loaded before the lookup. Each id here is expected to
		// resolve to a page section.
		for (OrderingPage orderingPage : getPageManager().getOrderingPageList()) {
			PageSection pageSection = findPageSectionById(orderingPage.getId());
			
			while (pageSection.isLoadComplete() == false) {
				CommonUtility.threadSleep(eFormViewer.getContext(), 300, 3);
			}
		}

		// index is turned into a page id through the page manager's ordering, not into a raw
		// position in the body list.
		PageSection pageSection = findPageSectionByIndex(index);

		// Only the repeat sections of that single page are searched; its contents section is not.
		allControlList.addAll(pageSection.getBackgroundSection().getAllDepthControlList());
		allControlList.addAll(pageSection.getHeaderSection().getAllDepthControlList());
		allControlList.addAll(pageSection.getFooterSection().getAllDepthControlList());
		
		for (AbstractControl abstractControl : allControlList) {
			// Ids are compared case-insensitively, and the first match wins.
			if (abstractControl.getId().equalsIgnoreCase(controlId)) {
				return abstractControl;
			}
		}

		return null;
	}

	/**
	 * 반복섹션에있는 control과 동일한 id를 가진 control 들을 리스트 형태로 리턴하는 메서드이다.<br <br />
	 * 
	 * @param control
	 *            : 반복섹션에있는 control이다.<br />
	 * @return ArrayList<AbstractControl>: 반복섹션에있는 control과 동일한 id를 가진 control 들을 리스트 형태로
	 *         리턴한다.<br />
	 */
	public ArrayList<AbstractControl> findControlListInRepeatSection(AbstractControl control) {

		ArrayList<AbstractControl> resultList = new ArrayList<AbstractControl>();
		ArrayList<AbstractControl> controlListInRepeatSection = new ArrayList<AbstractControl>();
		
		// Hidden pages are included. A page with no section is skipped after the wait.
		for (OrderingPage orderingPage : getPageManager().getIncludePageHiddenTrueOrderingPageList()) {
		    PageSection pageSection = findPageSectionById(orderingPage.getId());
            
            while (pageSection != null && pageSection.isLoadComplete() == false) {
                CommonUtility.threadSleep(eFormViewer.getContext(), 300, 2);
            }
            
            if (pageSection == null)
                continue;
            
            // The section type of the given control decides which section is gathered from every
            // page. A control outside the header, footer and background gathers nothing and gets
            // an empty result.
            if (control.getParentSection() instanceof HeaderSection) {
                controlListInRepeatSection.addAll(pageSection.getHeaderSection().getAllDepthControlList());
                continue;
            }
            
            if (control.getParentSection() instanceof FooterSection) {
                controlListInRepeatSection.addAll(pageSection.getFooterSection().getAllDepthControlList());
                continue;
            }
            
            if (control.getParentSection() instanceof BackgroundSection) {
                controlListInRepeatSection.addAll(pageSection.getBackgroundSection().getAllDepthControlList());
                continue;
            }		    
		}
		
		for (AbstractControl control1 : controlListInRepeatSection) {
		    // Unlike findControlById, this match is case-sensitive. The result can include the
		    // given control itself.
		    if (control.getId().equals(control1.getId())) {
		        resultList.add(control1);
		    }
		}

		return resultList;
	}

	/**
	 * CustomDialog ID로 CustomDialog 객체를 찾아서 리턴하는 메서드이다.<br <br />
	 * 
	 * @param id
	 *            : customDialog ID이다.<br />
	 * @return CustomDialog: CustomDialog 객체이다.<br />
	 */
	public CustomDialog findCustomDialogById(String id) {
		return document.getGlobal().getCustomDialogs().findCustomDialogById(id);
	}

	/**
	 * DataFieldSet 객체를 리턴하는 메서드이다.<br <br />
	 * 
	 * @return DataFieldSet: DataFieldSet을 리턴한다.<br />
	 */
	public DataFieldSet findDataFieldSet() {
		return document.getGlobal().getDataFieldSet();
	}

	/**
	 * 외부문단 XML Data 찾기 및 반환 문서 로딩중 모든 외부문단에 대해 외부로부터 다운로드 받아온 외부문단 XML Data 내용을 담은
	 * ArrayList에서 현재 찾고자 하는 외부문단의 guid정보와 일치하는 외부문단 XML Data 내용을 추출하여 반환하는 메서드<br <br />
	 * 
	 * @param guid
	 *            : 찾고자 하는 외부문단의 Guid 정보이다.<br />
	 * @return String: guid와 일치하는 외부문단 XML Data를 리턴한다.<br />
	 *         일치하는 항목이 없으면 null이다.<br />
	 */
	public String findExternalGroupDownLoadXmlDataByGuid(String guid) {

		for (ExternalGroupDownLoadInformation externalGroupDownLoadInformation : document.getExternalGroupDownLoadInformationList()) {

			// The first entry whose guid equals the argument wins. Each stored guid must be
			// non-null.
			if (externalGroupDownLoadInformation.getGuid().equals(guid)) {
				return externalGroupDownLoadInformation.getExternalGroupXmlData();
			}
		}

		return null;
	}

	/**
	 * 로딩에 실패한 전체 control 들을 리스트 형태로 반환한다.<br <br />
	 * 
	 * @return ArrayList<AbstractControl>: 로딩에 실패한 전체 control 들을 리스트 형태로 반환한다.<br />
	 */
	public ArrayList<AbstractControl> findLoadFailControlList() {

		ArrayList<AbstractControl> resultList = new ArrayList<AbstractControl>();
        // This iterates getOrderingPageList, not the hidden-inclusive list, and waits for each
        // page to load before reading its failures.
        for (OrderingPage orderingPage : getPageManager().getOrderingPageList()) {
            
            PageSection pageSection = findPageSectionById(orderingPage.getId());
            
            while (pageSection.isLoadComplete() == false) {
                CommonUtility.threadSleep(eFormViewer.getContext(), 300, 9);
            }
            resultList.addAll(pageSection.getLoadFailControlList());
        }
		


		return resultList;
	}

	/**
	 * control가 속하는 page index 값을 리턴하는 메서드이다.<br <br />
	 * 
	 * @param control
	 *            : control를 넣어주자<br />
	 * @return int: control가 속하는 page index 값을 리턴한다.<br />
	 */
	public int findPageIndexContainThisControl(AbstractControl control){
		// The control must have a parent section, whose page id is resolved by the page manager.
		return getPageManager().findPageIndexById(control.getParentSection().getPageId());
	}

	/**
	 * control가 속하는 page number 값을 리턴하는 메서드이다.<br <br />
	 * 
	 * @param control
	 *            : control을 넣어자<br />
	 * @return int: control가 속하는 page number 값을 리턴한다.<br /> 
	 */
	public int findPageNumberContainThisControl(AbstractControl control){
		return getPageManager().findPageNumberById(control.getParentSection().getPageId());
	}

	/**
	 * PageSection 객체를 리턴하는 메서드이다.<br <br />
	 * 
	 * @param pageId
	 *            : pageId<br />
	 * @return PageSection: pageID와 동일한 id를 가진 pageSection 을 리턴한다.<br />
	 */
	public PageSection findPageSectionById(String pageId) {
		return document.getFormSection().getBodySection().findPageSectionByPageId(pageId);
	}

	/**
	 * PageSection 객체를 리턴하는 메서드이다.<br <br />
	 * 
	 * @param index
	 *            : index<br />
	 * @return PageSection: index번째에 위치한 PageSection을 리턴한다.<br />
	 */
	public PageSection findPageSectionByIndex(int index) {

		// The index goes through the page manager's ordering before the body section is searched
		// by page id.
		String pageId = getPageManager().findPageIdByIndex(index);

		return document.getFormSection().getBodySection().findPageSectionByPageId(pageId);
	}

	/**
	 * pageNumber에 해당하는 pageSection를 리턴하는 메서드이다.<br <br />
	 * 
	 * @param pageNumber
	 *            : pageNumber 의 값을 통해 PageSection을 찾는다.<br />
	 * @return PageSection: pageNumber에 해당하는 pageSection을 리턴한다.<br />
	 */
	public PageSection findPageSectionByNumber(int pageNumber) {

		String pageId = getPageManager().findPageIdByPageNumber(pageNumber);

		return document.getFormSection().getBodySection().findPageSectionByPageId(pageId);
	}

	/**
	 * PageSection을 가지고 매칭되는 pageTemplate을 리턴하는 메서드이다.<br <br />
	 * 
	 * @param pageSection
	 *            : pageSection를 넣어주자<br />
	 * @return PageTemplate: 매칭되는 pageTemplate을 리턴한다.<br /> 
	 */
	public PageTemplate findPageTemplateContainThisPage(PageSection pageSection) {
		return getPageTemplateManager().findPageTemplateContainThisPage(pageSection.getPageId());
	}

	/**
	 * 페이지 템플릿 DownLoad Infomation List 객체 검색 및 반환 메서드<br <br />
	 * 
	 * @return ArrayList<PageTemplateDownLoadInformation>: PageTemplateDownLoadInformation List를 반환한다.<br />
	 */
	public ArrayList<PageTemplateDownLoadInformation> findPageTemplateDownLoadInformationList() {
		return document.getPageTemplateDownLoadInformationList();
	}

	/**
	 * ParameterFieldSet 객체를 리턴하는 메서드이다.<br <br />
	 * 
	 * @return ParameterFieldSet: ParameterFieldSet을 리턴한다.<br /> 
	 */
	public ParameterFieldSet findParameterFieldSet() {
		return document.getGlobal().getParameterFieldSet();
	}

	/**
	 * 시그니처ID 인수로 받아 해당 ControlID(시그니처 Control)에 매핑된 사용자 CustomDialog 객체를 리턴하는 메서드<br <br />
	 * 
	 * @param signatureControlId
	 *            : signatureControlId ( ControlID(시그니처 Control) ) 를 입력한다.<br />
	 * @return CustomDialog: CustomDialog 객체를 리턴한다.<br /> 
	 * 			사용자 CustomDialog가 매칭되어 있지 않다면 null이다.<br />
	 */
	public CustomDialog findRelationCustomDialogBySignatureControlId(String signatureControlId) {

		CustomDialog resultCustomDialog = null;
		// This returns null both when no dialog is mapped to the id and when the mapped dialog has
		// useCustomDialog set to false.
		CustomDialog customDialog = document.getCustomDialogRelationSignatureControlIdHashMap().get(signatureControlId);

		if (customDialog != null) {

			if (customDialog.getUseCustomDialog() == true) {
				resultCustomDialog = customDialog;
			}
		}

		return resultCustomDialog;
	}

	/**
	 * 반복 섹션내의 전체 control 리스트들 중에 동일한 id를 가진 control 들을 리스트형태로 리턴하는 메서드이다.<br <br />
	 * 
	 * @param control
	 *            : control를 넣어주자<br />
	 * @return ArrayList<AbstractControl> : 반복 섹션내의 전체 control 리스트들 중에 동일한 id를 가진 control 들을 리스트형태로
	 *        리턴한다.<br />
	 *        control가 반복섹션에 포함되지 않는 control인 경우 빈 ArrayList를 리턴한다.<br />
	 */
	public ArrayList<AbstractControl> findSameControlInRepeatSection(AbstractControl control) {

		ArrayList<AbstractControl> resultList = new ArrayList<AbstractControl>();

		// Controls outside a repeat section always produce an empty list.
		if (control.getParentSection() instanceof IRepeatSection) {

			ExternalGroup parentExternalGroup = getExternalGroupContainThisControl(control);

			// A control inside an external group is searched only within that group's scope, not
			// across the whole document.
			if (parentExternalGroup != null) {
				resultList.addAll(parentExternalGroup.findControlListInRepeatSection(control));
			}
			else {
				resultList.addAll(findControlListInRepeatSection(control));
			}

			// The control itself is removed, so only the other copies remain. remove drops just
			// the first equal element.
			resultList.remove(control);
		}

		return resultList;
	}

	/**
	 * ScriptField에 맵핑된 Control 객체를 리턴하는 메서드이다.<br <br />
	 * 
	 * @param parentScriptField
	 *            : parentScriptField(스크립트Field 객체)를 넣어주자<br />
	 * @return ArrayList<AbstractControl>: ScriptField에 맵핑된 Control 객체를 리턴한다.<br />
	 *         매핑된 항목이 없으면 빈 ArrayList를 리턴한다.<br />
	 */
	public ArrayList<AbstractControl> findScriptFieldMappingControlList(ScriptField parentScriptField) {

		// The mapping is keyed by the script field's name, and the values are control ids.
		ArrayList<String> controlIdList = document.getScriptFieldMappingControlListHashMap().get(parentScriptField.getName());

		ArrayList<AbstractControl> resultList = new ArrayList<AbstractControl>();

		if (controlIdList != null) {
			for (String controlId : controlIdList) {

				// findControlById can block while pages load and matches ids case-insensitively.
				// Ids that don't resolve are dropped, and a control listed twice is added once.
				AbstractControl control = findControlById(controlId);
				if (control != null && !resultList.contains(control)) {
                    resultList.add(control);
                }

			}
		}

		return resultList;
	}

	/**
	 * ScriptField의 ScriptFieldSet을 리턴하는 메서드이다.<br <br />
	 * 
	 * @return ScriptFieldSet: ScriptField의 ScriptFieldSet을 리턴한다.<br />
	 */
	public ScriptFieldSet findScriptFieldSet() {

		return document.getGlobal().getScriptFieldSet();
	}

	/**
	 * 페이지 템플릿에 해당 되지 않은 모든 control 객체 List 검색 및 반환 메서드이다.<br /><br />
	 * 
	 * @return ArrayList<AbstractControl>: 페이지 템플릿에 해당 되지 않은 모든 control 객체 List를 반환한다.<br />
	 */
	public ArrayList<AbstractControl> findTotalControlListExcludeControlsInPageTemplate() {

		ArrayList<AbstractControl> resultList = new ArrayList<AbstractControl>();
		
		// Background, header and footer are added for every page here. Repeat-section controls
		// therefore appear once per page, unlike in findControlById.
		for (OrderingPage orderingPage : getPageManager().getOrderingPageList()) {
			PageSection pageSection = findPageSectionById(orderingPage.getId());
			
			while (pageSection.isLoadComplete() == false) {
				CommonUtility.threadSleep(eFormViewer.getContext(), 300, 4);
			}

			resultList.addAll(pageSection.getBackgroundSection().getAllDepthControlList());
			resultList.addAll(pageSection.getHeaderSection().getAllDepthControlList());
			resultList.addAll(pageSection.getFooterSection().getAllDepthControlList());
			
			if(!isPageTemplateContainThisPage(pageSection)) {
				resultList.addAll(pageSection.getPageContentsSection().getAllDepthControlList());
			}
		}

		return resultList;
	}

	/**
	 * TransformFieldSet 객체를 리턴하는 메서드이다.<br <br />
	 * 
	 * @return TransformFieldSet: TransformFieldSet을 리턴한다.<br />
	 */
	public TransformFieldSet findTransformFieldSet() {
		return document.getGlobal().getTransformFieldSet();
	}

	/**
	 * Document를 리턴하는 메서드이다.<br <br />
	 * 
	 * @return Document: Document를 리턴한다.<br />
	 */
	public Document getDocument() {
		return document;
	}
	
	/**
	 * control의 속성값 변환기를 리턴하는 메서드이다.<br /> 
	 * 해당 control 가 외부문단에 속하는 경우, 외부문단 기준의 변환기를 반환한다.<br />
	 * 해당 control 가 페이지템플릿에 속하는 경우, 페이지템플릿 기준의 변환기를 반환한다.<br /> 
	 * 그 외에는 문서 기준의 변환기를 반환한다.<br />
	 *
	 * @param control : 한개의 control이다.<br />
	 * @param useForDocument : true이면 외부문단/페이지템플릿 변환기를 page 정보 없이 생성하고,<br />
	 * 							false이면 pageNumber, pageIndex를 함께 넘겨 생성한다.<br />
	 * @return AbstractDocumentAttributeValueConverter: 해당 control에 대한 AbstractAttributeValueConverter 객체를 리턴한다.<br />
	 */
	public AbstractDocumentAttributeValueConverter getDocumentAttributeValueConverter(AbstractControl control, boolean useForDocument) {

		AbstractDocumentAttributeValueConverter attributeValueConverter = null;

		// An external group takes precedence over a page template, and both take precedence over
		// the plain document converter.
		ExternalGroup externalGroup = getExternalGroupContainThisControl(control);
		PageTemplate pageTemplate  = getPageTemplateContainThisControl(control);
		
		// With useForDocument true, only the document-level converter receives the page number and
		// index. The external group and template converters get no page information.
		if(useForDocument) {

			if (externalGroup != null) {
				attributeValueConverter = AbstractDocumentAttributeValueConverter.getInstance(externalGroup, eFormViewer);
			}
			else if (pageTemplate != null) {
				attributeValueConverter = AbstractDocumentAttributeValueConverter.getInstance(pageTemplate, eFormViewer);
			}
			else {
				attributeValueConverter = AbstractDocumentAttributeValueConverter.getInstance(true, findPageNumberContainThisControl(control),findPageIndexContainThisControl(control), eFormViewer);
			}
		} else {
			// Page index and number are looked up before branching, so the control's parent
			// section must resolve to a page even when a group converter is chosen.
			int pageIndex = findPageIndexContainThisControl(control);
			int pageNumber = findPageNumberContainThisControl(control);
			
			if (externalGroup != null) {
				attributeValueConverter = AbstractDocumentAttributeValueConverter.getInstance(externalGroup, false, pageNumber,pageIndex, eFormViewer);
			}
			else if (pageTemplate != null) {
				attributeValueConverter = AbstractDocumentAttributeValueConverter.getInstance(pageTemplate, false, pageNumber,pageIndex, eFormViewer);
			}
			else {
				attributeValueConverter = AbstractDocumentAttributeValueConverter.getInstance(false, pageNumber, pageIndex, eFormViewer);
			}
		}
		
		return attributeValueConverter;
	}

	/**
	 * TouchControlList를 리턴하는 메서드이다.<br <br />
	 * 
	 * @return ArrayList<AbstractTouchControl>: TouchControlList를 리턴한다.<br />
	 */
	public ArrayList<AbstractTouchControl> getDocumentTotalTouchControlList() {
		return document.getTotalTouchControlList();
	}

	/**
	 * control의 상위 control 중 외부문단이 있는경우 해당 외부문단 control를 리턴하는 메서드이다.<br <br />
	 * 
	 * @param control
	 *            : 한개의 control이다.<br />
	 * @return ExternalGroup : 해당 문단 control를 리턴한다.<br />
	 *         해당 문단이 없을경우 null이다.<br /> 
	 */
	public ExternalGroup getExternalGroupContainThisControl(AbstractControl control) {

		// The search starts at the parent. A control that is itself an ExternalGroup yields its
		// enclosing group, or null, never itself.
		AbstractControl parentControl = control.getParentControl();

		return getExternalGroupContainThisParentControl(parentControl);
	}

	/**
	 * PageManager 객체를 리턴하는 메서드이다.<br <br />
	 * 
	 * @return PageManager: PageManager 를 리턴한다.<br />
	 */
	public PageManager getPageManager() {

		return document.getFormSection().getPageManager();
	}

	/**
	 * PageSectionList<PageSection> 객체를 리턴하는 메서드이다.<br <br />
	 * 
	 * @return ArrayList<PageSection>: PageSectionList<PageSection>을 리턴한다.<br />
	 */
	public ArrayList<PageSection> getPageSectionList() {
		return document.getFormSection().getBodySection().getPageSectionList();
	}

	/**
	 * control에 해당하는 페이지의 페이지 템플릿을 리턴하는 메서드이다.<br <br />
	 * 
	 * @param control
	 *            : control을 넣어주자<br />
	 * @return PageTemplate: 해당 페이지의 페이지 템플릿을 리턴한다.<br /> 
	 */
	public PageTemplate getPageTemplateContainPageContainThisControl(AbstractControl control) {

		// Unlike getPageTemplateContainThisControl, a control in a repeat section is not excluded
		// here.
		PageSection pageSection = control.getParentSection().getParentPageSection();

		String pageId = pageSection.getPageId();

		FormSection formSection = pageSection.getParentFormSection();

		PageTemplateManager pageTemplateManager = formSection.getPageTemplateManager();

		return pageTemplateManager.findPageTemplateContainThisPage(pageId);
	}

	/**
	 * control과 관련있는 pageTemplate을 리턴하는 메서드이다.<br <br />
	 * 
	 * @param control
	 *            : control을 넣어주자<br />
	 * @return PageTemplate: control과 관련있는 pageTemplate을 리턴한다.<br /> 
	 *          control이 반복섹션에 있으면 null이다.<br />
	 */
	public PageTemplate getPageTemplateContainThisControl(AbstractControl control) {

		// The page id is read before the repeat-section check, so even a repeat-section control
		// needs a parent page section.
		PageSection pageSection = control.getParentSection().getParentPageSection();

		String pageId = pageSection.getPageId();

		// Repeat-section controls never belong to a page template, so the lookup is skipped for
		// them.
		if (control.getParentSection() instanceof IRepeatSection) {
			return null;
		}

		FormSection formSection = pageSection.getParentFormSection();

		PageTemplateManager pageTemplateManager = formSection.getPageTemplateManager();

		return pageTemplateManager.findPageTemplateContainThisPage(pageId);
	}

	/**
	 * PageTemplateManager 객체를 리턴하는 메서드이다.<br <br />
	 * 
	 * @return PageTemplateManager: PageTemplateManager를 리턴한다.<br />
	 */
	public PageTemplateManager getPageTemplateManager() {
		return document.getFormSection().getPageTemplateManager();
	}

	/**
	 * index기준 이전 앞에 위치한 Normal or Annex PageSection 객체를 리턴하는 메서드이다.<br <br />
	 * 
	 * @param index
	 *            : 기준이 되는 index이다.<br />
	 * @return PageSection: Normal or Annex PageSection 객체를 리턴한다.<br />
	 * 			이전페이지가 없을경우 null이다.<br />
	 */
	public PageSection getPreviousNormalOrAnnexPage(int index) {

		// The search goes backwards from index - 1. It returns the nearest Normal or Annex page,
		// or null when index is 0 or less or no earlier page qualifies.
		for (int i = index - 1; i >= 0; i--) {

			OrderingPage orderingPage = getPageManager().getOrderingPageList().get(i);

			if (orderingPage.getPageType() == PageType.Normal || orderingPage.getPageType() == PageType.Annex) {
				return findPageSectionById(orderingPage.getId());
			}
		}

		return null;
	}

	/**
	 * 문서로부터 요구되는 기본 RequiredMode 값을 리턴하는 메서드이다.<br <br />
	 * 
	 * @return RequiredMode: RequiredMode값을 리턴한다.<br />
	 */
	public RequiredMode getRequiredMode() {
		return document.getFormSection().getRequiredMode();
	}

	/**
	 * Document를 생성된 객체로 초기화하는 메서드이다.<br<br />
	 * 
	 * @param document
	 *            : Document 객체를 넣어주자<br />
	 */
	public void initialize(Document document) {
		// This replaces the searched document. The viewer set in the constructor stays as it is.
		this.document = document;
	}

	/**
	 * control의 상위 control에 외부문단이 있는 경우 True ,<br />
	 * 			없다면 false를 리턴한다.<br <br />
	 * 
	 * @param control
	 *            : control을 넣어주자<br />
	 * @return boolean: control의 상위 control에 외부문단이 있는 경우 True ,<br />
	 * 			없다면 false를 리턴한다.<br />
	 */
	public boolean isControlInExternalGroup(AbstractControl control) {

		AbstractControl parentControl = control.getParentControl();

		return isControlParentExternalGroup(parentControl);
	}

	/**
	 * control과 관련된 pageTemplate이 있을시 true ,<br />
	 * 			없을시 false를 리턴하는 메서드<br <br />
	 * 
	 * @param control
	 *            : control을 넣어주자<br />
	 * @return boolean: control과 관련된 pageTemplate이 있을시 true ,<br /> 
	 * 					없을시 false를 리턴하는 메서드<br />
	 */
	public boolean isControlInPageTemplate(AbstractControl control) {

		// As in getPageTemplateContainThisControl, the page section is resolved before the
		// repeat-section early exit.
		PageSection pageSection = control.getParentSection().getParentPageSection();

		String pageId = pageSection.getPageId();

		if (control.getParentSection() instanceof IRepeatSection) {
			return false;
		}

		FormSection formSection = pageSection.getParentFormSection();

		PageTemplateManager pageTemplateManager = formSection.getPageTemplateManager();

		return pageTemplateManager.isPageTemplateContainThisPage(pageId);
	}

	/**
	 * 현재 control 이 외부문단인지 아닌지 판별한다.<br <br />
	 * 
	 * @param control : 컨트롤.<br <br />
	 * @return boolean: control 이 외부문단이면 true,<br />
	 *         control 이 외부문단이 아니면 false<br />
	 */
	public boolean isExternalGroup(AbstractControl control) {

		// A null control is not an instance of ExternalGroup, so it yields false.
		if (control instanceof ExternalGroup) {
			return true;
		}
		else {
			return false;
		}
	}

	/**
	 * 해당 페이지가 페이지 템플릿에 포함되는지 여부를 리턴하는 메서드이다.<br />
	 * 
	 * @param pageSection : 페이지 섹션입니다.<br <br />
	 * @return boolean : 해당 페이지에 페이지 템플릿이 존재하지 않을경우 false.<br />
	 * 					 해당 페이지에 페이지 템플릿이 존재할경우 true.<br />
	 */
	public boolean isPageTemplateContainThisPage(PageSection pageSection) {

		String pageId = pageSection.getPageId();

		return getPageTemplateManager().isPageTemplateContainThisPage(pageId);
	}

	/**
	 * ============================================================================================================<br />
	 * public 메서드 종료<br />
	 * ============================================================================================================<br /><br /><br /><br />
	 */

	/**
	 * ======================================================================================================<br />
	 * IRelease 메서드 ↓
	 * ======================================================================================================<br /><br /><br />
	 */
	@Override
	public void release() {
		// Nothing shown sets eFormViewer again, so after release the loading waits and converters
		// can't be used.
		document = null;
		eFormViewer = null;
	}

	/**
	 * 현재 참조하고 있는 Document를 해제한다.<br />
	 */
	public void releasePreviousDocumentData() {
		// The viewer is kept here, so a later initialize(Document) makes the finder usable again.
		document = null;
	}

}
