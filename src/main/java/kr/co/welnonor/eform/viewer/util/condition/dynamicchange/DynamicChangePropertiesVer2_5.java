/*
 * Applies property-change formulas for Designer 2.5 documents to controls, custom dialogs and
 * pages. Each lookup tries the external document group first, then the page template, then the
 * whole viewer document. While the document is first loading, a change adds an XML attribute to
 * the format object. At run time, the value is converted and passed by reflection to the live
 * object's "set" + attribute setter. Page changes also set base-class flags (page hidden, header,
 * footer, input control order) for code elsewhere to act on. A PageHidden change lets a missing
 * run-time page be rebuilt from its format and cached.
 */
package kr.co.welnonor.eform.viewer.util.condition.dynamicchange;

import java.lang.reflect.Method;
import java.util.ArrayList;

import kr.co.welnonor.eform.viewer.EFormViewer;
import kr.co.welnonor.eform.viewer.document.complete.control.AbstractControl;
import kr.co.welnonor.eform.viewer.document.complete.control.AbstractTouchControl;
import kr.co.welnonor.eform.viewer.document.complete.control.IContainControl;
import kr.co.welnonor.eform.viewer.document.complete.control.external.ExternalGroup;
import kr.co.welnonor.eform.viewer.document.complete.global.CustomDialog;
import kr.co.welnonor.eform.viewer.document.complete.section.BodySection;
import kr.co.welnonor.eform.viewer.document.complete.section.PageSection;
import kr.co.welnonor.eform.viewer.document.format.AbstractFormat;
import kr.co.welnonor.eform.viewer.document.format.form.FormatControl;
import kr.co.welnonor.eform.viewer.document.format.form.section.FormatPageSection;
import kr.co.welnonor.eform.viewer.exception.condition.NotFoundInformationInConditionException;
import kr.co.welnonor.eform.viewer.exception.condition.dynamicchange.DynamicChangePropertiesSetPropertiesExecuteException;
import kr.co.welnonor.eform.viewer.finder.DocumentFinder;
import kr.co.welnonor.eform.viewer.finder.FormatDocumentFinder;
import kr.co.welnonor.eform.viewer.pagetemplate.PageTemplate;
import kr.co.welnonor.eform.viewer.util.CommonUtility;
import kr.co.welnonor.eform.viewer.util.ReflectionUtility;
import kr.co.welnonor.eform.viewer.util.RegularExpression;
import kr.co.welnonor.eform.viewer.util.TypeConverter;
import kr.co.welnonor.eform.viewer.util.condition.AbstractCondition;
import kr.co.welnonor.eform.viewer.util.converter.AbstractDocumentAttributeValueConverter;
import kr.co.welnonor.eform.viewer.util.type.enumtype.EFormKeywordType;

import org.apache.log4j.Logger;

/**
 * Designer 2.5 버전부터 생성되는 XML로부터 생성되는 문서를 처리하는 클래스
 */
public class DynamicChangePropertiesVer2_5 extends AbstractDynamicChangeProperties {

    /**
     * Attribute names, matched exactly and case-sensitively, whose change makes setPagePropValue
     * request an input control order refresh.
     */
    private ArrayList<String> attributeOnAffectInputControlOrderList = new ArrayList<String>() {{
        add("UseHeader");
        add("UseFooter");
        add("PageHidden");
    }};

    @Override
    protected AbstractControl getControlByIdOnRunTime(String controlId) {
        // The external group wins over the page template, and the template wins over the whole
        // document, so a same-id control elsewhere is never reached.
        return this.externalGroup != null ? 
                this.externalGroup.findControlById(controlId) : 
                    this.pageTemplate != null ? this.pageTemplate.findControlById(controlId) : 
                        this.eFormViewer.getDocumentFinder().findControlById(controlId);
    }

