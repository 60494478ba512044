/*
 * Loads saved form data in the older designer 2.5 layout into the format document and its
 * controls. loadChangedForm reads the pagetemplates, externalgroups, attach-page and changed
 * elements in that order. It registers download information, adds attached pages, and turns each
 * matching page template's pages into new dynamic page sections. It then writes changed attributes
 * onto controls, using separated or mixed repeat-section handling. When template pages were added,
 * page ordering and the total page count are rebuilt and page-dependent field values are
 * recomputed per page number, while loadPageTemplateData and applyDataFieldValue hand template
 * data and data-field values to matching controls.
 */
package kr.co.welnonor.eform.viewer.module.load.data;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import kr.co.welnonor.eform.type.xml.XmlElement;
import kr.co.welnonor.eform.viewer.EFormViewer;
import kr.co.welnonor.eform.viewer.document.complete.Document;
import kr.co.welnonor.eform.viewer.document.complete.global.Global;
import kr.co.welnonor.eform.viewer.document.complete.global.field.AbstractField;
import kr.co.welnonor.eform.viewer.document.format.AbstractFormat;
import kr.co.welnonor.eform.viewer.document.format.form.FormatControl;
import kr.co.welnonor.eform.viewer.document.format.form.manager.FormatOrderingPage;
import kr.co.welnonor.eform.viewer.document.format.form.manager.FormatPageManager;
import kr.co.welnonor.eform.viewer.document.format.form.manager.FormatPageTemplateContainPage;
import kr.co.welnonor.eform.viewer.document.format.form.manager.FormatPageTemplateInfo;
import kr.co.welnonor.eform.viewer.document.format.form.manager.FormatPageTemplateManager;
import kr.co.welnonor.eform.viewer.document.format.form.section.FormatBodySection;
import kr.co.welnonor.eform.viewer.document.format.form.section.FormatPageSection;
import kr.co.welnonor.eform.viewer.exception.EFormException;
import kr.co.welnonor.eform.viewer.exception.dataload.DataLoadException;
import kr.co.welnonor.eform.viewer.exception.dataload.PageTemplateDataLoadingFailException;
import kr.co.welnonor.eform.viewer.finder.FormatDocumentFinder;
import kr.co.welnonor.eform.viewer.fos.FormData;
import kr.co.welnonor.eform.viewer.util.CommonUtility;
import kr.co.welnonor.eform.viewer.util.converter.TransformFieldValueConverter;
import kr.co.welnonor.eform.viewer.util.crypto.ClipCryptographer;
import kr.co.welnonor.eform.viewer.util.script.AbstractScriptUtility;
import kr.co.welnonor.eform.viewer.util.script.ScriptUtilityOnFormatDocument;

/**
 * 구 e-form Designer 2.5버전을 지원하기위해 사용되는 클래스 입니다.
 *
 */
public class InputDataLoadDesignerVer2_5 extends AbstractInputDataLoad{

    public InputDataLoadDesignerVer2_5(Document document,ClipCryptographer clipCryptographer, FormData formData, EFormViewer eFormViewer) {
        super(document,clipCryptographer,formData,eFormViewer);
    }


    /**
     * {@link FormatPageSection} Tag에속한 하위 {@link FormatControl}에 데이터를 할당하는 메소드
     * 혼용반복구역인 경우에 사용
     * @param element
     */
    private void applyChangedFormToMixedRepeatSectionInnerControl(XmlElement element , boolean isFindControlFromRepeatSection){
        // The element's id names a page section; all of the element's attributes are copied onto
        // that section before each child element is matched by id to a control inside it.
        String pageOrRepeatSectionId = element.findAttributeValueByKey("id");
        FormatPageManager formatPageManager = formatDocument.getFormatFormSection().getFormatPageManager();
        FormatPageSection formatPageSection = formatPageManager.findFormatPageSectionById(pageOrRepeatSectionId);
        setFormatPageSectionAttribute(formatPageSection, element.getAttributesHashMap());
        for(XmlElement xmlElement:element.getChildNodeList()) {
            String controlId = xmlElement.findAttributeValueByKey("id");
            // The flag is passed straight to the section lookup: the mixed path in loadChangedForm
            // uses true, while page elements coming from the separated path use false. Children
            // whose id matches no control are skipped without error.
            FormatControl formatControl = formatPageSection.findFormatControlById(controlId,isFindControlFromRepeatSection);
            if(formatControl == null) continue;
            String controlTYpe = formatControl.findAttributeValueByKey("control-type");
            // External group controls receive the whole child element so their nested controls are
            // updated as well; any other control only gets the child's attributes applied.
            if(controlTYpe != null && controlTYpe.equals("ExternalGroup")){
                /*
                 * 외부그룹이면 자식 컨트롤의 데이터도 함께 수정한다.
                 */
                formatControl.setExternalGroupChildControlChangedData(xmlElement);
            }else {
                applyAttributes(formatControl, xmlElement.getAttributesHashMap());
            }
        }
    }

