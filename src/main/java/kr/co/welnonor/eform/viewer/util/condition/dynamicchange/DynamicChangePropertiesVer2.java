/*
 * Applies property-change formulas for Designer version 2 documents. Each formula-based method
 * checks the formula against its pattern, strips the percent signs, splits it on dots into a
 * keyword, an id and an attribute name, and passes the id and attribute to the matching id-based
 * overload. Controls are looked up in the external document group when one is set, otherwise in
 * the whole viewer document. Custom dialog changes always throw
 * NotSupportedFunctionInThisVersionException. Page changes only take effect while the document is
 * first loading and no external group is set; they add an XML attribute to the page format.
 */
package kr.co.welnonor.eform.viewer.util.condition.dynamicchange;

import java.util.ArrayList;

import kr.co.welnonor.eform.viewer.EFormViewer;
import kr.co.welnonor.eform.viewer.document.complete.control.AbstractControl;
import kr.co.welnonor.eform.viewer.document.complete.control.external.ExternalGroup;
import kr.co.welnonor.eform.viewer.document.format.AbstractFormat;
import kr.co.welnonor.eform.viewer.document.format.form.FormatControl;
import kr.co.welnonor.eform.viewer.exception.condition.NotFoundInformationInConditionException;
import kr.co.welnonor.eform.viewer.exception.condition.dynamicchange.DynamicChangePropertiesSetPropertiesExecuteException;
import kr.co.welnonor.eform.viewer.exception.version.NotSupportedFunctionInThisVersionException;
import kr.co.welnonor.eform.viewer.util.CommonUtility;
import kr.co.welnonor.eform.viewer.util.RegularExpression;
import kr.co.welnonor.eform.viewer.util.condition.AbstractCondition;
import kr.co.welnonor.eform.viewer.util.converter.AbstractDocumentAttributeValueConverter;
import kr.co.welnonor.eform.viewer.util.type.enumtype.EFormKeywordType;

import org.apache.log4j.Logger;

public class DynamicChangePropertiesVer2 extends AbstractDynamicChangeProperties {
    
    public DynamicChangePropertiesVer2(EFormViewer eFormViewer) {
        super(eFormViewer);
        // Log is a static field of AbstractCondition, so every construction replaces the logger
        // for all conditions, not only for this instance.
        AbstractCondition.Log = Logger.getLogger(DynamicChangePropertiesVer2.class);
        // The converter is chosen from the page number held by the base class, which this
        // constructor does not pass in.
        this.documentAttributeValueConverter = AbstractDocumentAttributeValueConverter.getInstance(this.pageNumber, this.eFormViewer);
    }

    /**
     * An external group takes precedence, so its controls shadow same-id controls in the main
     * document.
     */
    @Override
    protected AbstractControl getControlByIdOnRunTime(String controlId) {
        return this.externalGroup != null ? 
                this.externalGroup.findControlById(controlId) : this.eFormViewer.getDocumentFinder().findControlById(controlId);
    }

    /**
     * Returns an empty list when nothing matches. An external group gives at most one format
     * control, while the main format document gives every control sharing the id, so duplicate ids
     * are all changed.
     */
    @Override
    protected ArrayList<FormatControl> getControlListByIdOnInitializeDocument(String controlId) {
        ArrayList<FormatControl> formatControlList = new ArrayList<FormatControl>();
        // 외부 문서 그룹의 컨트롤을 검색한다.
        if (this.externalGroup != null) {
            FormatControl formatControl = this.externalGroup.findFormatControlById(controlId);
            if (formatControl != null) {
                formatControlList.add(formatControl);
            }
        } else {
            formatControlList.addAll(this.eFormViewer.getFormatDocumentFinder().findAllFormatControlListFromFormatDocumentById(controlId));
        }
        return formatControlList;
    }

    @Override
    protected void setControlPropValue(String formula, String value) 
            throws NotFoundInformationInConditionException, DynamicChangePropertiesSetPropertiesExecuteException {
        
        // A formula that does not match the version 2 control pattern is recorded in the not-found
        // list rather than thrown, and nothing is changed.
        if(!RegularExpression.isControlDotAttributeRegularExpressionOnDesignerVersion2(formula)) {
            this.addNotFoundExceptionList(formula);
            return;
        }
        
        formula = formula.replace("%", "");
        // For "%K.id1.Width%" the stripped text "K.id1.Width" splits into [K, id1, Width], giving
        // control id "id1" and attribute "Width".
        String[] values = formula.split("\\.");
        String controlId = values[1].trim();
        String attributeName = values[2].trim();
        this.setControlPropValue(controlId, attributeName, value);
    }

