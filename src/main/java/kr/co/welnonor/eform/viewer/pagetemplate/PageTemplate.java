/*
 * Builds one page template: the repeatable group of pages, fields and custom dialogs read from a
 * template XML element and added to a running document. One of three entry points runs the same
 * setup chain in a fixed order: attributes, field sets, dialogs and script utilities, then the
 * format page sections and a page manager. At run time it then renames page ids that clash with
 * the document. When loading saved data it reapplies the saved current-to-parent id pairs instead.
 * After setup, mapFields writes parameter, system, transform and script values into each format
 * control, and initializePageSection builds live PageSection objects from the ordered pages.
 */
package kr.co.welnonor.eform.viewer.pagetemplate;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import kr.co.welnonor.eform.type.xml.XmlElement;
import kr.co.welnonor.eform.util.IRelease;
import kr.co.welnonor.eform.viewer.EFormViewer;
import kr.co.welnonor.eform.viewer.document.complete.control.AbstractControl;
import kr.co.welnonor.eform.viewer.document.complete.global.CustomDialog;
import kr.co.welnonor.eform.viewer.document.complete.global.CustomDialogs;
import kr.co.welnonor.eform.viewer.document.complete.global.field.AbstractField;
import kr.co.welnonor.eform.viewer.document.complete.global.field.AbstractFieldSet;
import kr.co.welnonor.eform.viewer.document.complete.global.field.DataField;
import kr.co.welnonor.eform.viewer.document.complete.global.field.DataFieldSet;
import kr.co.welnonor.eform.viewer.document.complete.global.field.ParameterFieldSet;
import kr.co.welnonor.eform.viewer.document.complete.global.field.ScriptField;
import kr.co.welnonor.eform.viewer.document.complete.global.field.ScriptFieldSet;
import kr.co.welnonor.eform.viewer.document.complete.global.field.TransformField;
import kr.co.welnonor.eform.viewer.document.complete.global.field.TransformFieldSet;
import kr.co.welnonor.eform.viewer.document.complete.manager.OrderingPage;
import kr.co.welnonor.eform.viewer.document.complete.manager.PageTemplateContainPage;
import kr.co.welnonor.eform.viewer.document.complete.section.FormSection;
import kr.co.welnonor.eform.viewer.document.complete.section.PageSection;
import kr.co.welnonor.eform.viewer.document.format.FormatDocument;
import kr.co.welnonor.eform.viewer.document.format.form.FormatControl;
import kr.co.welnonor.eform.viewer.document.format.form.section.FormatPageSection;
import kr.co.welnonor.eform.viewer.document.format.form.section.IFormatRepeatSection;
import kr.co.welnonor.eform.viewer.document.format.global.FormatCustomDialog;
import kr.co.welnonor.eform.viewer.document.format.global.FormatCustomDialogs;
import kr.co.welnonor.eform.viewer.document.format.global.FormatFieldSet;
import kr.co.welnonor.eform.viewer.finder.FormatDocumentFinder;
import kr.co.welnonor.eform.viewer.fos.Parameter;
import kr.co.welnonor.eform.viewer.util.CommonUtility;
import kr.co.welnonor.eform.viewer.util.converter.TransformFieldValueConverter;
import kr.co.welnonor.eform.viewer.util.script.AbstractScriptUtility;
import kr.co.welnonor.eform.viewer.util.script.ScriptUtilityOnFormatDocument;
import kr.co.welnonor.eform.viewer.util.script.ScriptUtilityOnPageTemplate;

/**
 * Holds the parsed template state and the live page sections built from it. Most lookups are
 * linear scans over the page section lists. release() drops everything, so an instance is not
 * reused afterwards.
 */
public class PageTemplate implements IRelease {
	
	// attribute에서 파싱 받을 attribute Field들..
	private String id								= "";
	/**
	 * Like the other attribute strings, this starts as an empty string and is overwritten by
	 * initializeAttributes.
	 */
	private String version							= "";
	private String name								= "";
	private String description						= "";
	/**
	 * Condition script text read from the template's changecontrolsvaluebycondition element. The
	 * page-id rewrites change this value in place when pages are renamed.
	 */
	private String changeControlsValueByCondition	= "";
	/**
	 * Stays an empty string unless the template has exactly one saveerrorcondition element.
	 */
	private String saveErrorCondition               = "";
	
	/**
	 * Script fields owned by this template. Controls outside repeat sections resolve their
	 * script-field names here rather than in the document-wide set.
	 */
	private ScriptFieldSet scriptFieldSet			= null;
	private TransformFieldSet transformFieldSet		= null;
	private DataFieldSet dataFieldSet				= null;
	/**
	 * Parsed format form of the customdialogs element, kept so findFormatCustomDialogById can
	 * search it. customDialogs is the live set built from it.
	 */
	private FormatCustomDialogs formatCustomDialogs = null;
	private CustomDialogs customDialogs 			= null;
	
	/**
	 * Live page sections. The constructors create it empty, and initializePageSection replaces it
	 * with a fresh list in page-manager order.
	 */
	private ArrayList<PageSection> pageSectionList	= null;
	/**
	 * Format page sections for this template. At run time they are parsed from the pages element;
	 * when loading, they are the document's existing sections looked up by the saved ids.
	 */
	private ArrayList<FormatPageSection> formatPageSectionList = null;
	
	
	/**
	 * Root XML element of the template. Every initialize* method reads its child elements from
	 * here.
	 */
	private XmlElement pageTemplateElement = null;
	
	private HashMap<String, CustomDialog> customDialogRelationSignatureControlIdHashMap = null;		// CustomDialog 구성시 사용된 ControlId로 CustomDialog 맵핑..
	
	// 누구누구가 ScriptField를 매핑하고 있는가 등록하는 HashMap
	private HashMap<String, ArrayList<String>> scriptFieldMappingControlListHashMap = null;
	
	// 페이지관리자
	private PageTemplatePageManager pageTemplatePageManager = null;
	/**
	 * Filled only on the run-time path. It holds one entry per template page, with the source id
	 * and the id finally used, added from the last page back to the first.
	 */
	private ArrayList<PageTemplateContainPage> pageTemplateContainPageList = null;
	
	// 문서 내 동일한 PageTemplate에 얼마나 포함되어있는가 표시함. setter, getter만 만들어둠
	private int duplicateIndex = 0;
	
	// 스크립트 유틸리티
	private ScriptUtilityOnPageTemplate scriptUtility = null;
	/**
	 * Document-level script utility. It runs script fields for controls inside repeat sections,
	 * while scriptUtility handles the rest.
	 */
	private ScriptUtilityOnFormatDocument scriptUtilityOnFormatDocument = null;
	
