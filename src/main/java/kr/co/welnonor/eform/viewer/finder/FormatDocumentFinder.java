package kr.co.welnonor.eform.viewer.finder;

import java.util.ArrayList;

import kr.co.welnonor.eform.util.IRelease;
import kr.co.welnonor.eform.viewer.document.format.AbstractFormat;
import kr.co.welnonor.eform.viewer.document.format.FormatDocument;
import kr.co.welnonor.eform.viewer.document.format.form.FormatControl;
import kr.co.welnonor.eform.viewer.document.format.form.manager.FormatOrderingPage;
import kr.co.welnonor.eform.viewer.document.format.form.manager.FormatPageManager;
import kr.co.welnonor.eform.viewer.document.format.form.manager.FormatPageTemplateManager;
import kr.co.welnonor.eform.viewer.document.format.form.section.AbstractFormatSectionContainFormatControl;
import kr.co.welnonor.eform.viewer.document.format.form.section.FormatBackgroundSection;
import kr.co.welnonor.eform.viewer.document.format.form.section.FormatFooterSection;
import kr.co.welnonor.eform.viewer.document.format.form.section.FormatHeaderSection;
import kr.co.welnonor.eform.viewer.document.format.form.section.FormatPageSection;
import kr.co.welnonor.eform.viewer.document.format.global.FormatCustomDialog;
import kr.co.welnonor.eform.viewer.document.format.global.FormatField;
import kr.co.welnonor.eform.viewer.document.format.global.FormatFieldSet;

/**
 * 이 클래스는 FormatDocument 하위 객체들을 찾을 때 사용하는 클래스이다.
 * 
 * 이 클래스는 특히 특정 컨트롤들을 찾을때 사용한다. - 특정 필드가 지정된 컨트롤을 가져오고자 하는 경우 -
 * 리핏섹션의 컨트롤만 찾아서 가져오고자 하는 경우 등등..
 */
public class FormatDocumentFinder implements IRelease {

    /**
     * Every lookup dereferences this, so setFormatDocument must be called before use.
     */
    private FormatDocument formatDocument;

    public FormatDocumentFinder() {
        this.formatDocument = null;
    }

    /**
     * 컨트롤이 외부그룹인지 판별한다.
     * 
     * @param formatControl
     * @return boolean
     */
    public boolean isExternalGroup(FormatControl formatControl) {
        // A missing or empty control-type counts as not an external group.
        String controlType = formatControl.findAttributeValueByKey("control-type");

        if (controlType != null && !controlType.equals("")) {
            if (controlType.equals("ExternalGroup")) {
                return true;
            }
        }

        return false;
    }

    /**
     * 컨트롤의 포멧이 외부그룹 내부컨트롤인지 따진다.
     * 
     * @param format
     * @return boolean
     */
    public boolean isFormatControlInExternalGroup(AbstractFormat format) {
        // Only ancestors are tested. A control that is itself an ExternalGroup gives false here
        // unless one of its parents is also one.
        if (isFormatControlParentExternalGroup(format.getParent())) {
            return true;
        }
        return false;
    }

    /**
     * 컨트롤의 포멧이 외부그룹인지 따진다.
     * 
     * @param format
     * @return boolean
     */
    private boolean isFormatControlParentExternalGroup(AbstractFormat format) {
        // Together with isFormatControlInExternalGroup, this walks up the parent chain. The walk
        // stops at a null parent, at the first format that is not a control (such as a section),
        // or at the first ExternalGroup.
        if (format == null) {
            return false;
        }

        if (!(format instanceof FormatControl)) {
            return false;
        }

        if (format.findAttributeValueByKey("control-type") != null
                && format.findAttributeValueByKey("control-type").equals("ExternalGroup")) {
            return true;
        }

        // Continues the walk with this format's own parent.
        return this.isFormatControlInExternalGroup(format);
    }

    /**
     * 지정된 id 를 가지고 있는 컨트롤들을 문서 전체에서 찾아서 리스트로 반환한다.
     * 
     * @param formId
     * @return ArrayList<FormatControl>
     */
    public ArrayList<FormatControl> findAllFormatControlListFromFormatDocumentById(String formId) {
        // Searches the same list as getAllFormatControlListFromFormatDocument. Controls excluded
        // there, such as external group controls and contents-section controls of template pages,
        // are never matched.
        ArrayList<FormatControl> findControls = new ArrayList<FormatControl>();
        for (FormatControl temp : this.getAllFormatControlListFromFormatDocument()) {
            String id = temp.findAttributeValueByKey("id");
            if (id != null && id.equals(formId)) {
                findControls.add(temp);
            }
        }

        return findControls;
    }