    @Override
    protected void setCustomDialogPropValue(String formula, String value)
            throws NotSupportedFunctionInThisVersionException {
        // Custom dialogs are rejected here and in the id-based overload, so no dialog change ever
        // reaches a lookup.
        throw new NotSupportedFunctionInThisVersionException("SetCustomDialogProperty", this.eFormViewer.getViewerState());
    }

    @Override
    protected void setPagePropValue(String formula, String value) throws NotFoundInformationInConditionException {
        // The page pattern also takes the version 1 form "Page[n].Attribute", which has no page id,
        // so only the "%Page.id.Attribute%" form goes on; the other is recorded as not found.
        if(!RegularExpression.isPageRegularExpression(formula) || !formula.startsWith(EFormKeywordType.Page.getKeywordPrefix())) {
            this.addNotFoundExceptionList(formula);
            return;
        }
        
        formula = formula.replace("%", "");
        // Unlike the control split, a limit of 100 keeps trailing empty words, so "Page.p1."
        // yields an empty attribute name instead of a missing third word.
        String[] values = formula.split("\\.", 100);
        String pageId = values[1].trim();
        String attributeName = values[2].trim();
        this.setPagePropValue(pageId, attributeName, value);
    }

    @Override
    public void setCustomDialogPropValue(String id, String attributeName, String attributeValue)
            throws NotSupportedFunctionInThisVersionException {
        throw new NotSupportedFunctionInThisVersionException("SetCustomDialogProperty", this.eFormViewer.getViewerState());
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
        // Only the main format document is searched; the not-found entry is rebuilt from the page
        // keyword pattern with the id and attribute.
        AbstractFormat pageFormat = this.eFormViewer.getFormatDocumentFinder().findFormatPageSectionById(pageId);
        if(pageFormat == null) {
            this.addNotFoundExceptionList(
                    String.format(EFormKeywordType.Page.getKeywordStringPattern(), pageId, attributeName));
            return;
        }
        
        // 해당 포맷에 속성 추가.
        pageFormat.addAttribute(CommonUtility.convertPascalNameToXmlAttributeName(attributeName), attributeValue);
    }

    public DynamicChangePropertiesVer2(String formId, int pageNumber, int readOffSet, EFormViewer eFormViewer) {
        super(formId, pageNumber, readOffSet, eFormViewer);
        AbstractCondition.Log = Logger.getLogger(DynamicChangePropertiesVer2.class);
        // Same converter factory as the run-time constructor, but given the page number and read
        // offset passed in here.
        this.documentAttributeValueConverter = AbstractDocumentAttributeValueConverter.getInstance(false, pageNumber, readOffSet, this.eFormViewer);
    }

    @Override
    public void setPagePropValue(String id, String attributeName, String attributeValue)
            throws NotFoundInformationInConditionException {
        // Page changes are ignored for external groups, even during initial loading.
        if(this.externalGroup != null) {
            // 외부 문서 그룹에서는 변경 하지 않는다.
            return;
        }
        
        // Outside initial loading nothing happens, so page properties cannot be changed at run
        // time in this version.
        if(this.initializeDocument) {
            this.setPagePropValueOnInitializeDocument(id, attributeName, attributeValue);
        }
    }

    /**
     * 외부 문서 그룹용 생성자
     * @param externalGroup 외부 문서 그룹 객체
     * @param eFormViewer EFormViewer 객체
     */
    public DynamicChangePropertiesVer2(ExternalGroup externalGroup, EFormViewer eFormViewer) {
        super(externalGroup, eFormViewer);
        // Resets the shared static logger, as the other constructors do.
        AbstractCondition.Log = Logger.getLogger(DynamicChangePropertiesVer2.class);
        // The converter is bound to the external group rather than to a page number.
        this.documentAttributeValueConverter = AbstractDocumentAttributeValueConverter.getInstance(externalGroup, this.eFormViewer);
    }
    
    /**
     * 외부 문서 그룹용 생성자(문서 초기 로딩 시 사용)
     * @param externalGroup 외부 문서 그룹 객체
     * @param pageNumber 매크로가 등록된 페이지 번호
     * @param readrOffset 매크로가 등록된 Reader Offset 번호
     * @param eFormViewer EFormViewer 객체
     */
    public DynamicChangePropertiesVer2(ExternalGroup externalGroup, String formId, int pageNumber, int readrOffset, EFormViewer eFormViewer) {
        super(externalGroup, formId, pageNumber, readrOffset, eFormViewer);
        AbstractCondition.Log = Logger.getLogger(DynamicChangePropertiesVer2.class);
        // Combines the external group with the page number and read offset used during initial
        // loading.
        this.documentAttributeValueConverter = AbstractDocumentAttributeValueConverter.getInstance(externalGroup, false, pageNumber, readrOffset, this.eFormViewer);
    }

}