    @Override
    protected ArrayList<FormatControl> getControlListByIdOnInitializeDocument(String controlId) {
        // Returns an empty list when nothing matches; only the whole-document search can return
        // several controls with one id.
        ArrayList<FormatControl> formatControlList = new ArrayList<FormatControl>();
        // 외부 문서 그룹의 컨트롤을 검색한다.
        if (this.externalGroup != null) {
            FormatControl formatControl = this.externalGroup.findFormatControlById(controlId);
            if (formatControl != null) {
                formatControlList.add(formatControl);
            }
        } else if(this.pageTemplate != null) {
            FormatControl formatControl = this.pageTemplate.findFormatControlById(controlId);
            if (formatControl != null) {
                formatControlList.add(formatControl);
            }
        } else {
            formatControlList.addAll(this.eFormViewer.getFormatDocumentFinder().findAllFormatControlListFromFormatDocumentById(controlId));
        }
        return formatControlList;
    }

    @Override
    protected void setControlPropValue(String formula, String attributeValue) 
            throws NotFoundInformationInConditionException, DynamicChangePropertiesSetPropertiesExecuteException {
        // A formula that does not match the version 2 control pattern is recorded as not found,
        // and no control is changed.
        if(!RegularExpression.isControlDotAttributeRegularExpressionOnDesignerVersion2(formula)) {
            this.addNotFoundExceptionList(formula);
            return;
        }

        formula = formula.replace("%", "");
        String[] words = formula.split("\\.");
        // For "%K.id1.Width%" the words are [K, id1, Width], so the id is "id1" and the attribute
        // is "Width".
        String controlId = words[1].trim();
        String attributeName = words[2].trim();
        this.setControlPropValue(controlId, attributeName, attributeValue);
    }


    @Override
    protected void setCustomDialogPropValue(String formula, String attributeValue)
            throws NotFoundInformationInConditionException, DynamicChangePropertiesSetPropertiesExecuteException {
        // A dialog formula must match the custom dialog pattern; otherwise the whole formula goes
        // to the not-found list.
        if(!RegularExpression.isCustomDialogDotAttributeRegularExpression(formula)) {
            this.addNotFoundExceptionList(formula);
            return;
        }

        formula = formula.replace("%", "");
        String[] words = formula.split("\\.");
        String dialogId = words[1].trim();
        String attributeName = words[2].trim();
        this.setCustomDialogPropValue(dialogId, attributeName, attributeValue);
    }

    @Override
    protected void setPagePropValue(String formula, String attributeValue) 
            throws NotFoundInformationInConditionException, DynamicChangePropertiesSetPropertiesExecuteException {
        // The page pattern also takes the version 1 form "Page[n].Attribute", which has no page id,
        // so only the "%Page.id.Attribute%" form goes on; the other is recorded as not found.
        if(!RegularExpression.isPageRegularExpression(formula) || !formula.startsWith(EFormKeywordType.Page.getKeywordPrefix())) {
            this.addNotFoundExceptionList(formula);
            return;
        }
        formula = formula.replace("%", "");
        // Without a split limit, trailing empty words are dropped, so a formula ending in a dot
        // would leave no third word.
        String[] words = formula.split("\\.");
        String pageId = words[1].trim();
        String attributeName = words[2].trim();
        this.setPagePropValue(pageId, attributeName, attributeValue);
    }

    /**
     * 문서 초기 로딩시 SetCustomDialogProperty 함수 콜 처리
     * @param dialogId 설정할 대화상자 아이디
     * @param attributeName 설정할 속성 이름
     * @param attributeValue 설정할 속성 값 
     * @throws NotFoundInformationInConditionException 해당 아이디의 객체를 검색하지 못했을 때 발생하는 예외.
     */
    private void setCustomDialogPropValueOnInitializeDocument(String dialogId, String attributeName, String attributeValue)
            throws NotFoundInformationInConditionException {
        // Same precedence as control lookup: external group, then page template, then the main
        // format document.
        AbstractFormat dialogFormat = null;
        if (this.externalGroup != null) {
            dialogFormat = this.externalGroup.findFormatCustomDialogById(dialogId);
        } else if(this.pageTemplate != null) {
            dialogFormat = this.pageTemplate.findFormatCustomDialogById(dialogId);
        } else {
            dialogFormat = this.eFormViewer.getFormatDocumentFinder().findFormatCustomDialogById(dialogId);
        }
        
        // The not-found entry is built from the custom dialog keyword pattern with the dialog id
        // and attribute name.
        if(dialogFormat == null) {
            this.addNotFoundExceptionList(
                    String.format(EFormKeywordType.CustomDialog.getKeywordStringPattern(), dialogId, attributeName));
            return;
        }
        
        // 해당 포맷에 속성 추가.
        dialogFormat.addAttribute(CommonUtility.convertPascalNameToXmlAttributeName(attributeName), attributeValue);
    }
    
