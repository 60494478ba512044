/*
 * Implements the property-change actions for the first form-document format, which addresses
 * controls and pages with dot-separated paths and has no id-based page setter. Each of the two
 * constructors selects foreground (format model) or background (built document) behaviour in the
 * base class and builds a matching version-1 property converter, which execAction uses to resolve
 * every value. Control actions are split into an id and a property and passed to the base-class
 * writers, while page actions set a FormatPage attribute directly.
 */
package kr.co.welnonor.eform.util.condition.dynamic;

import android.content.Context;

import java.util.ArrayList;

import kr.co.welnonor.eform.format.FormatDocument;
import kr.co.welnonor.eform.format.element.FormatControl;
import kr.co.welnonor.eform.format.element.FormatPage;
import kr.co.welnonor.eform.document.Document;
import kr.co.welnonor.eform.document.control.AbstractControl;
import kr.co.welnonor.eform.util.CommonUtility;
import kr.co.welnonor.eform.util.ControlUtil;
import kr.co.welnonor.eform.util.converter.DocumentPropertyConverterDocumentVersion1;

import org.apache.log4j.Logger;

public class DynamicChangePropertiesDocumentVersion1 extends AbstractDynamicChangeProperties {

    public DynamicChangePropertiesDocumentVersion1(Context context, Document document, String conditionDocument, int startEndDocument, int runTimeDocument) {
        super(context, document, conditionDocument, startEndDocument, runTimeDocument);
        Log = Logger.getLogger(DynamicChangePropertiesDocumentVersion1.class);
        // The converter is an inherited field that execAction reads for every action, so it is
        // created here in the constructor.
        _documentPropertyConverter = new DocumentPropertyConverterDocumentVersion1(document, startEndDocument, runTimeDocument);
    }

    public DynamicChangePropertiesDocumentVersion1(Context context, FormatDocument formatDocument, Document document, String conditionDocument) {
        super(context, formatDocument, document, conditionDocument);
        Log = Logger.getLogger(DynamicChangePropertiesDocumentVersion1.class);
        _documentPropertyConverter = new DocumentPropertyConverterDocumentVersion1(formatDocument, document);
    }

    @Override
    protected void setControlPropValue(String propertyPath, String value) throws Exception {
        if(ControlUtil.isControlPropertyPathVersion1(propertyPath) == false) {
            addNotFound(propertyPath);
            return;
        }
        // The first dot segment is the control id and the second is the property, so "name.Text"
        // gives the id "name" and the property "Text"; any further segments are ignored.
        String[] array = propertyPath.split("\\.");
        String controlId = array[0].trim(); // %Control. 제거한 것.
        String propertyName = array[1].trim();
        setControlPropValue(controlId, propertyName, value);
    }

    @Override
    public void setControlPropValue(String controlId, String propertyName, String value) throws Exception {
        if(_foregroundCall) {
            setControlPropValueToFormatDocument(controlId, propertyName, value);
        } else {
            setControlPropValueToDocument(controlId, propertyName, value);
        }
    }

    @Override
    protected void setPagePropValue(String propertyPath, String value) throws Exception {
        if(ControlUtil.isPagePropertyPath(propertyPath) == false) {
            addNotFound(propertyPath);
            return;
        }

        // Spaces and tabs are removed from the first segment, then its first five characters and
        // its last character are cut off, and the rest is parsed as the page index; a non-numeric
        // remainder makes parseInt throw.
        String[] array = propertyPath.split("\\.");
        String pageName = array[0].replace(" ", "").replace("\t", "");
        pageName = pageName.substring(5, pageName.length() - 1);
        String propertyName = array[1].trim();
        int pageIndex = Integer.parseInt(pageName);
        // The page is looked up by that index in the format model, and its kebab-case attribute is
        // set to the raw value.
        FormatPage formatPage = _formatDocument.getPage(pageIndex);
        if(formatPage == null) {
            addNotFound(propertyPath);
            return;
        }
        formatPage.setAttribute(CommonUtility.toKebabCase(propertyName), value);
    }

    @Override
    public void setPagePropValue(String controlId, String propertyName, String value) throws Exception {
        // This format cannot address a page by id, so every call throws.
        throw new Exception("해당 함수를 사용할 수 없는 버전의 서식입니다.");
    }

    @Override
    protected AbstractControl getControlByIdOnRunTime(String controlId) {
        return _document.findControlById(controlId);
    }

    @Override
    protected ArrayList<FormatControl> getControlListByIdOnLoad(String controlId) {
        return _formatDocument.findControlsById(controlId);
    }
}