    /**
     * 페이지 또는 반복구역 Tag에속한 하위 {@link FormatControl}에 데이터를 할당하는 메소드
     * 분리형 반복구역인 경우에 사용
     * @param element
     */
    private void applyChangedFormToSeparatedRepeatSectionInnerControl(XmlElement element){
        FormatDocumentFinder formatDocumentFinder = viewer.getFormatDocumentFinder();
        // A "page" element is handled like the mixed case but without searching repeat sections. A
        // "repeatsection" element applies each child to every control with that id found in the
        // document's repeat sections, so one saved entry updates all repeated copies. Other tag
        // names are ignored.
        if(element.getTagName().equals("page")){
            applyChangedFormToMixedRepeatSectionInnerControl(element, false);
        }else if (element.getTagName().equals("repeatsection")) {
            for(XmlElement xmlElement:element.getChildNodeList()){
                String controlId = xmlElement.findAttributeValueByKey("id");
                ArrayList<FormatControl> formatControlArrayList = formatDocumentFinder.findFormatControlListByIdFromFormatDocumentRepeatSection(controlId);
                for(FormatControl formatControl:formatControlArrayList){
                    String controlType = formatControl.findAttributeValueByKey("control-type");
                    if(controlType != null && controlType.equals("ExternalGroup")){
                        /*
                         * 외부그룹이면 자식 컨트롤의 데이터도 함께 수정한다.
                         */
                        formatControl.setExternalGroupChildControlChangedData(xmlElement);
                    }else {
                        applyAttributes(formatControl,xmlElement.getAttributesHashMap());
                    }
                }
            }
        }
    }