    /**
     * 문서 Run Time에서 SetCustomDialogProperty 함수 콜 처리
     * @param dialogId 설정할 대화상자 아이디
     * @param attributeName 설정할 속성 이름
     * @param attributeValue 설정할 속성 값
     * @throws NotFoundInformationInConditionException 해당 아이디의 객체를 검색하지 못했을 때 발생하는 예외.
     */
    private void setCustomDialogPropValueOnRunTime(String dialogId, String attributeName, String attributeValue)
            throws NotFoundInformationInConditionException, DynamicChangePropertiesSetPropertiesExecuteException {
        // 아이디에 해당하는 Custom Dialog 객체를 검색한다.
        
        CustomDialog customDialog = null; 
        // At run time the live dialog is looked up among the custom dialogs of the same source
        // used during loading.
        if (this.externalGroup != null) {
            customDialog = this.externalGroup.getCustomDialogs().findCustomDialogById(dialogId);
        } else if(this.pageTemplate != null) {
            customDialog = this.pageTemplate.getCustomDialogs().findCustomDialogById(dialogId);
        } else {
            customDialog = this.eFormViewer.getDocumentFinder().getDocument().getGlobal().getCustomDialogs().findCustomDialogById(dialogId);
        }
        
        if(customDialog == null) {
            this.addNotFoundExceptionList(String.format(EFormKeywordType.CustomDialog.getKeywordStringPattern(), dialogId, attributeName));
            return;
        }
        
        // The setter name is the attribute name with "set" in front, so "Width" calls setWidth.
        String methodName = "set" + attributeName;
        TypeConverter typeConverter = this.eFormViewer.getTypeConverter();
        try {
            Method method = ReflectionUtility.findMethodByName(customDialog.getClass(), methodName, false);
            // The converter resolves keyword formats in the value; a null result records the raw
            // value as not found and leaves the dialog unchanged.
            Object value = this.documentAttributeValueConverter.convertOnDynamicChangeProperties(attributeValue);
            if(value == null) {
                this.addNotFoundExceptionList(attributeValue);
                return;
            }

            // The value goes through a string and is then converted to the setter's first
            // parameter type, so any converted type can reach any setter parameter type. Any
            // exception in lookup, conversion or invocation is wrapped with the dialog id and
            // attribute name.
            String typeConvertedValueString = typeConverter.fieldValueConvertToString(value.getClass(), value);
            method.invoke(customDialog, typeConverter.convertValueType(method.getParameterTypes()[0], typeConvertedValueString));
        } catch(Exception e) {
            throw new DynamicChangePropertiesSetPropertiesExecuteException(e, dialogId, attributeName, this.eFormViewer.getContext());
        }
    }
    