	// 참조 객체등..
	private FormSection formSection = null;
	/**
	 * The viewer gives access to the document finder, the format document finder, the run options
	 * and the system fields used throughout setup.
	 */
	private EFormViewer eFormViewer = null;
	
	/**
	 * Takes the viewer from the section's document and keeps formSection. The temp-save and
	 * data-file page manager setup reads formSection, so those paths need this constructor.
	 */
	public PageTemplate(FormSection formSection, XmlElement pageTemplateElement) {
		this.formSection = formSection;
		this.eFormViewer = formSection.getDocument().getEFormViewer();
		this.pageTemplateElement = pageTemplateElement;
		pageSectionList = new ArrayList<PageSection>();
	}
	
	/**
	 * Leaves formSection null, so only the run-time initialization path fits an instance built
	 * this way.
	 */
	public PageTemplate(EFormViewer eFormViewer, XmlElement pageTemplateElement) {
		this.eFormViewer = eFormViewer;
		this.pageTemplateElement = pageTemplateElement;
		pageSectionList = new ArrayList<PageSection>();
	}
	
	
	/**
	 * Appends without checking for duplicates. initializePageSection later discards this list and
	 * replaces it.
	 */
	public void addPageSection(PageSection pageSection) {
		pageSectionList.add(pageSection);
	}
	
	/**
	 * Flattens every control of every live page section at all depths into one temporary list,
	 * then returns the first whose id matches, or null. Each call rebuilds the list, so the cost
	 * grows with the total control count.
	 */
	public AbstractControl findControlById(String controIid) {
		// 컨트롤을 찾기 위해 별도의 리스트를 둔다...
		ArrayList<AbstractControl> controlList = new ArrayList<AbstractControl>();
		// 전체 컨트롤 리스트를 가져온다.
		for (PageSection pageSection : pageSectionList) {
			controlList.addAll(pageSection.getPageContentsSection().getAllDepthControlList());
		}
		// 컨트롤을 찾는다...
		AbstractControl selectedControl = null;
		for (AbstractControl control : controlList) {
			if (control.getId().equals(controIid)) {
				selectedControl = control;
				break;
			}
		}
		// The temporary list is cleared before the result is returned; the found control itself is
		// unaffected.
		controlList.clear();
		return selectedControl;
	}
	
	/**
	 * Delegates to the template's data field set, so it can only be called after
	 * initializeDataFieldSet has run.
	 */
	public DataField findDataFieldByName(String dataFieldName) {
		return dataFieldSet.findFieldByName(dataFieldName);
	}
	/**
	 * Same first-match scan as findControlById, but over the format controls in the format page
	 * sections' content areas. It returns null when no id matches.
	 */
	public FormatControl findFormatControlById(String formatControlId) {
		ArrayList<FormatControl> formatControlList = new ArrayList<FormatControl>();
		for (FormatPageSection formatPageSection : formatPageSectionList) {
			formatControlList.addAll(formatPageSection.getAllDepthControlListInFormatPageContentsSection());
		}
		
		FormatControl foundFormatControl = null;
		for (FormatControl formatControl : formatControlList) {
			if (formatControl.getFormatControlId().equals(formatControlId)) {
				foundFormatControl = formatControl;
				break;
			}
		}
		return foundFormatControl;
	}
	
	/**
	 * Searches only this template's dialogs, and needs initializeCustomDialogs to have run first.
	 */
	public FormatCustomDialog findFormatCustomDialogById(String formatCustomDialogId) {
		return formatCustomDialogs.findCustomDialogById(formatCustomDialogId);
	}
	
	/**
	 * Matches on the section's id attribute and stops at the first hit. This is how the page
	 * manager's ordering ids are turned back into format sections.
	 */
	public FormatPageSection findFormatPageSectionById(String pageId) {
		FormatPageSection foundFormatPageSection = null;
		for (FormatPageSection formatPageSection : formatPageSectionList) {
			if (formatPageSection.findAttributeValueByKey("id").equals(pageId)) {
				foundFormatPageSection = formatPageSection;
				break;
			}
		}
		return foundFormatPageSection;
	}
	
	/**
	 * The loop has no break, so when several sections share a page id the last one in list order
	 * is returned. It returns null when none match.
	 */
	public PageSection findPageSectionById(String pageId) {
		PageSection foundPageSection = null;
		for (PageSection pageSection : pageSectionList) {
			if (pageSection.getPageId().equals(pageId)) {
				foundPageSection = pageSection;
			}
		}
		return foundPageSection;
	}
	
	/**
	 * Returns the dialog linked to a signature control id only when that dialog has its use flag
	 * set. An unlinked id or a dialog turned off both give null.
	 */
	public CustomDialog findRelationCustomDialogBySignatureControlId(String signatureControlId) {
		CustomDialog foundCustomDialog = customDialogRelationSignatureControlIdHashMap.get(signatureControlId);
		if (foundCustomDialog != null) {
			if (foundCustomDialog.getUseCustomDialog() == true) {
				return foundCustomDialog;
			}
		}
		return null;
	}
	
	/**
	 * Turns the control ids recorded by mapScriptField back into live controls, one
	 * findControlById scan per id. Ids with no live control are skipped, and a field with no
	 * record yields an empty list, never null.
	 */
	public ArrayList<AbstractControl> findScriptFieldMappingControlList(ScriptField scriptField) {
		ArrayList<String> mappingControlIdList = scriptFieldMappingControlListHashMap.get(scriptField.getName());
		
		ArrayList<AbstractControl> foundControlList = new ArrayList<AbstractControl>();
		if (mappingControlIdList != null) {
			for (String controlId : mappingControlIdList) {
				AbstractControl control = findControlById(controlId);
				if (control != null) {
					foundControlList.add(control);
				}
			}
		}
		return foundControlList;
	}
	
	public String getChangeControlsValueByCondition() {
		return changeControlsValueByCondition;
	}
	
	public HashMap<String, CustomDialog> getCustomDialogRelationSignatureControlIdHashMap() {
		return customDialogRelationSignatureControlIdHashMap;
	}
	
	public CustomDialogs getCustomDialogs() {
		return customDialogs;
	}
	
	public DataFieldSet getDataFieldSet() {
		return dataFieldSet;
	}
	
	public String getDescription() {
		return description;
	}
	
	public int getDuplicateIndex() {
		return duplicateIndex;
	}
	
	public EFormViewer getEFormViewer() {
		return eFormViewer;
	}

	public ArrayList<FormatPageSection> getFormatPageSectionList() {
		return formatPageSectionList;
	}
	