    /**
     * 특정 페이지 섹션으로 부터 control 리스트를 반환
     * 
     * @param pageSection
     * @return
     */
    public ArrayList<FormatControl> findAllFormatControlListFromFormatDocumentInFormatPageSection(
            FormatPageSection pageSection) {
        ArrayList<FormatControl> formatControlList = new ArrayList<FormatControl>();
        formatControlList = pageSection.getAllDepthControlListInRepeatSection();
        String currentPageId = pageSection.getPageId();
        if (!this.formatDocument.getFormatFormSection().getFormatPageTemplateManager().containPage(currentPageId)) {
            formatControlList.addAll(pageSection.getFormatPageContentsSection().getAllDepthControlList());
        }
        return formatControlList;
    }

    /**
     * 현재페이지에 존재하는 포멧 컨트롤들을 반환한다. 페이지 템플릿에 포함된 페이지는 리핏섹션의 컨트롤만 가져온다.
     * 
     * @param pageSection
     * @return ArrayList<FormatControl>
     */
    public ArrayList<FormatControl> findAllFormatControlListInFormatDocument(FormatPageSection pageSection) {
        ArrayList<FormatControl> formatControlList = new ArrayList<FormatControl>();
        String currentPageId = pageSection.getPageId();

        // Template pages contribute only their repeat-section controls. Unlike
        // getAllFormatControlListFromFormatDocument, external group controls are kept here.
        if (this.isPageTemplateContainThisPage(currentPageId)) {
            formatControlList.addAll(pageSection.getAllDepthControlListInRepeatSection());
        } else {
            formatControlList.addAll(pageSection.getAllDepthControlList());
        }
        return formatControlList;
    }

    /**
     * 특정 param name 태그가 걸려있는 컨트롤들을 전체 컨트롤 순서대로 되돌려준다.
     * 
     * @param paramName
     * @return ArrayList<FormatControl>
     */
    public ArrayList<FormatControl> findAllFormatControlListMappingParameterFieldFromFormatDocument(String paramName) {
        ArrayList<FormatControl> tempComponents = this.getAllFormatControlListFromFormatDocument();
        ArrayList<FormatControl> formatControls = new ArrayList<FormatControl>();
        for (FormatControl control : tempComponents) {
            // Controls without the attribute are skipped, so a null paramName matches nothing.
            String parameter = control.findAttributeValueByKey("parameter-field");
            if (parameter == null) {
                continue;
            }
            if (parameter.equals(paramName)) {
                formatControls.add(control);
            }
        }

        return formatControls;
    }

    /**
     * 시스템 변수가 지정된 컨트롤의 리스트를 반환한다. userValueIsFalse 없다. 즉, 시스템변수가
     * 지정된 컨트롤을 찾을때는 사용자 입력값 보호 여부를 따지지 않는다.
     * 
     * @return ArrayList<FormatControl>
     */
    public ArrayList<FormatControl> findAllFormatControlListMappingSystemFieldFromFormatDocument() {
        ArrayList<FormatControl> tempComponents = this.getAllFormatControlListFromFormatDocument();
        ArrayList<FormatControl> formatControls = new ArrayList<FormatControl>();
        for (FormatControl control : tempComponents) {
            // A missing attribute and the value "None" both mean no system field. Any other value
            // is kept, including an empty string.
            String systemField = control.findAttributeValueByKey("system-field");
            if (systemField == null) {
                continue;
            }
            if (!systemField.equals("None")) {
                formatControls.add(control);
            }

        }

        return formatControls;
    }

    /**
     * 특정 valueName 이 태그되어 있는 컨트롤들을 전체 컨트롤 순서대로 되돌려준다. value 가 지정된 컨트롤
     * 
     * @param valueName
     * @return ArrayList<FormatControl>
     */
    public ArrayList<FormatControl> findAllFormatControlListMappingTransformFieldFromFormatDocument(String valueName) {
        ArrayList<FormatControl> tempComponents = this.getAllFormatControlListFromFormatDocument();
        ArrayList<FormatControl> formatControls = new ArrayList<FormatControl>();
        for (FormatControl control : tempComponents) {
            // Controls without the attribute are skipped, so a null valueName matches nothing.
            String transform = control.findAttributeValueByKey("transform-field");
            if (transform == null) {
                continue;
            }
            if (transform.equals(valueName)) {
                formatControls.add(control);
            }

        }

        return formatControls;
    }