    /**
     * 문서 초기 로딩시 SetPageProperty 함수 콜 처리
     * @param pageId 설정할 페이지 아이디
     * @param attributeName 설정할 속성 이름
     * @param attributeValue 설정할 속성 값
     * @throws NotFoundInformationInConditionException 해당 아이디의 객체를 검색하지 못했을 때 발생하는 예외.
     */
    private void setPagePropValueOnInitializeDocument(String pageId, String attributeName, String attributeValue)
            throws NotFoundInformationInConditionException {
        FormatDocumentFinder formatDocumentFinder = this.eFormViewer.getFormatDocumentFinder();
        // Without a page template, a page owned by a page template resolves to null and is
        // recorded as not found, so such pages change only through their template's instance.
        AbstractFormat pageFormat = this.pageTemplate != null ? this.pageTemplate.findFormatPageSectionById(pageId) : 
            !formatDocumentFinder.isPageTemplateContainThisPage(pageId) ? formatDocumentFinder.findFormatPageSectionById(pageId) : null;
        if(pageFormat == null) {
            this.addNotFoundExceptionList(
                    String.format(EFormKeywordType.Page.getKeywordStringPattern(), pageId, attributeName));
            return;
        }
        
        // 해당 포맷에 속성 추가.
        pageFormat.addAttribute(CommonUtility.convertPascalNameToXmlAttributeName(attributeName), attributeValue);
    }
    /**
     * 문서 Run Time시 SetPageProperty 함수 콜 처리
     * @param pageId 설정할 페이지 아이디
     * @param attributeName 설정할 속성 이름
     * @param attributeValue 설정할 속성 값
     * @throws NotFoundInformationInConditionException 해당 아이디의 객체를 검색하지 못했을 때 발생하는 예외.
     */
    private void setPagePropValueOnRunTime(String pageId, String attributeName, String attributeValue)
            throws NotFoundInformationInConditionException, DynamicChangePropertiesSetPropertiesExecuteException {
        // 아이디에 해당하는 페이지 객체를 검색한다.
        DocumentFinder documentFinder = this.eFormViewer.getDocumentFinder();
        
        // The live page section comes from the template when one is set, otherwise from the
        // document.
        PageSection foundPageSection = this.pageTemplate != null ? this.pageTemplate.findPageSectionById(pageId) : documentFinder.findPageSectionById(pageId);
        
        // A page missing at run time, for example one not built because it is hidden, is rebuilt
        // only after a PageHidden change in this or an earlier call.
        if(foundPageSection == null) {
            // 페이지가 보이기 처리 이후로 캐시도 없을 때
            // 혜당 이름을 가지는 페이지를 찾을 수 있을 때만 다시 렌더링 처리하도록 한다.
            if(!this.isPageHiddenPropertyChanged) {
                this.addNotFoundExceptionList(String.format(EFormKeywordType.Page.getKeywordStringPattern(), pageId, attributeName));
                return;
            }
            
            // The format is looked up in the template or the main format document, matching the
            // live lookup above.
            FormatPageSection formatPageSectionFound = this.pageTemplate != null ?
                    this.pageTemplate.findFormatPageSectionById(pageId) 
                    : this.eFormViewer.getFormatDocumentFinder().findFormatPageSectionById(pageId);
            
            if(formatPageSectionFound == null) {
                this.addNotFoundExceptionList(String.format(EFormKeywordType.Page.getKeywordStringPattern(), pageId, attributeName));
                return;
            } else {
                // 해당 PageSection을 캐싱해줌
                BodySection bodySection = documentFinder.getDocument().getFormSection().getBodySection();
                // The rebuilt section always joins the main document's body section, and is also
                // registered with the template when one is set, so later lookups find it.
                foundPageSection = new PageSection(formatPageSectionFound,bodySection );
                bodySection.addPageSection(foundPageSection);
                
                // 페이지에 대한 펜 그림 정보를 추가한다. 
                this.eFormViewer.getPenDrawingManager().addPagePenPathManager(foundPageSection);
                
                if(this.pageTemplate != null) {
                    this.pageTemplate.addPageSection(foundPageSection);
                }
            }
        }
        
        // Unlike the dialog path, the setter lookup and value conversion run before the try block,
        // so their exceptions are not wrapped.
        String methodName = "set" + attributeName;
        Method method = ReflectionUtility.findMethodByName(foundPageSection.getClass(), methodName, false);
        TypeConverter typeConverter = this.eFormViewer.getTypeConverter();
        // 변경하려는 속성값의 Keyword 포맷을 변환 처리
        Object value = this.documentAttributeValueConverter.convertOnDynamicChangeProperties(attributeValue);
        // A null conversion records the raw value as not found, and the page, renderer and change
        // data stay untouched.
        if(value == null) {
            this.addNotFoundExceptionList(attributeValue);
            return;
        }

        String typeConvertedValueString = typeConverter.fieldValueConvertToString(value.getClass(), value);
        
        try {
            // The renderer is refreshed only after the setter succeeds, so a failed invocation
            // leaves the page drawn as before.
            method.invoke(foundPageSection, typeConverter.convertValueType(method.getParameterTypes()[0], typeConvertedValueString));
            
            // 페이지 속성이 바뀌었으므로 페이지 렌더러를 갱신합니다.
            foundPageSection.getRenderer().refresh();
            
            // Turning the header on or off moves the page contents, so each top-level control, and
            // each touch view inside or under it, is relocated.
            if(methodName.equals("setUseHeader")) {
                this.isUseHeaderChanged = true;
                for(AbstractControl abstractControl : foundPageSection.getPageContentsSection().getOneDepthControlList()) {
                    abstractControl.getRenderer().refreshLocation();
                    if(abstractControl instanceof AbstractTouchControl) {
                        ((AbstractTouchControl) abstractControl).refreshControlTouchViewLocation();
                    }
                    if(abstractControl instanceof IContainControl) {
                        ((IContainControl) abstractControl).refreshInnerTouchControlTouchViewLocation();
                    }
                }
                
            }
            // A footer change only raises the flag; no control is relocated here.
            if(methodName.equals("setUseFooter")) {
                this.isUseFooterChanged = true;
            }
            
            // The change is recorded under the XML attribute name with the same string value the
            // setter received.
            foundPageSection.recordChangeToDocumentChangedData(CommonUtility.convertPascalNameToXmlAttributeName(attributeName), typeConvertedValueString);
        } catch(Exception e) {
            throw new DynamicChangePropertiesSetPropertiesExecuteException(e, pageId, attributeName, this.eFormViewer.getContext());
        }
    }
    