	public String getId() {
		return id;
	}
	
	public String getName() {
		return name;
	}
	
	public ArrayList<PageSection> getPageSectionList() {
		return pageSectionList;
	}
	
	public ArrayList<PageTemplateContainPage> getPageTemplateContainPageList() {
		return pageTemplateContainPageList;
	}
	
	public XmlElement getPageTemplateElement() {
		return pageTemplateElement;
	}
	
	public PageTemplatePageManager getPageTemplatePageManager() {
		return pageTemplatePageManager;
	}
	
	public String getSaveErrorCondition() {
		return saveErrorCondition;
	}
	
	public ScriptFieldSet getScriptFieldSet() {
		return scriptFieldSet;
	}
	
	public TransformFieldSet getTransformFieldSet() {
		return transformFieldSet;
	}
	
	public String getVersion() {
		return version;
	}
	
	/**
	 * Rebuilds the live page list from the page manager's ordering. Each page's format section is
	 * wrapped in a new PageSection parented to the document body section.
	 */
	public void initializePageSection() {
		
		// 새로운 페이지섹션 리스트를 만든다.
		pageSectionList = new ArrayList<PageSection>();
		// 페이지 갯수만큼..
		for (OrderingPage orderPage : pageTemplatePageManager.getOrderingPageList()) {
			// 적절한 formatPageSection을 찾는다.
			FormatPageSection formatPageSection = findFormatPageSectionById(orderPage.getId());
			// Only pages whose page-hidden attribute equals false, ignoring case, become live
			// sections. Any other value, true included, skips the page.
			if (formatPageSection.findAttributeValueByKey("page-hidden").equalsIgnoreCase("false") == false) continue;
			// 찾아서 처리해야만 한다.
			PageSection pageSection = new PageSection(formatPageSection, eFormViewer.getDocumentFinder().getDocument().getFormSection().getBodySection());
			// 저장한다.
			pageSectionList.add(pageSection);
		}
	
	}
	
	// 데이터파일 불러올때 초기화
	public void initializePageTemplateOnDataLoading(HashMap<String, String> dataTextHashMap) {
		// Attributes come first because later steps rewrite changeControlsValueByCondition and
		// saveErrorCondition. The data-file path currently delegates each of its three page steps
		// to the temp-save versions.
		initializeAttributes();
		initializeParameterFieldSet();
		initializeTransFormFieldSet();
		initializeScriptFieldSet();
		initializeDataFieldSet();
		initializeCustomDialogs();
		initializeScriptUtility();
		initializeFormatPageSectionListWhenDataFileLoad(dataTextHashMap);
		initializePageTemplatePageManagerWhenDataFileLoad(dataTextHashMap);
		changeDuplicatePageIdWhenDataFileLoad(dataTextHashMap);
	}
	
	// 동적 추가시 초기화
	public void initializePageTemplateOnRunTime() {
		// Run-time addition: the template's own pages are parsed and then renamed where they
		// clash. The rename runs last because it needs the page manager, the format sections, the
		// script fields and the condition strings built by the earlier steps.
		initializeAttributes();
		initializeParameterFieldSet();
		initializeTransFormFieldSet();
		initializeScriptFieldSet();
		initializeDataFieldSet();
		initializeCustomDialogs();
		initializeScriptUtility();
		initializeFormatPageSectionList();
		initializePageTemplatePageManager();
		changeDuplicatePageIdWhenRunTime();
	}
	
	// 임시저장 불러올때 초기화
	public void initializePageTemplateOnTempLoading(HashMap<String, String> dataTextHashMap) {
		// Loading a temporary save. dataTextHashMap maps each saved current page id to the id it
		// was copied from. Its keys choose which document pages belong to this template, and its
		// pairs drive the id rewrite at the end.
		initializeAttributes();
		initializeParameterFieldSet();
		initializeTransFormFieldSet();
		initializeScriptFieldSet();
		initializeDataFieldSet();
		initializeCustomDialogs();
		initializeScriptUtility();
		initializeFormatPageSectionListWhenTempSaveLoading(dataTextHashMap);
		initializePageTemplatePageManagerWhenTempSaveLoading(dataTextHashMap);
		changeDuplicatePageIdWhenTempSaveLoading(dataTextHashMap);
	}
	
	/**
	 * Resets the script-field usage map and then walks the ordered pages. For each page it finds
	 * the format section and pushes field values into every control it holds, at all depths.
	 */
	public void mapFields() {
		
		scriptFieldMappingControlListHashMap = new HashMap<String, ArrayList<String>>();
		
		// 이들에 따라서 매핑필드를 변경해 준다.
		int index = 0;
		for (OrderingPage orderPage : pageTemplatePageManager.getOrderingPageList()) {
			// 적절한 formatPageSection을 찾는다.
			FormatPageSection formatPageSection = findFormatPageSectionById(orderPage.getId());
			// A page id with no format section would make this lookup return null, so the ordering
			// and the format sections have to agree.
			ArrayList<FormatControl> formatControlList = formatPageSection.getAllDepthControlList();
			// 문서번호를 만든다.
			int documentNumber = orderPage.getPageNumber();
			// 변환컨트롤을 찾아서 매핑작업을 진행해 줍니다
			for (FormatControl formatControl : formatControlList) {
				mapParameterField(formatControl);
				mapSystemField(formatControl, documentNumber);
				mapTransformField(formatControl, documentNumber);
				// The parameter, system and transform steps each skip protected controls, while
				// mapScriptField still records the mapping for them. When several fields apply to
				// one control, the script value is written last and wins.
				mapScriptField(formatControl, documentNumber, index);
			}
			// index is the page's zero-based position in the ordering, passed as the page index
			// for script evaluation. documentNumber comes from the ordering page instead.
			index++;
		}
		
	}
	
	/**
	 * Collects the controls of the ordered pages that the page manager holds a PageSection for, in
	 * ordering order. It then hands them, with this template's script and transform fields, to the
	 * shared refresh routine.
	 */
	public void refreshControlMappingPageCountRelationField() {
		ArrayList<AbstractControl> controlList = new ArrayList<AbstractControl>();
		for (OrderingPage orderingPage : pageTemplatePageManager.getOrderingPageList()) {
			PageSection pageSection = pageTemplatePageManager.findPageSectionById(orderingPage.getId());
			// Ordering entries without a live section are skipped rather than treated as errors.
			if (pageSection == null) continue;
			controlList.addAll(pageSection.getPageContentsSection().getAllDepthControlList());
		}
		CommonUtility.refreshControlMappingPageCountRelationField(scriptFieldSet, transformFieldSet, controlList, scriptUtility, eFormViewer);
	}
	
