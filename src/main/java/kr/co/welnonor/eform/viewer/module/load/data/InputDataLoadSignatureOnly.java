/*
 * Loads signature-only data: changed forms and pen drawings are ignored. An element with children
 * goes to matching external group controls, which are flagged for signature-only loading. A leaf
 * element's value goes to the first signature input control whose data-field matches its tag name.
 */
package kr.co.welnonor.eform.viewer.module.load.data;

import java.util.ArrayList;

import kr.co.welnonor.eform.type.xml.XmlElement;
import kr.co.welnonor.eform.viewer.EFormViewer;
import kr.co.welnonor.eform.viewer.document.complete.Document;
import kr.co.welnonor.eform.viewer.document.format.form.FormatControl;
import kr.co.welnonor.eform.viewer.finder.FormatDocumentFinder;
import kr.co.welnonor.eform.viewer.fos.FormData;
import kr.co.welnonor.eform.viewer.util.crypto.ClipCryptographer;

/**
 * 서명데이터 only 데이터 포맷에 대한 처리 클래스입니다.
 *
 */
public class InputDataLoadSignatureOnly extends AbstractInputDataLoad {
    /**
     * Also passed on to external group controls, so their own loading can apply the same enable
     * rule.
     */
    private boolean enableSignatureControlOnly = false; // true이면 enable 속성이 false인 컨트롤에는 데이터를 반영하지 않는다.
    public InputDataLoadSignatureOnly(Document document, ClipCryptographer clipCryptographer, FormData formData, boolean enableSignatureControlOnly , EFormViewer eFormViewer) {
        super(document,clipCryptographer,formData,eFormViewer);
        this.enableSignatureControlOnly = enableSignatureControlOnly;
    }

    /**
     * 서명전용 데이터에서는 이탈된 Form 정보를 처리하지 않는다.
     * @param formatDocumentXmlElement
     */
    @Override
    protected void loadChangedForm(XmlElement formatDocumentXmlElement) {
        return;
    }

    @Override
    protected void loadPenDrawing(XmlElement xmlElement) {
        // 서명전용 데이터에서는 처리하지 않는다.
    }


    /**
     * 서명전용 데이터 포맷에 대한 데이터 반영 처리를 위한 메소드
     * {@link FormatControl} Tag에 속한 데이터를 반영할 Control을 찾아 데이터를 할당하는 메소드
     * @param xmlElement
     */
    @Override
    protected void loadDataElement(XmlElement xmlElement) {
        String controlDataFeildId = xmlElement.getTagName();
        String value = xmlElement.getValue();
        FormatDocumentFinder formatDocumentFinder = viewer.getFormatDocumentFinder();
        // Elements with children are external group data; if no control matches the tag name,
        // nothing happens.
        if (xmlElement.getChildNodeListSize() > 0) {
            ArrayList<FormatControl> formatControlArrayList = formatDocumentFinder.findFormatControlListFromDocumentExceptPageTemplate(xmlElement.getTagName());
            if(formatControlArrayList.size() == 0) {
                return;
            }
            for (FormatControl formatControl : formatControlArrayList) {
                formatControl.setExternalGroupChildControlDataFieldData(xmlElement);
                formatControl.setDataLoadSignatureControlOnly(true);
                formatControl.setDataLoadEnableSignatureControlOnly(enableSignatureControlOnly);
            }
        } else {
            ArrayList<FormatControl> formatControlArrayList = formatDocumentFinder.findFormatControlListFromDocumentExceptPageTemplate();
            for (FormatControl formatControl : formatControlArrayList) {
                String controlType = formatControl.findAttributeValueByKey("control-type");
                // Skips controls whose control-type is set to anything but SignatureInput, and
                // controls where isDataRepair is false; a control with no control-type only needs
                // isDataRepair to be true.
                if((controlType != null && !controlType.equals("SignatureInput")) || !formatControl.isDataRepair()){
                    continue;
                }
                String enableValue = formatControl.findAttributeValueByKey("enable");
                /*
                 * enableSignatureControlOnly 옵션이 설정된 경우 enable 속성이 false인 컨트롤에는 데이터를 반영하지 않는다.
                 */
                if(enableSignatureControlOnly && enableValue != null  && enableValue.equalsIgnoreCase("false")){
                    continue;
                }

                String dataField = formatControl.findAttributeValueByKey("data-field");
                if (dataField != null && dataField.equals(controlDataFeildId)) {
                    setProtectedValue(formatControl, value);
                    // The text is hidden only when a non-empty value was written; an empty or null
                    // value leaves text-visible unchanged.
                    if(value != null && !value.equals("")) {
                        formatControl.addAttribute("text-visible","False"); // 값이 있으면 텍스트를 보이지 않게 한다.
                    }
                    // Stops after the first matching control, so later controls with the same
                    // data-field receive nothing.
                    return;
                }
            }
        }
    }
}