    /**
     * 디자이너 버전을 반환한다.
     * 
     * @return
     */
    public String findDesignerVersion() {
        return this.formatDocument.findAttributeValueByKey("designer-version");
    }

    /**
     * FormatDocument 의 description 값을 반환한다. - 서식 설명
     * 
     * @return
     */
    public String findDocumentDescription() {
        return this.formatDocument.findAttributeValueByKey("description");
    }

    /**
     * 문서상태를 반환한다. document-state 키의 값이다.
     * 
     * @return
     */
    public String findDocumentState() {
        return this.formatDocument.findAttributeValueByKey("document-state");
    }

    /**
     * first-initialize-date 키의 값인 최초 작성 날짜를 반환한다.
     * 
     * @return
     */
    public String findFirstInitializeDate() {
        return this.formatDocument.findAttributeValueByKey("first-initialize-date");
    }

    /**
     * This is read from the form section, not from the document root like the other attribute
     * getters.
     */
    public String findForegroundDynamicChangeCondition() {
        return this.formatDocument.getFormatFormSection().findAttributeValueByKey("change-controls-value-by-condition");
    }

    /**
     * 폼 아이디 값을 가지고 지정된 컨트롤을 찾는다. 찾은 컨트롤이 헤더, 푸터, 배경 섹션에 있으면 지정된 페이지의 리핏섹션에서 같은 아이디의
     * 컨트롤을 다시 찾는다.
     * 
     * @param formId
     * @param pageIndex
     * @return FormatControl
     */
    public FormatControl findFormatControlByIdFromFormatDocument(String formId, int pageIndex) {
        // Only the first match, in ordering-page order, is taken.
        FormatControl control = null;
        for (FormatControl temp : this.getAllFormatControlListFromFormatDocument()) {
            String id = temp.findAttributeValueByKey("id");
            if (id != null && id.equals(formId)) {
                control = temp;
                break;
            }
        }

        // If there is no match, or the control has no parent section, the control is returned as
        // found.
        if (control == null || control.getParentFormatSection() == null) {
            return control;
        }

        AbstractFormatSectionContainFormatControl parentSection = control.getParentFormatSection();

        // A first match in a header, footer or background section is looked up again in the repeat
        // section of the page at pageIndex. If nothing matches there, the first match is still
        // returned.
        if (parentSection instanceof FormatHeaderSection || parentSection instanceof FormatFooterSection
                || parentSection instanceof FormatBackgroundSection) {
            // pageIndex must name an existing page section, because the result is used directly.
            FormatPageSection pageSection = this.getFormatPageManager().findFormatPageSectionByIndex(pageIndex);
            ArrayList<FormatControl> controls = pageSection.getAllDepthControlListInRepeatSection();

            for (FormatControl temp : controls) {
                String id = temp.findAttributeValueByKey("id");
                if (id != null && id.equals(formId)) {
                    control = temp;
                    break;
                }
            }
        }

        return control;
    }

    /**
     * 폼아이디를 가지고 있는 컨트롤 중 리핏섹션에서, 지정된 컨트롤들만 찾아서 리스트로 반환한다.
     * 
     * @param formId
     * @return
     */
    public ArrayList<FormatControl> findFormatControlListByIdFromFormatDocumentRepeatSection(String formId) {
        ArrayList<FormatControl> findControls = new ArrayList<FormatControl>();
        ArrayList<FormatControl> allControls = new ArrayList<FormatControl>();

        // Pages are taken in body-section list order, not ordering-page order, whether or not they
        // belong to a page template.
        for (FormatPageSection pageSection : this.formatDocument.getFormatFormSection().getFormatBodySection()
                .getPageSectionList()) {
            allControls.addAll(pageSection.getAllDepthControlListInRepeatSection());
        }

        for (FormatControl temp : allControls) {
            String id = temp.findAttributeValueByKey("id");
            if (id != null && id.equals(formId)) {
                findControls.add(temp);
            }
        }
        return findControls;
    }

    /**
     * 폼 아이디 값을 가지고 지정된 컨트롤을 찾는다. - 페이지 템플릿을 제외한 컨트롤을 찾는다.
     * 
     * @param formId
     * @return ArrayList<FormatControl>
     */
    public ArrayList<FormatControl> findFormatControlListFromDocumentExceptPageTemplate(String formId) {
        ArrayList<FormatControl> findControls = new ArrayList<FormatControl>();
        for (FormatControl temp : this.findFormatControlListFromDocumentExceptPageTemplate()) {
            String id = temp.findAttributeValueByKey("id");
            if (id != null && id.equals(formId)) {
                findControls.add(temp);
            }
        }

        return findControls;
    }