	/**
	 * Must come after one of the initializePageTemplateOn* methods. The field sets, custom dialogs
	 * and XML element are released without null checks, while the optional members are checked
	 * first.
	 */
	@Override
	public void release() {
		id = null;
		version = null;
		name = null;
		description = null;
		changeControlsValueByCondition = null;
		saveErrorCondition = null;
		scriptFieldSet.release();
		scriptFieldSet = null;
		transformFieldSet.release();
		transformFieldSet = null;
		dataFieldSet.release();
		dataFieldSet = null;
		customDialogs.release();
		customDialogs = null;
		// Each page section and format page section is released before its list reference is
		// dropped.
		if (pageSectionList != null) {
			for (PageSection pageSection : pageSectionList) {
				pageSection.release();
			}
			pageSectionList = null;
		}
		if (formatPageSectionList != null) {
			for (FormatPageSection formatPageSection : formatPageSectionList) {
				formatPageSection.release();
			}
			formatPageSectionList = null;
		}
		pageTemplateElement.release();
		pageTemplateElement = null;
		customDialogRelationSignatureControlIdHashMap = null;
		scriptFieldMappingControlListHashMap = null;
		if (pageTemplatePageManager != null) {
			pageTemplatePageManager.release();
			pageTemplatePageManager = null;
		}
		if (pageTemplateContainPageList != null) {
			for (PageTemplateContainPage pageTemplateContainPage : pageTemplateContainPageList) {
				pageTemplateContainPage.release();
			}
			pageTemplateContainPageList = null;
		}
		if (scriptUtility != null) {
			scriptUtility.release();
			scriptUtility = null;
		}
		if (scriptUtilityOnFormatDocument != null) {
			scriptUtilityOnFormatDocument.release();
			scriptUtilityOnFormatDocument = null;
		}
		formSection = null;
		eFormViewer = null;
	}
	
	public void setDuplicateIndex(int duplicateIndex) {
		this.duplicateIndex = duplicateIndex;
	}
	
	public void setId(String id) {
		this.id = id;
	}
	
	public void setVersion(String version) {
		this.version = version;
	}
	
	/**
	 * Data-file loading rewrites ids exactly as temp-save loading does.
	 */
	private void changeDuplicatePageIdWhenDataFileLoad(HashMap<String, String> dataTextHashMap) {
		changeDuplicatePageIdWhenTempSaveLoading(dataTextHashMap);
	}
	
	/**
	 * Gives each template page an id unique within the document, then rewrites references to
	 * renamed ids in conditions, script fields, the page manager, the XML and control attributes.
	 */
	private void changeDuplicatePageIdWhenRunTime() {
		ArrayList<String> pageIdList = new ArrayList<String>();
		
		// 문서에 존재하는 PageId들을 수집해 놓습니다
		pageIdList.addAll(getPageTemplateIdList(eFormViewer.getDocumentFinder().getPageManager().getIncludePageHiddenTrueOrderingPageList()));
		// Deduplicated ids of all document pages, hidden ones included, used as the set a new id
		// must avoid.
		ArrayList<String> unduplicatedBodyPageIdList = new ArrayList<String>(new HashSet<String>(pageIdList));
		
		// 현재 바꿔야 할 페이지의 목록들을 가져옵니다.
		ArrayList<OrderingPage> orderingPageList = pageTemplatePageManager.getIncludePageHiddenTrueOrderingPageList();
		ArrayList<String> oldPageIdList = getPageTemplateIdList(orderingPageList);
		
		// 페이지 템플릿에 포함되어 있는 페이지들의 정보를 담기 위한 ArrayList
		pageTemplateContainPageList = new ArrayList<PageTemplateContainPage>();
		
		// 뒤쪽의 문서부터 변경을 해 줍니다.
		HashMap<String, String> parentPageTemplateIdToCurrentPageTemplateIdHashMap = new HashMap<String, String>();
		// Runs from the last page back, so for a repeated id the later copies are renamed and the
		// first copy keeps the original. For example, template ids [B, B] with B absent from the
		// body: at i=1 B appears twice, so it becomes B_0; at i=0 B now appears once and stays.
		for (int i = oldPageIdList.size() - 1; i >= 0; i--) {
			String oldPageId = oldPageIdList.get(i);		// 원래 ID
			// Both the seed and the starting candidate are the old id, so any suffix is appended
			// to the original id and never stacked onto an earlier one.
			String newPageId = createUniquePageId(oldPageId, oldPageId, oldPageIdList, unduplicatedBodyPageIdList, 0);			// 새롭게 만들어진 id
			// 맵을 만들어 줍니다
			parentPageTemplateIdToCurrentPageTemplateIdHashMap.put(newPageId, oldPageId);
			// An unchanged id needs no rewriting, but it still gets a contain-page entry below.
			if (oldPageId.equals(newPageId) == false) {
				// 1. 본문에 들어있는 다음 항목을 새로운 Page ID로 교체
				// %Page.2.
				// %eForm.SetPageProperty("pageTemplate2").Initialize()
				replacePageIdInPage(oldPageId, newPageId);
				// 2. 페이지 매니져 pageId 교체
				pageTemplatePageManager.replacePageId(oldPageId, newPageId);
				// 3. Xml의 pageId 교체
				FormatPageSection formatPageSection = findFormatPageSectionById(oldPageId);
				// Writing the new id into the format section's id attribute keeps later
				// findFormatPageSectionById calls in step with the page manager.
				formatPageSection.addAttribute("id", newPageId);
				// Swaps the new id into the list so that later createUniquePageId calls count it.
				// Only the entry at index i is replaced, so the other entries keep their positions.
				oldPageIdList.set(i, newPageId);
			}
			// 원래 ID와 새 ID를 설정해 줍니다
			PageTemplateContainPage pageTemplateContainPage = new PageTemplateContainPage();
			// The source id records the template page this one was copied from, and the id records
			// what it is called now.
			pageTemplateContainPage.setSourceId(oldPageId);
			pageTemplateContainPage.setId(newPageId);
			pageTemplateContainPageList.add(pageTemplateContainPage);
		}
		// Runs once after all renames, so each control's condition sees the complete old-to-new
		// mapping.
		replacePageIdToChangeControlsValueByConditionInControl(parentPageTemplateIdToCurrentPageTemplateIdHashMap);
	}
	
