/*
 * Rule runner for the second document format, where targets carry a "%" prefix and three dot
 * parts, such as "%Control.id.property" and "%Page.id.property". Its constructors pass through to
 * the base class and add a version-2 property converter, and the ExternalGroup variants scope
 * lookups to that group. Control changes are queued or applied live depending on foreground mode.
 * Page changes are looked up by page id and applied only in foreground mode.
 */
package kr.co.welnonor.eform.util.dynamic;

import android.content.Context;

import java.util.ArrayList;

import kr.co.welnonor.eform.d.a.c;
import kr.co.welnonor.eform.d.a.g;
import kr.co.welnonor.eform.d.b_2;
import kr.co.welnonor.eform.document.a_2;
import kr.co.welnonor.eform.document.control.AbstractControl;
import kr.co.welnonor.eform.document.control.groupbox.ExternalGroup;
import kr.co.welnonor.eform.util.CommonUtility;
import kr.co.welnonor.eform.util.converter.DocumentPropertyConverterDocumentVersion2;
import kr.co.welnonor.eform.util.h;

import org.apache.log4j.Logger;

public class DynamicChangePropertiesDocumentVersion2 extends AbstractDynamicChangeProperties {

    public DynamicChangePropertiesDocumentVersion2(Context context, a_2 document, String changeControlValueByCondition, int pageIndex, int pageNumber) {
        super(context, document, changeControlValueByCondition, pageIndex, pageNumber);
        Log = Logger.getLogger(DynamicChangePropertiesDocumentVersion2.class);
        _documentPropertyConverter = new DocumentPropertyConverterDocumentVersion2(context, document, pageIndex, pageNumber);
    }

    public DynamicChangePropertiesDocumentVersion2(Context context, b_2 formatDocument, a_2 document, String changeControlValueByCondition) {
        super(context, formatDocument, document, changeControlValueByCondition);
        Log = Logger.getLogger(DynamicChangePropertiesDocumentVersion2.class);
        _documentPropertyConverter = new DocumentPropertyConverterDocumentVersion2(context, formatDocument, document);
    }

    /**
     * Background constructor scoped to an ExternalGroup; the converter is also given the group, so
     * references resolve within it.
     */
    public DynamicChangePropertiesDocumentVersion2(Context context, a_2 document, ExternalGroup externalGroup, String changeControlValueByCondition, int pageIndex, int pageNumber) {
        super(context, document, externalGroup, changeControlValueByCondition, pageIndex, pageNumber);
        _documentPropertyConverter = new DocumentPropertyConverterDocumentVersion2(context, document, externalGroup, pageIndex, pageNumber);
    }

    public DynamicChangePropertiesDocumentVersion2(Context context, b_2 formatDocument, a_2 document, ExternalGroup externalGroup) {
        super(context, formatDocument, document, externalGroup);
        Log = Logger.getLogger(DynamicChangePropertiesDocumentVersion2.class);
        _documentPropertyConverter = new DocumentPropertyConverterDocumentVersion2(context, formatDocument, document, externalGroup);
    }

    @Override
    protected void setControlPropValue(String prop, String value) throws Exception {
        if(!h.i(prop))
            addNotFound(prop);
        // Every "%" is removed before splitting, so "%Control.Name.Text" gives id "Name" and
        // property "Text" (parts 1 and 2).
        String[] propArray = prop.replace("%", "").split("\\.");
        setControlPropValue(propArray[1].trim(), propArray[2].trim(), value);
    }

    @Override
    public void setControlPropValue(String controlId, String property, String value) throws Exception {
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
        // The limit of 100 keeps trailing empty parts, so a target with an empty property still
        // has three elements.
        String[] propArray = prop.replace("%", "").split("\\.", 100);
        setPagePropValue(propArray[1].trim(), propArray[2].trim(), value);
    }

    @Override
    public void setPagePropValue(String pageId, String property, String value) throws Exception {
        // Background instances ignore page changes without reporting anything.
        if (!_foregorundCall) {
            return;
        }

        // A missing page id throws through addNotFound, so page.a is never called on null.
        g page = _formatDocument.d(pageId);
        if(page == null)
            addNotFound("%Page." + pageId + "." + property);
        page.a(CommonUtility.a(property), value);
    }

    protected AbstractControl getControlByIdOnRunTime(String controlId) {
        // Inside a group, the lookup goes through the group instead of the whole document.
        return _externalGroup != null ? _externalGroup.b(controlId) : _document.a(controlId);
    }

    /**
     * With a group, the result holds at most one node and is empty if the group has none; without
     * a group, it holds every format-document node matching the id.
     */
    protected ArrayList<c> getControlListByIdOnLoad(String controlId) {
        ArrayList<c> controlList = new ArrayList<c>();
        if(_externalGroup != null) {
            c control = _externalGroup.a(controlId);
            if(control != null)
                controlList.add(control);
        } else {
            controlList.addAll(_formatDocument.c(controlId));
        }
        return controlList;
    }
}