    /**
     * For each page template in the format document, finds the saved template entry with the same
     * id and version, maps document page ids to template source ids, and builds a new dynamic page
     * section from each child of the entry's first "pages" element.
     */
    private void applyPageTemplateInnerFormatPageSectionToFormatDocument(XmlElement pageTemplatesXml){
        ArrayList<String> modifiedTemplateIdList = new ArrayList<>();
        FormatPageTemplateManager formatPageTemplateManager = formatDocument.getFormatFormSection().getFormatPageTemplateManager();

        FormatBodySection formatBodySection = formatDocument.getFormatFormSection().getFormatBodySection();
        FormatPageManager formatPageManager = formatDocument.getFormatFormSection().getFormatPageManager();

        for(FormatPageTemplateInfo pageTemplate: formatPageTemplateManager.getPageTemplateInfoList()){
            String templateId = pageTemplate.findAttributeValueByKey("id");
            String version = pageTemplate.findAttributeValueByKey("version");

            XmlElement sourceXml = null;
            /*
             * 문서 데이터에서 해당 템플릿의 데이터를 찾아냅니다.
             */
            for(XmlElement templateXml : pageTemplatesXml.getChildNodeList()){
                // The loop does not stop at a match, so when several saved entries share id and
                // version the last one is used.
                if (templateId.equals(templateXml.findAttributeValueByKey("id")) && version.equals(templateXml.findAttributeValueByKey("version"))){
                    sourceXml = templateXml;
                }
            }

            HashMap<String,String> containPageIdAndSourcePageHashMap = new HashMap<>(); // k = 현재 페이지 id , v = 원래 페이지 id
            // Filled from the template's contained pages so changePageId can rename a page built
            // from the template to the id that page has in this document.
            for(FormatPageTemplateContainPage pageTemplateContainPage : pageTemplate.getFormatPageTemplateContainPageList()){
                String pageIdInDocument = pageTemplateContainPage.findAttributeValueByKey("id");
                String pageIdInTemplate = pageTemplateContainPage.findAttributeValueByKey("source-id");
                containPageIdAndSourcePageHashMap.put(pageIdInDocument,pageIdInTemplate);
            }

            /*
             * 해당 템플릿의 pages 데이터를 가져옵니다.
             */
            if (sourceXml != null) {
                // Only the first "pages" element is used; get(0) throws when there is none, and
                // loadChangedForm turns that into a DataLoadException.
                XmlElement bodySectionXml = sourceXml.findElementListByTagName("pages").get(0);

                /*
                 * 각 페이지 데이터로 FormatPageSection을 생성하여 문서에 동적추가 페이지로 등록한다.
                 */
                for (XmlElement formatPageSectionXml : bodySectionXml.getChildNodeList()) {
                    FormatPageSection formatPageSection = new FormatPageSection(formatPageSectionXml, formatDocument);
                    changePageId(formatPageSection, containPageIdAndSourcePageHashMap);
                    // The id is read after changePageId, so the list holds document ids; the
                    // refresh below uses it to treat these sections differently. Each section is
                    // registered in both the body section and the page manager.
                    formatPageSection.addAttribute("is-dynamic-add-page","True");
                    modifiedTemplateIdList.add(formatPageSection.findAttributeValueByKey("id"));
                    formatBodySection.addPageSection(formatPageSection);
                    formatPageManager.addPageSection(formatPageSection);
                }
            }
        }

        // Runs only if at least one page was added. The ordering list must be rebuilt first,
        // because both the page count and the field refresh read page numbers from it.
        if(modifiedTemplateIdList.size() > 0) {
            formatPageManager.refreshOrderingPageList();
            int newPageCount = formatPageManager.getTotalCountOnNormalPage();
            viewer.getViewerState().setTotalPageCount(newPageCount);

            refreshControlMappingPageCountRelationFieldOnFormatDocument(modifiedTemplateIdList);
        }
    }

    /**
     * Looks for the map entry whose value (template source id) equals the section's id and stops
     * at the first one. Example: map {"P7" -> "P1"} and a section with id "P1" sets its id to "P7"
     * and rewrites "%Page.P1." to "%Page.P7." in its controls; if both ids are equal nothing
     * changes.
     */
    private void changePageId(FormatPageSection formatPageSection , HashMap<String,String> pageIdReplacedHashMap){
        for(String currentPageId : pageIdReplacedHashMap.keySet()){
            String originPageId = formatPageSection.findAttributeValueByKey("id");
            if(pageIdReplacedHashMap.get(currentPageId).equals(originPageId)){
                /*
                 * 원래 페이지 Id를 문서의 페이지 Id로 교체하고,
                 * 페이지 내부 컨트롤의 change-controls-value-by-condition 속성에 있는 페이지 Id도 교체한다.
                 */
                if(!currentPageId.equals(originPageId)) {
                    formatPageSection.addAttribute("id", currentPageId);
                    replacePageIdToChangeControlsValueByConditionInFormatControl(formatPageSection, pageIdReplacedHashMap.get(currentPageId), currentPageId);
                }
                break;
            }
        }
    }


    /**
     * {@link FormatControl}의 ChangeControlsValueByCondition 속성에서 %Page.{currentPageId}. 문자열을 %Page.{originPageId}. 로 교체한다.
     * @param formatPageSection
     * @param currentPageId
     * @param originPageId
     */
    private void replacePageIdToChangeControlsValueByConditionInFormatControl(FormatPageSection formatPageSection , String currentPageId , String originPageId){
        // Covers controls at every depth of the page's contents section; controls whose
        // change-controls-value-by-condition is null or empty are left alone.
        ArrayList<FormatControl> formatControlArrayList = formatPageSection.getAllDepthControlListInFormatPageContentsSection();
        for(FormatControl formatControl : formatControlArrayList){
            String changedControlsValueByCondition = formatControl.findAttributeValueByKey("change-controls-value-by-condition");
            if(changedControlsValueByCondition == null) continue;
            if(changedControlsValueByCondition.isEmpty()) continue;
            // Replaces every "%Page.<second argument>." occurrence with "%Page.<third argument>.";
            // as called from changePageId, the template's page id is replaced by the document's
            // page id.
            formatControl.addAttribute("change-controls-value-by-condition",changedControlsValueByCondition
                    .replace("%Page." + currentPageId + ".","%Page." + originPageId + "."));
        }
    }