    /**
     * 특정 페이지의 리핏 섹션에만 존재하는 컨트롤 중, 지정된 id 를 가지고 있는 컨트롤들을 모두 가져온다.
     * 
     * @param pageSection
     * @param controlId
     * @return
     */
    public ArrayList<FormatControl> findFormatControlListInRepeatSection(FormatPageSection pageSection,
            String controlId) {
        ArrayList<FormatControl> findControls = new ArrayList<FormatControl>();
        ArrayList<FormatControl> controls = pageSection.getAllDepthControlListInRepeatSection();

        for (FormatControl control : controls) {
            String id = control.findAttributeValueByKey("id");
            if (id != null && id.equals(controlId)) {
                findControls.add(control);
            }
        }
        return findControls;
    }

    /**
     * 파라미터 태그가 걸려있는 컨트롤 들을 전체 컨트롤 순서대로 모두 반환시킨다. 이때, 사용자 입력값 보호가 설정되지 않은 컨트롤만
     * 반환시킨다.
     * 
     * @param paramName
     * @return ArrayList<FormatControl>
     */
    public ArrayList<FormatControl> findFormatControlListMappingParameterFieldFromFormatDocumentIsProtectingUserEntryValueFalse(
            String paramName) {
        ArrayList<FormatControl> tempComponents = this.getAllFormatControlListFromFormatDocument();
        ArrayList<FormatControl> findComponents = new ArrayList<FormatControl>();

        for (FormatControl control : tempComponents) {
            String parameter = control.findAttributeValueByKey("parameter-field");
            if (parameter != null && parameter.equals(paramName)) {
                // Controls that protect the user entry value are left out.
                if (!control.getIsProtectingUserEntryValue()) {
                    findComponents.add(control);
                }
            }
        }

        return findComponents;
    }

    /**
     * 스크립트 값이 걸려있는 컨트롤 들을 전체 컨트롤 순서대로 모두 반환시킨다. 이때, 지정된 값의 스크립트 값이 걸려있는 컨트롤 리스트를
     * 반환시킨다.
     */
    public ArrayList<FormatControl> findFormatControlListMappingScriptFieldFromFormatDocument(String val) {
        ArrayList<FormatControl> tempComponents = this.getAllFormatControlListFromFormatDocument();
        ArrayList<FormatControl> scriptComponents = new ArrayList<FormatControl>();

        for (FormatControl control : tempComponents) {
            String script = control.findAttributeValueByKey("script-field");
            if (script == null) {
                continue;
            }
            if (script.equals(val)) {
                scriptComponents.add(control);
            }
        }

        return scriptComponents;
    }

    public ArrayList<FormatControl> findFormatControlListMappingScriptFieldFromFormatDocumentInFormatPageSectionIsProtectingUserEntryValueFalse(
            FormatPageSection pageSection) {
        ArrayList<FormatControl> controlList = findAllFormatControlListFromFormatDocumentInFormatPageSection(pageSection);

        ArrayList<FormatControl> findControlList = new ArrayList<FormatControl>();
        for (FormatControl control : controlList) {
            String script = control.findAttributeValueByKey("script-field");
            // Any non-empty script-field counts, whatever its value.
            if ((script != null) && (!script.equals(""))) {
                if (!control.getIsProtectingUserEntryValue()) {
                    findControlList.add(control);
                }
            }
        }

        return findControlList;
    }

    /**
     * 스크립트 값이 걸려있는 컨트롤 들을 전체 컨트롤 순서대로 모두 반환시킨다. 이때, 지정된 값의 스크립트 값이 걸려있는 컨트롤 리스트를
     * 반환시킨다. 다만, 사용자 입력값 보호가 설정되지 않은 컨트롤만 반환시킨다.
     */
    public ArrayList<FormatControl> findFormatControlListMappingScriptFieldFromFormatDocumentIsProtectingUserEntryValueFalse(
            String val) {
        ArrayList<FormatControl> tempComponents = this.getAllFormatControlListFromFormatDocument();
        ArrayList<FormatControl> findComponents = new ArrayList<FormatControl>();

        for (FormatControl control : tempComponents) {
            String script = control.findAttributeValueByKey("script-field");
            if (script != null && script.equals(val)) {
                if (!control.getIsProtectingUserEntryValue()) {
                    findComponents.add(control);
                }
            }
        }

        return findComponents;
    }