	/**
	 * For every saved pair whose current and parent ids differ, the parent id's page tokens in
	 * this template's conditions and script fields are rewritten to the current id. HashMap key
	 * order is unspecified, so the pairs run in no fixed order.
	 */
	private void changeDuplicatePageIdWhenTempSaveLoading(HashMap<String, String> dataTextHashMap) {
		Set<String> pageIdSet = dataTextHashMap.keySet();
		for (String currentPageTemplateId : pageIdSet) {
			// The value stored under a current id is the parent id it was derived from.
			String parentPageTemplateId = dataTextHashMap.get(currentPageTemplateId);
			// 부모와 현재 아이디가 다를 때만 처리하도록 합니다
			if (currentPageTemplateId.equals(parentPageTemplateId) == false) {
				
				replacePageIdInPage(parentPageTemplateId, currentPageTemplateId);
			}
		}
	}
	
	/**
	 * Returns currentId if no body page uses it and it occurs at most once in pageIdList.
	 * Otherwise it tries parentId_0, parentId_1 and so on until one passes. For example, with B_0
	 * already in the body and B repeated, the result is B_1.
	 */
	private String createUniquePageId(String parentId, String currentId, ArrayList<String> pageIdList, ArrayList<String> uniquedBodyPageIdList, int duplicateNumber) {
		// 그들이 Page_1, Page_2, Page_3일 경우 앞서 매핑된 순번을 변경..
		if (uniquedBodyPageIdList.contains(currentId) == false && Collections.frequency(pageIdList, currentId) <= 1) {
			// A count of one allows the id that is already at the current position in pageIdList
			// itself.
			return currentId;
		} else {
			// The suffix number only rises with each recursion, so the search ends once a free
			// suffix is reached.
			String createdPageId = parentId + "_" + duplicateNumber;
			return createUniquePageId(parentId, createdPageId, pageIdList, uniquedBodyPageIdList, duplicateNumber + 1);
		}
	}
	
	/**
	 * Copies out the ids in the ordering's own order. Callers rely on that order for the backward
	 * rename loop.
	 */
	private ArrayList<String> getPageTemplateIdList(ArrayList<OrderingPage> orderingPageList) {
		ArrayList<String> pageTemplateIdList = new ArrayList<String>();
		for (OrderingPage element : orderingPageList) {
			 pageTemplateIdList.add(element.getId());
		}
		return pageTemplateIdList;
	}
	
	/**
	 * Controls directly inside a repeat section resolve script-field names against the
	 * document-wide set; every other control uses this template's set. It returns null when the
	 * name is not found.
	 */
	private ScriptField getScriptField(FormatControl control, String scriptFieldName) {
		ScriptField scriptField = null;
		// 만약 조건에 Date Section 내부에 존재를 하고 있을 때..
		IFormatRepeatSection repeatFormatSection = control.getParentFormatSection() instanceof IFormatRepeatSection ? (IFormatRepeatSection) control.getParentFormatSection() : null;
		// Only the control's direct parent section is tested, not sections further up.
		if (repeatFormatSection != null) {
			// 문서 전체의 스크립트 필드를 가져와서 매핑합니다.
			scriptField = eFormViewer.getDocumentFinder().findScriptFieldSet().findFieldByName(scriptFieldName);
		} else {
			// 페이지 템플릿 내의 스크립트 필드를 매핑하도록 합니다.
			scriptField = scriptFieldSet.findFieldByName(scriptFieldName);
		}
		return scriptField;
	}
	
	/**
	 * Same split as getScriptField, but for transform fields: repeat-section parents use the
	 * document set, others use the template's own set.
	 */
	private TransformField getTransformField(FormatControl control, String transformFieldName) {
		TransformField transformField = null;
		// 만약 조건에 Date Section 내부에 존재를 하고 있을 때..
		IFormatRepeatSection repeatFormatSection = control.getParentFormatSection() instanceof IFormatRepeatSection ? (IFormatRepeatSection) control.getParentFormatSection() : null;
		if (repeatFormatSection != null) {
			// 문서 전체의 변환 필드를 가져와서 매핑합니다.
			transformField = eFormViewer.getDocumentFinder().findTransformFieldSet().findFieldByName(transformFieldName);
		} else {
			// 페이지 템플릿 내의 변환 필드를 매핑하도록 합니다.
			transformField = transformFieldSet.findFieldByName(transformFieldName);
		}
		return transformField;
	}
	
	/**
	 * Reads the plain attributes and the two condition strings from the template element.
	 */
	private void initializeAttributes(){
		name	= pageTemplateElement.findAttributeValueByKey("name");
		id		= pageTemplateElement.findAttributeValueByKey("id");
		description = pageTemplateElement.findAttributeValueByKey("description");
		version = pageTemplateElement.findAttributeValueByKey("version");
		// The changecontrolsvaluebycondition element is required; without it, get(0) fails with an
		// index error.
		changeControlsValueByCondition = pageTemplateElement.findElementListByTagName("changecontrolsvaluebycondition").get(0).getValue();
		ArrayList<XmlElement> elementList = pageTemplateElement.findElementListByTagName("saveerrorcondition");
		// With zero or several saveerrorcondition elements, the value keeps its previous content.
		if (elementList.size() == 1) {
			saveErrorCondition = elementList.get(0).getValue();
		}
	}
	
	/**
	 * Builds a reverse index from each associated control id to its dialog. If two dialogs list
	 * the same control, the later one in the dialog list replaces the earlier.
	 */
	private void initializeCustomDialogRelationSignatureControlIdHashMap() {
		customDialogRelationSignatureControlIdHashMap = new HashMap<String, CustomDialog>();		// CustomDialog 구성시 사용된 ControlId로 CustomDialog 맵핑..
		for (CustomDialog customDialog : customDialogs.getCustomDialogList()) {
			ArrayList<String> relationElementIdList = customDialog.getAssociatedControlList();
			for (String relationElementId : relationElementIdList) {
				customDialogRelationSignatureControlIdHashMap.put(relationElementId, customDialog);
			}
		}
	}

	/**
	 * Needs a customdialogs child element. The live dialogs are built against the document's
	 * global section.
	 */
	private void initializeCustomDialogs() {
		XmlElement customDialogContainer = pageTemplateElement.findElementListByTagName("customdialogs").get(0);
		formatCustomDialogs = new FormatCustomDialogs(customDialogContainer);
		// The signature-control map is rebuilt here, so it always matches the current
		// customDialogs.
		customDialogs = new CustomDialogs(eFormViewer.getDocumentFinder().getDocument().getGlobal(), formatCustomDialogs);
		// 진행하는 부분을 추가해 준다..
		initializeCustomDialogRelationSignatureControlIdHashMap();
	}
	