    /**
     * Walks the ordered pages and, for each one whose section is found, recomputes page-dependent
     * values with that page's page-number. Newly added template pages contribute only their
     * repeat-section controls, while other pages contribute all their controls. A page-number that
     * is not an integer throws NumberFormatException, which loadChangedForm wraps in a
     * DataLoadException.
     */
    private void refreshControlMappingPageCountRelationFieldOnFormatDocument(ArrayList<String> modifiedTemplateSectionIdList){
        ArrayList<FormatOrderingPage> formatOrderingPageArrayList = formatDocument.getFormatFormSection().getFormatPageManager().getOrderingPageList();
        FormatDocumentFinder formatDocumentFinder = viewer.getFormatDocumentFinder();

        for(FormatOrderingPage formatOrderingPage : formatOrderingPageArrayList){
            String pageSectionId = formatOrderingPage.findAttributeValueByKey("id");
            FormatPageSection formatPageSection = formatDocumentFinder.findFormatPageSectionById(pageSectionId);
            if(formatPageSection == null){
                continue;
            }
            ArrayList<FormatControl> formatControlArrayList = new ArrayList<>();
            if(modifiedTemplateSectionIdList.contains(formatPageSection.findAttributeValueByKey("id"))){
                formatControlArrayList.addAll(formatPageSection.getAllDepthControlListInRepeatSection());
            }else {
                formatControlArrayList.addAll(formatPageSection.getAllDepthControlList());
            }
            refreshControlMappingPageCountRelationFieldOnFormatDocument(formatControlArrayList,Integer.parseInt(formatOrderingPage.findAttributeValueByKey("page-number")));
        }
    }

    /**
     * Recomputes the value of controls on one page whose bound field depends on the page index.
     * Script field is checked first, then transform field, then system field, so at most one of
     * them sets the value.
     */
    private void refreshControlMappingPageCountRelationFieldOnFormatDocument(ArrayList<FormatControl> formatControlArrayList , int pageNumber){
        Global global = document.getGlobal();
        AbstractScriptUtility scriptUtility = new ScriptUtilityOnFormatDocument(viewer);
        // Ids of script and transform fields whose definitions contain a page index; these lists
        // are rebuilt on every call, which happens once per ordered page.
        ArrayList<String> fieldIdListContainPageIndex = CommonUtility.getFieldIdListContainPageIndex(global.getScriptFieldSet().getFieldList());
        ArrayList<String> transformFieldIdListContainPageIndex = CommonUtility.getFieldIdListContainPageIndex(global.getTransformFieldSet().getFieldList());
        ArrayList<String> systemFieldNameList = new ArrayList<>();
        {
            systemFieldNameList.add("CurrentPageIndex");
            systemFieldNameList.add("TotalPageCount");
            systemFieldNameList.add("PageNofM");
        }

        for(FormatControl formatControl : formatControlArrayList){
            // Only controls that carry is-protecting-user-entry-value with a value other than
            // "true" (case-insensitive) are updated; controls without the attribute are skipped
            // entirely.
            if(formatControl.findAttributeValueByKey("is-protecting-user-entry-value")!= null && !formatControl.findAttributeValueByKey("is-protecting-user-entry-value").equalsIgnoreCase("true")) {
                String scriptField = formatControl.findAttributeValueByKey("script-field");
                String transformField = formatControl.findAttributeValueByKey("transform-field");
                String systemField = formatControl.findAttributeValueByKey("system-field");
                if (scriptField != null && !scriptField.equals("")) {
                    if (fieldIdListContainPageIndex.contains(scriptField)) {
                        String formula = global.getScriptFieldSet().findFieldByName(scriptField).getValue();
                        // The formula is run with this page's number so page-index references
                        // resolve to the current page.
                        String scriptFieldValue = scriptUtility.runScript(formula, true, pageNumber);
                        formatControl.addAttribute("value", scriptFieldValue);
                    }
                } else if (transformField != null && !transformField.equals("")) {
                    if (transformFieldIdListContainPageIndex.contains(transformField)) {
                        AbstractField field = global.getTransformFieldSet().findFieldByName(transformField);
                        String originValue = field.getValue();
                        // The transform field's raw value is converted for this page number before
                        // being stored as the control's value.
                        TransformFieldValueConverter transformFieldValueConverter = new TransformFieldValueConverter(originValue, pageNumber, viewer);
                        String transformFieldValue = transformFieldValueConverter.convert();
                        formatControl.addAttribute("value", transformFieldValue);
                    }
                }else if (systemField != null && !systemField.equals("") && systemFieldNameList.contains(systemField)){
                   // Only CurrentPageIndex, TotalPageCount and PageNofM are recomputed, each
                   // resolved for this page number.
                   String systemFieldValue =  viewer.getSystemField().getSystemFieldValue(systemField,pageNumber);
                   formatControl.addAttribute("value",systemFieldValue);
                }
            }
        }
    }