    /**
     * 시스템 값이 걸려있는 컨트롤 들을 전체 컨트롤 순서대로 모두 반환시킨다. 다만, 사용자 입력값 보호가 설정되지 않은 컨트롤만
     * 반환시킨다.
     */
    public ArrayList<FormatControl> findFormatControlListMappingSystemFieldFromFormatDocumentIsProtectingUserEntryValueFalse() {
        ArrayList<FormatControl> tempComponents = this.getAllFormatControlListFromFormatDocument();
        ArrayList<FormatControl> findComponents = new ArrayList<FormatControl>();

        for (FormatControl control : tempComponents) {
            String system = control.findAttributeValueByKey("system-field");
            // A missing attribute and "None" both mean no system field. Protected controls are
            // also left out.
            if (system != null && !system.equals("None")) {
                if (!control.getIsProtectingUserEntryValue()) {
                    findComponents.add(control);
                }
            }
        }

        return findComponents;
    }

    /**
     * 밸류값이 걸려있는 컨트롤 들을 전체 컨트롤 순서대로 모두 반환시킨다. 이때, 지정된 값의 밸류값이 걸려있는 컨트롤 리스트를
     * 반환시킨다. 다만, 사용자 입력값 보호가 설정되지 않은 컨트롤만 반환시킨다.
     */
    public ArrayList<FormatControl> findFormatControlListMappingTransformFieldFromFormatDocumentIsProtectingUserEntryValueFalse(
            String val) {
        ArrayList<FormatControl> tempComponents = this.getAllFormatControlListFromFormatDocument();
        ArrayList<FormatControl> findComponents = new ArrayList<FormatControl>();

        for (FormatControl control : tempComponents) {
            String system = control.findAttributeValueByKey("transform-field");
            if (system != null && system.equals(val)) {
                if (!control.getIsProtectingUserEntryValue()) {
                    findComponents.add(control);
                }
            }
        }

        return findComponents;
    }

    /**
     * control 의 페이지 아이디를 반환한다.
     * 
     * @param control .
     * @return String
     */
    public String findFormatControlPageId(FormatControl control) {
        // The control must have a parent section, which is dereferenced directly.
        return control.getParentFormatSection().getPageId();
    }

    /**
     * control 이 위치한 페이지 넘버를 반환한다.
     * 
     * @param control .
     * @return int
     */
    public int findFormatControlPageNumber(FormatControl control) {
        // The page number is resolved from the page id of the control's parent section.
        return this.getFormatPageManager().findPageNumberById(control.getParentFormatSection().getPageId());
    }

    /**
     * id 속성값으로 formatcustomdialog 를 얻어온다.
     * 
     * @param id
     * @return
     */
    public FormatCustomDialog findFormatCustomDialogById(String id) {
        return this.formatDocument.getFormatGlobal().getFormatCustomDialogs().findCustomDialogById(id);
    }

    public FormatFieldSet findFormatDataFieldSet() {
        return this.formatDocument.getFormatGlobal().getFormatFields().findFieldSetByType("data");
    }

    /**
     * 폼 그로벌에서 FormatFieldSet을 얻어온다.
     * 
     * @param fieldSetType
     * @return
     */
    public FormatFieldSet findFormatFieldSetByType(String fieldSetType) {
        return this.formatDocument.getFormatGlobal().getFormatFields().findFieldSetByType(fieldSetType);
    }

    /**
     * 지정된 id 의 섹션을 가져온다.
     * 
     * @param id
     * @return
     */
    public FormatPageSection findFormatPageSectionById(String id) {
        return this.getFormatPageManager().findFormatPageSectionById(id);
    }

    /**
     * index 속성값이 지정된 값과 같은 페이지 섹션을 반환한다. 없으면 null 을 반환한다.
     * 
     * @param index
     * @return
     */
    public FormatPageSection findFormatPageSectionOnDesignerVersion1(int index) {
        FormatPageSection pageSection = null;

        for (FormatPageSection findItem : this.getFormatPageManager().getPageSectionList()) {
            // Every page section examined must carry an integer index attribute; otherwise
            // parseInt throws NumberFormatException. The first match wins, and null is returned if
            // none matches.
            int eachIndex = Integer.parseInt(findItem.findAttributeValueByKey("index"));
            if (index == eachIndex) {
                pageSection = findItem;
                break;
            }
        }

        return pageSection;
    }