    /**
     * 입력 컨트롤 순서에 영향을 주는 속성인지 확인한다.
     * @param attributeName 확인할 속성 이름
     * @return 입력 컨트롤 순서에 영향을 주는 속성이면 true
     */
    public boolean isAffectInputControlOrder(String attributeName) {
        // Returns true only for UseHeader, UseFooter or PageHidden.
        if(attributeOnAffectInputControlOrderList.contains(attributeName)) {
            return true;
        }
        return false;
    }
    
    public DynamicChangePropertiesVer2_5(EFormViewer eFormViewer) {
        // Each constructor resets the static logger shared by all conditions.
        super(eFormViewer);
        AbstractCondition.Log = Logger.getLogger(DynamicChangePropertiesVer2_5.class);
        // The converter is chosen from the page number held by the base class.
        this.documentAttributeValueConverter = AbstractDocumentAttributeValueConverter.getInstance(this.pageNumber, this.eFormViewer);
    }

    public DynamicChangePropertiesVer2_5(String formId, int pageNumber, int readOffSet, EFormViewer eFormViewer) {
        super(formId, pageNumber, readOffSet, eFormViewer);
        AbstractCondition.Log = Logger.getLogger(DynamicChangePropertiesVer2_5.class);
        // The loading-time converter takes the page number and read offset passed in.
        this.documentAttributeValueConverter = AbstractDocumentAttributeValueConverter.getInstance(false, pageNumber, readOffSet, this.eFormViewer);
    }

    @Override
    public void setCustomDialogPropValue(String id, String attributeName, String attributeValue)
            throws NotFoundInformationInConditionException, DynamicChangePropertiesSetPropertiesExecuteException {
        // The initializeDocument flag picks the path: the format object while loading, otherwise
        // the live dialog.
        if(this.initializeDocument) {
            this.setCustomDialogPropValueOnInitializeDocument(id, attributeName, attributeValue);
        } else {
            this.setCustomDialogPropValueOnRunTime(id, attributeName, attributeValue);
        }
    }