    /**
     * Copies every attribute onto the section, overwriting any existing value stored under the
     * same key.
     */
    private void setFormatPageSectionAttribute(FormatPageSection formatPageSection , HashMap<String,String> attributesHashMap){
        for(String key : attributesHashMap.keySet()){
            String value = attributesHashMap.get(key);
            formatPageSection.addAttribute(key,value);
        }
    }

    /**
     * 데이터로 이탈된 Form(외부그룹,반복구역)을 문서에 적용한다.
     * @param xmlElement
     */
    @Override
    protected void loadChangedForm(XmlElement xmlElement) throws EFormException {
        // Order matters: template and external-group download information and attached pages are
        // loaded first, then template pages are added, and only then are changed entries applied,
        // so controls on added pages can be found. Each get(0) throws if the element is missing,
        // and every exception is rethrown as DataLoadException.
        try {
            ArrayList<XmlElement> xmlElementList = xmlElement.findElementListByTagName("pagetemplates");
            XmlElement pageTemplatesXml = xmlElementList.get(0);
            // 페이지 템플릿 다운로드 정보를 초기화한다.
            document.initializePageTemplateDownLoadInformationList(pageTemplatesXml);

            /*
             * 외부 그룹 다운로드 정보 데이터를 읽어 해당 FormatControl에 다운로드할 외부그룹 데이터를 등록한다.
             */
            xmlElementList = xmlElement.findElementListByTagName("externalgroups");
            XmlElement externalGroupsXml = xmlElementList.get(0);
            document.initializeExternalGroupDownLoadInformationList(externalGroupsXml);

            // 동적추가 페이지 데이터 반영
            xmlElementList = xmlElement.findElementListByTagName("attach-page");
            loadPageSections(xmlElementList.get(0));

            // 페이지 템플릿 내부 페이지(섹션정보)를 문서안에 추가한다.
            applyPageTemplateInnerFormatPageSectionToFormatDocument(pageTemplatesXml);
            
            /*
             * 데이터로 이탈된 구역정보를 읽어 해당 FormatControl에 데이터를 할당한다.
             */
            xmlElementList = xmlElement.findElementListByTagName("changed");
            XmlElement changedXmlElement = xmlElementList.get(0);

            // 분리형 반복구역인지 혼용형 반복구역인지 확인한다.
            boolean isSeparatedRepeatSectionUsed = false;
            {
                // A single repeatsection element found under changed switches every entry to
                // separated handling; otherwise all entries use the mixed path.
                ArrayList<XmlElement> formatRepeatSectionXmlElementList = changedXmlElement.findElementListByTagName("repeatsection");
                if(formatRepeatSectionXmlElementList.size()>0) isSeparatedRepeatSectionUsed = true;
            }

            FormatPageTemplateManager formatPageTemplateManager = formatDocument.getFormatFormSection().getFormatPageTemplateManager();
            for(XmlElement changedDataXmlElement : changedXmlElement.getChildNodeList()){
                String controlId = changedDataXmlElement.findAttributeValueByKey("id");
                // Page entries whose id belongs to a page template are skipped, since those pages
                // were just rebuilt from template data.
                if (changedDataXmlElement.getTagName().equals("page") && formatPageTemplateManager.containPage(controlId)) {
                    continue;
                }
                
                if(isSeparatedRepeatSectionUsed) {
                	applyChangedFormToSeparatedRepeatSectionInnerControl(changedDataXmlElement);
                } else {
                	applyChangedFormToMixedRepeatSectionInnerControl(changedDataXmlElement, true);
                }

            }
            
            // 문서 변경점 등록
            viewer.getDocumentChangedDataManager().getCurrentDocumentChangedData().setChangedFormOnDesignerVersion2_5(xmlElement);
            
        } catch (Exception e) {
            throw new DataLoadException(e,viewer.getContext());
        }
    }