	/**
	 * Needs a datafields child element. Its data field set backs findDataFieldByName.
	 */
	private void initializeDataFieldSet() {
		XmlElement elementList = pageTemplateElement.findElementListByTagName("datafields").get(0);
		FormatFieldSet formatDataFieldSet = new FormatFieldSet(elementList);
		dataFieldSet = new DataFieldSet(eFormViewer.getDocumentFinder().getDocument().getGlobal(), formatDataFieldSet);
	}
	
	/**
	 * Parses each child of the pages element into a new format section attached to the document's
	 * format document.
	 */
	private void initializeFormatPageSectionList() {
		formatPageSectionList = new ArrayList<FormatPageSection>();
		XmlElement elementList = pageTemplateElement.findElementListByTagName("pages").get(0);
		ArrayList<XmlElement> pageElementList = elementList.getChildNodeList();
		for (XmlElement pageElement : pageElementList) {
			// 페이지 섹션을 생성합니다.
			FormatDocument formatDocument = eFormViewer.getFormatDocumentFinder().getFormatDocument();
			FormatPageSection formatPageSection = new FormatPageSection(pageElement, formatDocument);
			// Each parsed page is tagged as added at run time.
			formatPageSection.addAttribute("is-dynamic-add-page", "True");
			formatPageSectionList.add(formatPageSection);
		}
	}
	
	/**
	 * Data-file loading reuses the temp-save lookup of existing format sections.
	 */
	private void initializeFormatPageSectionListWhenDataFileLoad(HashMap<String, String> dataTextHashMap) {
		initializeFormatPageSectionListWhenTempSaveLoading(dataTextHashMap);
	}
	
	/**
	 * Does not parse the template's pages. It collects the document's existing format sections
	 * whose ids are the saved keys, so the list order follows HashMap key iteration.
	 */
	private void initializeFormatPageSectionListWhenTempSaveLoading(HashMap<String, String> dataTextHashMap) {
		formatPageSectionList = new ArrayList<FormatPageSection>();
		// 데이터 파일에 들어있는 페이지를 처리하도록 합니다...
		Set<String> pageIdSet = dataTextHashMap.keySet();
		FormatDocumentFinder formatDocumentFinder = eFormViewer.getFormatDocumentFinder();
		for (String pageId : pageIdSet) {
			FormatPageSection sourceFormatPageSection = formatDocumentFinder.findFormatPageSectionById(pageId);
			formatPageSectionList.add(sourceFormatPageSection);
		}
	}

	/**
	 * Needs a pagemanager child element. The manager is built from that XML together with this
	 * template.
	 */
	private void initializePageTemplatePageManager() {
		XmlElement pageElementManager = pageTemplateElement.findElementListByTagName("pagemanager").get(0);
		pageTemplatePageManager = new PageTemplatePageManager(this, pageElementManager);
	}
	
	private void initializePageTemplatePageManagerWhenDataFileLoad(HashMap<String, String> dataTextHashMap) {
		initializePageTemplatePageManagerWhenTempSaveLoading(dataTextHashMap);
	}
	
	/**
	 * Keeps the document page manager's order, hidden pages included, but only for pages whose ids
	 * are saved keys. The new manager therefore lists this template's pages in document order.
	 */
	private void initializePageTemplatePageManagerWhenTempSaveLoading(HashMap<String, String> dataTextHashMap) {
		// 데이터 파일에 들어있는 페이지를 처리하도록 합니다...
		Set<String> pageIdSet = dataTextHashMap.keySet();
		ArrayList<OrderingPage> orderingPageList = new ArrayList<OrderingPage>();
		ArrayList<OrderingPage> formSectionOrderingPageList = formSection.getPageManager().getIncludePageHiddenTrueOrderingPageList();
		for (OrderingPage orderingPage : formSectionOrderingPageList) {
			// An id present in the saved data but absent from the document ordering is dropped
			// here.
			if (pageIdSet.contains(orderingPage.getId())) {
				// 데이터 파일에 들어있는 페이지만 추가하도록 합니다.
				orderingPageList.add(orderingPage);
			}
		}
		pageTemplatePageManager = new PageTemplatePageManager(this, orderingPageList);
	}

	/**
	 * The template's parameter fields are not stored on this object. They are merged into the
	 * document's parameter field set, which mapParameterField reads later.
	 */
	private void initializeParameterFieldSet() {
		XmlElement elementList = pageTemplateElement.findElementListByTagName("parameterfields").get(0);
		FormatFieldSet formatParameterFieldSet = new FormatFieldSet(elementList);
		
		// 기본값 클리어가 설정되었을 경우..
		boolean isParameterDefaultValueClear = eFormViewer.getRunOption().isParameterDefaultValueClear();
		// With the clear option on, defaults are blanked first, so only parameters supplied to the
		// current form keep a value.
		if (isParameterDefaultValueClear == true) formatParameterFieldSet.clearFieldValue();
		
		// 현재의 Parameter 값을 적용..
		ArrayList<Parameter> parameterList = eFormViewer.getFOSFinder().findCurrentFormParameterList();
		// The current form's parameters override the template defaults, matched by key.
		for (Parameter parameter : parameterList) {
			formatParameterFieldSet.changeFieldValue(parameter.getKey(), parameter.getValue());
		}
		// Fields whose names already exist in the document set are skipped, so an earlier value
		// for the same name wins over this template's.
		AbstractFieldSet parameterFieldSet = new ParameterFieldSet(eFormViewer.getDocumentFinder().getDocument().getGlobal(), formatParameterFieldSet);
		// 현재 중복되는 Field는 추가하지 않도록 합니다...
		eFormViewer.getDocumentFinder().findParameterFieldSet().addAllFieldExceptSameFieldName(parameterFieldSet.getFieldList());
	}
	
	/**
	 * Needs a scriptfields child element. These fields are also the ones whose values get page-id
	 * rewrites.
	 */
	private void initializeScriptFieldSet() {
		XmlElement elementList = pageTemplateElement.findElementListByTagName("scriptfields").get(0);
		FormatFieldSet formatScriptFieldSet = new FormatFieldSet(elementList);
		scriptFieldSet = new ScriptFieldSet(eFormViewer.getDocumentFinder().getDocument().getGlobal(), formatScriptFieldSet);
	}
	
	/**
	 * Both utilities are created on every initialization path, before mapFields can need them.
	 */
	private void initializeScriptUtility() {
		// 스크립트 유틸리티를 생성합니다...
		scriptUtility = new ScriptUtilityOnPageTemplate(this, eFormViewer);
		// This utility is built from the viewer alone, without this template.
		scriptUtilityOnFormatDocument = new ScriptUtilityOnFormatDocument(eFormViewer);
	}
	
