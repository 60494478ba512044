/*
 * Rule runner for the first document format, where control targets are written "id.property" and
 * page targets name a page by a numeric index inside the first dot segment. Its constructors pass
 * through to the base class and then set the logger and a version-1 property converter. Control
 * changes are queued or applied live depending on foreground mode, page changes go straight to
 * format-document page nodes, and the id-based page setter always throws.
 */
package kr.co.welnonor.eform.util.dynamic;

import android.content.Context;

import java.util.ArrayList;

import kr.co.welnonor.eform.d.a.c;
import kr.co.welnonor.eform.d.a.g;
import kr.co.welnonor.eform.d.b_2;
import kr.co.welnonor.eform.document.a_2;
import kr.co.welnonor.eform.document.control.AbstractControl;
import kr.co.welnonor.eform.util.CommonUtility;
import kr.co.welnonor.eform.util.converter.DocumentPropertyConverterDocumentVersion1;
import kr.co.welnonor.eform.util.h;

import org.apache.log4j.Logger;

public class DynamicChangePropertiesDocumentVersion1 extends AbstractDynamicChangeProperties {

    /**
     * Background constructor: changes are applied to live controls of the given page.
     */
    public DynamicChangePropertiesDocumentVersion1(Context context, a_2 document, String changeControlValueByCondition, int pageIndex, int pageNumber) {
        super(context, document, changeControlValueByCondition, pageIndex, pageNumber);
        Log = Logger.getLogger(DynamicChangePropertiesDocumentVersion1.class);
       // Assigned after super returns; parsing in the base constructor does not use the converter.
       _documentPropertyConverter = new DocumentPropertyConverterDocumentVersion1(context, document, pageIndex, pageNumber);
    }

    public DynamicChangePropertiesDocumentVersion1(Context context, b_2 formatDocument, a_2 document, String changeControlValueByCondition) {
        super(context, formatDocument, document, changeControlValueByCondition);
        Log = Logger.getLogger(DynamicChangePropertiesDocumentVersion1.class);
        _documentPropertyConverter = new DocumentPropertyConverterDocumentVersion1(context, formatDocument, document);
    }


    @Override
    protected void setControlPropValue(String prop, String value) throws Exception {
        // An invalid target throws through addNotFound. "Name.Text" splits into id "Name" and
        // property "Text", and any further dot parts are ignored.
        if(!h.h(prop))
            addNotFound(prop);
        String[] propArray = prop.split("\\.");
        setControlPropValue(propArray[0].trim(), propArray[1].trim(), value);
    }

    @Override
    public void setControlPropValue(String controlId, String property, String value) throws Exception {
        // Foreground calls queue the change on format-document nodes; background calls write to
        // the runtime control.
        if (_foregorundCall) {
            setControlPropValueToFormatDocument(controlId, property, value);
        } else {
            setControlPropValueToDocument(controlId, property, value);
        }
    }


    @Override
    protected void setPagePropValue(String prop, String value) throws Exception {
        if(!h.k(prop))
            addNotFound(prop);
        String[] propArray = prop.split("\\.");
        // After spaces and tabs are removed, the page number is taken from index 5 up to, but not
        // including, the last character, so an 8-character segment yields the characters at
        // positions 5 and 6. A non-numeric result throws NumberFormatException.
        String pageInfo = propArray[0].replace(" ", "").replace("\t", "");
        String pageIndex = pageInfo.substring(5, pageInfo.length() - 1);
        String propName = propArray[1].trim();
        // Uses _formatDocument, which only the foreground constructor sets.
        g page = _formatDocument.a(Integer.parseInt(pageIndex));
        if(page == null)
            addNotFound(prop);
        else
            page.a(CommonUtility.a(propName), value);
    }

    @Override
    public void setPagePropValue(String pageId, String property, String value) throws Exception {
        // Page ids are not supported in this format, so this always throws.
        throw new Exception("해당 함수를 사용할 수 없는 버전의 서식입니다.");
    }

    protected AbstractControl getControlByIdOnRunTime(String controlId){
        return _document.a(controlId);
    }

    protected ArrayList<c> getControlListByIdOnLoad(String controlId){
        return _formatDocument.c(controlId);
    }
}