    /**
     * 데이터로 저장되어있는 Element Tag값을 통해 다운로드한 데이터를 FormatControl에 반영 한다.
     * @param xmlElement
     */
    @Override
    protected void loadDataElement(XmlElement xmlElement) {
        // Delegates to applyDataFieldValue.
        applyDataFieldValue(xmlElement);
    }
    /**
     * 페이지 템플릿 데이터가 할당된 FormData를 TemplateManager에 데이터를 할당해준다.
     * @param pageTemplatesXml
     */
    @Override
    protected void loadPageTemplateData(XmlElement pageTemplatesXml) throws PageTemplateDataLoadingFailException {
        FormatPageTemplateManager formatPageTemplateManager = formatDocument.getFormatFormSection().getFormatPageTemplateManager();
        /*
         * page-template데이터에 대한 prefix 속성을 읽어 데이터의 tag name에서 prefix를 제거해야하는 경우를 처리한다.
         */
        boolean usePrefix;
        String prefix;
        // The prefix is stripped only when both use-prefix and prefix are present and use-prefix
        // parses to true. Example: prefix "pt_" with tag "pt_T1" yields template id "T1"; if
        // either attribute is missing, tags are used unchanged.
        if(!pageTemplatesXml.containAttribute("use-prefix") || !pageTemplatesXml.containAttribute("prefix")){
            usePrefix = false;
            prefix = "";
        }else {
            usePrefix = Boolean.parseBoolean(pageTemplatesXml.findAttributeValueByKey("use-prefix"));
            prefix = pageTemplatesXml.findAttributeValueByKey("prefix");
        }

        for(XmlElement xmlElement:pageTemplatesXml.getChildNodeList()){
            String tagName = xmlElement.getTagName();
            if(usePrefix) {
                tagName = tagName.substring(prefix.length());
            }
            String duplicateIndex = xmlElement.findAttributeValueByKey("duplicate-index");
            // 폼포맷에 해당 페이지 템플릿 정보가 없으면 데이터를 반영할 수 없으므로 예외를 발생시킨다.
            FormatPageTemplateInfo formatPageTemplateInfo = formatPageTemplateManager.findPageTemplateByIdAndDuplicateIndex(tagName,duplicateIndex);
            if(formatPageTemplateInfo == null){
                throw new PageTemplateDataLoadingFailException(viewer.getContext());
            }
            formatPageTemplateInfo.setPageTemplateData(xmlElement);
        }

    }

    @Override
    protected void applyDataFieldValue(XmlElement xmlElement){
        // The tag name is the data-field id that controls are matched against.
        String controlDataFeildId = xmlElement.getTagName();
        String value = xmlElement.getValue();
        FormatDocumentFinder formatDocumentFinder = viewer.getFormatDocumentFinder();
        // Elements with children are treated as external group data and handed to controls found
        // by tag name, outside page templates. Leaf elements set their text as the protected value
        // of every control whose data-field equals the tag name.
        if(xmlElement.getChildNodeListSize() > 0){
            ArrayList<FormatControl> formatControlArrayList = formatDocumentFinder.findFormatControlListFromDocumentExceptPageTemplate(xmlElement.getTagName());
            for(FormatControl formatControl : formatControlArrayList) {
                formatControl.setExternalGroupChildControlDataFieldData(xmlElement);
            }
        }else {
            ArrayList<FormatControl> formatControlArrayList = formatDocumentFinder.findFormatControlListFromDocumentExceptPageTemplate();
            for(FormatControl formatControl : formatControlArrayList){
                String dataField = formatControl.findAttributeValueByKey("data-field");
                if(dataField != null && dataField.equals(controlDataFeildId)){
                    setProtectedValue(formatControl,value);
                }
            }
        }
    }
}