	/**
	 * Needs a transformfields child element, parsed into the template's own transform field set.
	 */
	private void initializeTransFormFieldSet() {
		XmlElement elementList = pageTemplateElement.findElementListByTagName("transformfields").get(0);
		FormatFieldSet formatTransformFieldSet = new FormatFieldSet(elementList);
		transformFieldSet = new TransformFieldSet(eFormViewer.getDocumentFinder().getDocument().getGlobal(), formatTransformFieldSet);
	}
	
	/**
	 * Copies a document-wide parameter field's value into the control when its parameter-field
	 * attribute names one.
	 */
	private void mapParameterField(FormatControl formatControl) {
		// 사용자 입력 값 보호 설정이 되었을 경우 처리하지 않는다..
		boolean isProtectingUserEntryValue = formatControl.getIsProtectingUserEntryValue();
		// Controls marked as protecting the user's entry keep their value.
		if (isProtectingUserEntryValue == true) return;
		String parameterFieldName = formatControl.findAttributeValueByKey("parameter-field");
		
		// 파라미터 필드 자체가 비어있을 경우..
		if (parameterFieldName == null || parameterFieldName.equals("")) return;
		
		AbstractField parameterField = eFormViewer.getDocumentFinder().findParameterFieldSet().findFieldByName(parameterFieldName);
		// An unknown parameter name leaves the control unchanged.
		if (parameterField == null) return;
		
		// 파라미터 필드 값을 대입합니다...
		formatControl.changeValue(parameterField.getValue());
	}
	
	/**
	 * Runs the named script field into the control unless the control is protected. In every case
	 * where the field is found, it then records the control id against the field name for
	 * findScriptFieldMappingControlList.
	 */
	private void mapScriptField(FormatControl formatControl, int documentNumber, int pageIndex) {
		String scriptFieldName = formatControl.findAttributeValueByKey("script-field");
		
		// 스크립트 필드를 컨트롤을 연결시키지 않았을 경우 처리하지 않습니다...
		if (scriptFieldName == null || scriptFieldName.equals("")) return;
		
		// 문서번호를 포함한 위치를 얻어옵니다..
		AbstractField scriptField = getScriptField(formatControl, scriptFieldName);
		// When the field cannot be resolved, nothing is run and nothing is recorded.
		if (scriptField == null) return;
		
		// 사용자 값 보호설정이 되어져 있을 경우 처리하지 않습니다...
		if (formatControl.getIsProtectingUserEntryValue() == false) {
			// The protection flag only blocks the value write; the mapping below is recorded
			// either way.
			mapScriptField(formatControl, scriptField.getValue(), documentNumber, pageIndex);
		}
		
		// 스크립트 필드를 참조 중인 컨트롤의 갯수를 표시해 줍니다..
		ArrayList<String> formatControlIdList = scriptFieldMappingControlListHashMap.get(scriptField.getName());
		// The first control for a field creates its list, and later controls append to the same
		// list.
		if (formatControlIdList == null) formatControlIdList = new ArrayList<String>();
		formatControlIdList.add(formatControl.findAttributeValueByKey("id"));
		// Each call appends the id, so calling mapFields again yields a fresh list only because it
		// first recreates the whole map.
		scriptFieldMappingControlListHashMap.put(scriptFieldName, formatControlIdList);
	}
	
	/**
	 * 해당 스크립트필드값을 스크립트를 런하면서 개별컨트롤 값과도 맵핑하여 개별 컨트롤값을 적용한다.
	 * @param formatControl
	 * @param scriptValue
	 * @param documentNumber
	 * @param pageIndex
	 */
	private void mapScriptField(FormatControl formatControl, String scriptValue, int documentNumber, int pageIndex) {
		
		// 만약 조건에 Date Section 내부에 존재를 하고 있을 때..
		IFormatRepeatSection repeatFormatSection = formatControl.getParentFormatSection() instanceof IFormatRepeatSection ? (IFormatRepeatSection) formatControl.getParentFormatSection() : null;
		// The local variable shadows the field, and selects the document-level or the
		// template-level utility according to the parent section.
		AbstractScriptUtility scriptUtility = null;
		if (repeatFormatSection != null) {
			// 스크립트 필드를 문서 수준에서 처리하는 스크립트 유틸리티를 사용합니다.
			scriptUtility = this.scriptUtilityOnFormatDocument;
			// For repeat sections, the page index comes from the document's format page manager
			// rather than from the template ordering. An unknown page gives -1, which is turned
			// into 0.
			pageIndex = eFormViewer.getFormatDocumentFinder().getFormatPageManager().findPageIndexById(formatControl.getParentFormatSection().getPageId());
			if (pageIndex == -1) pageIndex = 0;
		} else {
			// 자신을 소유하고 있는 페이지 템플릿 내의 스크립트 필드를 사용합니다.
			scriptUtility = this.scriptUtility;
		}
		// 스크립트를 실행합니다.
		boolean isCheckScriptApply = true;
		// Script checking is always requested here, and the script's result string becomes the
		// control's new value.
		String object = scriptUtility.runScript(scriptValue, isCheckScriptApply, documentNumber, pageIndex);
		formatControl.changeValue(object);
	}
	
	/**
	 * Writes the named system field's value for the given document number into the control. The
	 * attribute value None, or no attribute at all, means no system field.
	 */
	private void mapSystemField(FormatControl formatControl, int documentIndex) {
	
		// 사용자 입력 값 보호 설정이 되었을 경우 처리하지 않는다..
		boolean isProtectingUserEntryValue = formatControl.getIsProtectingUserEntryValue();
		if (isProtectingUserEntryValue == true) return;
		
		// The attribute value is passed unchanged as the system field name.
		String systemFieldName = formatControl.findAttributeValueByKey("system-field");
		
		// 시스템 필드가 없거나 아무런 의미를 지니지 않아도 리턴한다.
		if (systemFieldName == null || systemFieldName.equals("None")) return;
		
		// 사용자 값 보호설정인 경우에는 처리하지 않는다
		if (formatControl.getIsProtectingUserEntryValue() == false) {
			// 시스템 필드를 바꿔준다..
			formatControl.changeValue(eFormViewer.getSystemField().getSystemFieldValue(systemFieldName, documentIndex));
		}
	}
	