    public FormatFieldSet findFormatParameterFieldSet() {
        return this.formatDocument.getFormatGlobal().getFormatFields().findFieldSetByType("parameter");
    }

    public FormatFieldSet findFormatScriptFieldSet() {
        return this.formatDocument.getFormatGlobal().getFormatFields().findFieldSetByType("script");
    }

    public FormatFieldSet findFormatTransformFieldSet() {
        return this.formatDocument.getFormatGlobal().getFormatFields().findFieldSetByType("transform");
    }

    public FormatField findParameterFieldByName(String name) {
        // The parameter field set must exist, because findFieldByName is called on it directly.
        return this.findFormatParameterFieldSet().findFieldByName(name);
    }

    public FormatField findScriptFieldByName(String name) {
        return this.findFormatScriptFieldSet().findFieldByName(name);
    }

    public FormatField findTransformFieldByName(String name) {
        return this.findFormatTransformFieldSet().findFieldByName(name);
    }


    /**
     * 문서의 모든 폼컨트롤을 ordering-page 순서대로 리스트로 반환시킨다. 외부그룹 컨트롤은 제외한다.
     * 
     * @return ArrayList<FormatControl>
     */
    public ArrayList<FormatControl> getAllFormatControlListFromFormatDocument() {
        ArrayList<FormatControl> allFormatControlList = new ArrayList<FormatControl>();

        // ordering-page 리스트의 각 페이지 아이디로 pageSection 을 찾는다. 찾지 못한 페이지는 건너뛴다.
        for (FormatOrderingPage orderingPage : this.getFormatPageManager().getOrderingPageList()) {
            // Result order follows the ordering-page list, not the body section's page list.
            final String id = orderingPage.findAttributeValueByKey("id");
            FormatPageSection pageSection = this.getFormatPageManager().findFormatPageSectionById(id);

            if (pageSection == null) {
                continue;
            }
            // Within each page, repeat-section controls come before contents-section controls.
            allFormatControlList.addAll(pageSection.getAllDepthControlExcludeExternalGroupListInRepeatSection());

            // 페이지 템플릿에 해당하는 page 의 경우, 문서 페이지 컨텐츠섹션의 컨트롤들을 리스트에 포함시키지 않는다.
            // 페이지 템플릿이 아닌 나머지 page 의 경우, 문서 페이지 컨텐츠 섹션의 컨트롤들까지 포함한다.
            if (!this.formatDocument.getFormatFormSection().getFormatPageTemplateManager()
                    .containPage(id)) {
                allFormatControlList
                        .addAll(pageSection.getFormatPageContentsSection().getAllDepthControlExcludeExternalGroupControlList());
            }
        }
        return allFormatControlList;
    }

    public FormatDocument getFormatDocument() {
        return this.formatDocument;
    }

    public FormatPageManager getFormatPageManager() {
        return this.formatDocument.getFormatFormSection().getFormatPageManager();
    }

    public FormatPageTemplateManager getFormatPageTemplateManager() {
        return this.formatDocument.getFormatFormSection().getFormatPageTemplateManager();
    }

    public boolean isPageTemplateContainThisPage(String pageId) {
        return this.formatDocument.getFormatFormSection().getFormatPageTemplateManager()
                .containPage(pageId);
    }

    @Override
    public void release() {
        // After release, setFormatDocument must be called again before any lookup.
        this.formatDocument = null;
    }

    public void setFormatDocument(FormatDocument formatDocument) {
        this.formatDocument = formatDocument;
    }

    /**
     * 바디섹션의 각 페이지 섹션에서 컨트롤들을 모아 리스트로 반환한다. 페이지 템플릿에 포함된 페이지는 리핏섹션의 컨트롤만 포함한다.
     * 
     * @return ArrayList<FormatControl>
     */
    public ArrayList<FormatControl> findFormatControlListFromDocumentExceptPageTemplate() {
        ArrayList<FormatControl> resultComponents = new ArrayList<FormatControl>();

        // Pages are taken in body-section list order, unlike
        // getAllFormatControlListFromFormatDocument, which follows the ordering-page list.
        for (FormatPageSection pageSection : this.formatDocument.getFormatFormSection().getFormatBodySection()
                .getPageSectionList()) {
            resultComponents.addAll(this.findAllFormatControlListInFormatDocument(pageSection));
        }

        return resultComponents;
    }
}