    @Override
    public void setPagePropValue(String id, String attributeName, String attributeValue)
            throws NotFoundInformationInConditionException, DynamicChangePropertiesSetPropertiesExecuteException {
        // The external-group check comes first, so none of the flags below are set for external
        // groups.
        if(this.externalGroup != null) {
            // 외부 문서 그룹에서는 PageProperty를 변경하지 않는다.
            return;
        }
        
        // The flags are set before the lookup and stay set even if the page is then not found.
        // Setting the PageHidden flag first lets this same call rebuild a missing page section.
        if(attributeName.equals("PageHidden")) {
            this.isPageHiddenPropertyChanged = true;
        }
        if(isAffectInputControlOrder(attributeName)) {
            this.inputControlOrderRefreshing = true;
        }
        
        if(this.initializeDocument) {
            this.setPagePropValueOnInitializeDocument(id, attributeName, attributeValue);
        } else {
            this.setPagePropValueOnRunTime(id, attributeName, attributeValue);
        }
    }

    /**
     * 외부 문서 그룹용 생성자
     * @param externalGroup 외부 문서 그룹 객체
     * @param eFormViewer EFormViewer 객체
     */
    public DynamicChangePropertiesVer2_5(ExternalGroup externalGroup, EFormViewer eFormViewer) {
        super(externalGroup, eFormViewer);
        AbstractCondition.Log = Logger.getLogger(DynamicChangePropertiesVer2_5.class);
        this.documentAttributeValueConverter = AbstractDocumentAttributeValueConverter.getInstance(externalGroup, this.eFormViewer);
    }
    
    /**
     * 외부 문서 그룹용 생성자(문서 초기 로딩 시 사용)
     * @param externalGroup 외부 문서 그룹 객체
     * @param pageNumber 매크로가 등록된 페이지 번호
     * @param readrOffset 매크로가 등록된 Reader Offset 번호
     * @param eFormViewer EFormViewer 객체
     */
    public DynamicChangePropertiesVer2_5(ExternalGroup externalGroup, String formId, int pageNumber, int readrOffset, EFormViewer eFormViewer) {
        super(externalGroup, formId, pageNumber, readrOffset, eFormViewer);
        AbstractCondition.Log = Logger.getLogger(DynamicChangePropertiesVer2_5.class);
        this.documentAttributeValueConverter = AbstractDocumentAttributeValueConverter.getInstance(externalGroup, false, pageNumber, readrOffset, this.eFormViewer);
    }

    /**
     * PageTemplate용 생성자
     * @param pageTemplate PageTemplate 객체
     * @param eFormViewer EFormViewer 객체
     */
    public DynamicChangePropertiesVer2_5(PageTemplate pageTemplate, EFormViewer eFormViewer) {
        super(pageTemplate, eFormViewer);
        AbstractCondition.Log = Logger.getLogger(DynamicChangePropertiesVer2_5.class);
        // The converter is bound to the page template instead of a page number.
        this.documentAttributeValueConverter = AbstractDocumentAttributeValueConverter.getInstance(pageTemplate, this.eFormViewer);
    }
    
    /**
     * PageTemplate용 생성자(문서 초기 로딩 시 사용)
     * @param pageTemplate PageTemplate 객체
     * @param formId 변경 문서의 아이디 정보
     * @param pageNumber 매크로가 등록된 페이지 번호
     * @param readrOffset 매크로가 등록된 Reader Offset 번호
     * @param eFormViewer EFormViewer 객체
     */
    public DynamicChangePropertiesVer2_5(PageTemplate pageTemplate, String formId, int pageNumber, int readrOffset, EFormViewer eFormViewer) {
        super(pageTemplate, formId, pageNumber, readrOffset, eFormViewer);
        AbstractCondition.Log = Logger.getLogger(DynamicChangePropertiesVer2_5.class);
        // Combines the page template with the page number and read offset used during initial
        // loading.
        this.documentAttributeValueConverter = AbstractDocumentAttributeValueConverter.getInstance(pageTemplate, false, pageNumber, readrOffset, this.eFormViewer);
    }


}