	/**
	 * Converts the transform field's value for this document number and writes the result into the
	 * control.
	 */
	private void mapTransformField(FormatControl formatControl, int documentNumber) {
		
		// 사용자 입력 값 보호 설정이 되었을 경우 처리하지 않는다..
		boolean isProtectingUserEntryValue = formatControl.getIsProtectingUserEntryValue();
		if (isProtectingUserEntryValue == true) return;
		String transformFieldName = formatControl.findAttributeValueByKey("transform-field");
		
		// 변환 필드 자체가 비어있을 경우..
		if (transformFieldName == null || transformFieldName.equals("")) return;
	
		// 변환 필드 자체를 가져옵니다.
		AbstractField transformField = getTransformField(formatControl, transformFieldName);
		if (transformField == null) return;
		// The converter gets the raw field value, the document number and the viewer, and
		// convert() produces the value written into the control.
		TransformFieldValueConverter transformFieldValueConverter = new TransformFieldValueConverter(transformField.getValue(), documentNumber, eFormViewer);
		String deployValue = transformFieldValueConverter.convert();
		formatControl.changeValue(deployValue);
	}
	
	/**
	 * Builds the two reference patterns a page id appears in, for both the old and the new id, and
	 * rewrites them in the template's condition strings and script fields.
	 */
	private void replacePageIdInPage(String parentPageId, String newPageId) {
		// The trailing dot limits the match to the whole id. Rewriting page A does not touch
		// %Page.AB., because the pattern is %Page.A. with the dot included.
		String parentPageIdPageNumber = "%Page." + parentPageId + ".";
		String newPageIdPageNumber = "%Page." + newPageId + ".";
		
		String parentPageIdFunction = "%eForm.SetPageProperty(\"" + parentPageId + "\"";
		String newPageIdFunction = "%eForm.SetPageProperty(\"" + newPageId + "\"";
		
		// These three targets all belong to the template itself. Per-control condition attributes
		// are handled separately on the run-time path.
		replacePageIdToChangeControlsValueByCondition(parentPageIdPageNumber, newPageIdPageNumber, parentPageIdFunction, newPageIdFunction);
		replacePageIdToScriptField(parentPageIdPageNumber, newPageIdPageNumber, parentPageIdFunction, newPageIdFunction);
		replacePageIdToSaveErrorCondition(parentPageIdPageNumber, newPageIdPageNumber, parentPageIdFunction, newPageIdFunction);
	}
	
	/**
	 * Literal, non-regex replacement of every occurrence of both patterns in the template-level
	 * condition string.
	 */
	private void replacePageIdToChangeControlsValueByCondition(String parentPageIdPageNumber, String newPageIdPageNumber, String parentPageIdFunction, String newPageIdFunction) {
		// ChangeControlsValueByCondition 안의 페이지 ID를 교체해 줍니다.
		String changedChangeControlValuesByCondition = changeControlsValueByCondition;
		
		changedChangeControlValuesByCondition = changedChangeControlValuesByCondition.replace(parentPageIdPageNumber, newPageIdPageNumber);
		changedChangeControlValuesByCondition = changedChangeControlValuesByCondition.replace(parentPageIdFunction, newPageIdFunction);
		changeControlsValueByCondition = changedChangeControlValuesByCondition;
	}
	
	/**
	 * Rewrites each format control's change-controls-value-by-condition attribute for every
	 * renamed page. Replacements build up across all pairs before the attribute is written back.
	 */
	private void replacePageIdToChangeControlsValueByConditionInControl(HashMap<String, String> pageIdHashMap) {
		// 문서 내의 모든 컨트롤을 포함하는 목록을 만들어 둡니다
		ArrayList<FormatControl> formatControlList = new ArrayList<FormatControl>();
		for (FormatPageSection formatPageSection : formatPageSectionList) {
			formatControlList.addAll(formatPageSection.getAllDepthControlListInFormatPageContentsSection());
		}
		// Keys are the new ids. Because the map is keyed by the new id, no two entries share a
		// key.
		Set<String> pageIdSet = pageIdHashMap.keySet();
		// ID를 변경해 줍니다
		for (FormatControl control : formatControlList) {
			String changeControlsValueByCondition = control.findAttributeValueByKey("change-controls-value-by-condition");
			// Controls without a condition attribute, or with an empty one, are skipped.
			if (changeControlsValueByCondition == null || changeControlsValueByCondition.isEmpty()) continue;
			for (String newPageId : pageIdSet) {
				// 동일하면 처리하지 않음
				String oldPageId = pageIdHashMap.get(newPageId);
				// Pages that kept their id have equal key and value, so they need no rewrite.
				if (newPageId.equals(oldPageId)) continue;
				// %Page 가 바뀐것 처리
				String oldPageIdPageNumber = "%Page." + oldPageId + ".";
				String newPageIdPageNumber = "%Page." + newPageId + ".";
		
				// %eForm.SetPageProperty 가 바뀐것 처리
				String oldPageIdFunction = "%eForm.SetPageProperty(\"" + oldPageId + "\"";
				String newPageIdFunction = "%eForm.SetPageProperty(\"" + newPageId + "\"";
				// The rewrite works on the local copy, so each pair sees the text as changed by
				// the previous pairs.
				changeControlsValueByCondition = changeControlsValueByCondition.replace(oldPageIdPageNumber, newPageIdPageNumber);
				changeControlsValueByCondition = changeControlsValueByCondition.replace(oldPageIdFunction, newPageIdFunction);
				// The attribute is written back after every pair, even when that pair's patterns
				// did not match.
				control.addAttribute("change-controls-value-by-condition", changeControlsValueByCondition);
			}
		}
	}
	
	/**
	 * Same literal rewrite as for the change condition, applied to the save error condition. An
	 * empty string stays empty.
	 */
	private void replacePageIdToSaveErrorCondition(String parentPageIdPageNumber, String newPageIdPageNumber, String parentPageIdFunction, String newPageIdFunction) {
		// saveErrorCondition 안의 페이지 ID를 교체해 줍니다.
		String changedSaveErrorCondition = saveErrorCondition;
		
		changedSaveErrorCondition = changedSaveErrorCondition.replace(parentPageIdPageNumber, newPageIdPageNumber);
		changedSaveErrorCondition = changedSaveErrorCondition.replace(parentPageIdFunction, newPageIdFunction);
		saveErrorCondition = changedSaveErrorCondition;
	}
	
	/**
	 * Rewrites both page-id patterns in every script field value of this template, writing each
	 * value back through setValue.
	 */
	private void replacePageIdToScriptField(String parentPageIdPageNumber, String newPageIdPageNumber, String parentPageIdFunction, String newPageIdFunction) {
		
		for (AbstractField field : scriptFieldSet.getFieldList()) {
			// The cast requires every entry in the script field set to be a ScriptField.
			ScriptField scriptField = (ScriptField) field;
			String value = scriptField.getValue();
			value = value.replace(parentPageIdPageNumber, newPageIdPageNumber);
			value = value.replace(parentPageIdFunction, newPageIdFunction);
			scriptField.setValue(value);
		}
	}
	
}
