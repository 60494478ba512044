/*
 * Implements the property-change actions for the second form-document format, whose paths carry a
 * "%" prefix and name controls and pages by id. Its four constructors cover foreground and
 * background runs for either a whole document or an ExternalGroup, each pairing the base-class
 * state with a matching version-2 property converter. Control paths are split into an id and a
 * property and passed to the base-class writers; page changes are applied only in foreground runs.
 * When a group is set, control lookups stay inside that group.
 */
package kr.co.welnonor.eform.util.condition.dynamic;

import android.content.Context;

import java.util.ArrayList;

import kr.co.welnonor.eform.format.FormatDocument;
import kr.co.welnonor.eform.format.element.FormatControl;
import kr.co.welnonor.eform.format.element.FormatPage;
import kr.co.welnonor.eform.document.Document;
import kr.co.welnonor.eform.document.control.AbstractControl;
import kr.co.welnonor.eform.document.control.groupbox.ExternalGroup;
import kr.co.welnonor.eform.util.CommonUtility;
import kr.co.welnonor.eform.util.ControlUtil;
import kr.co.welnonor.eform.util.converter.DocumentPropertyConverterDocumentVersion2;

import org.apache.log4j.Logger;

public class DynamicChangePropertiesDocumentVersion2 extends AbstractDynamicChangeProperties {

    //exec condition after drawing page
    public DynamicChangePropertiesDocumentVersion2(Context context, Document document, String conditionDocument, int startEndDocument, int runTimeDocument) {
        super(context, document, conditionDocument, startEndDocument, runTimeDocument);
        Log = Logger.getLogger(DynamicChangePropertiesDocumentVersion2.class);
        _documentPropertyConverter = new DocumentPropertyConverterDocumentVersion2(document, startEndDocument, runTimeDocument);
    }

    public DynamicChangePropertiesDocumentVersion2(Context context, FormatDocument formatDocument, Document document, String conditionDocument) {
        super(context, formatDocument, document, conditionDocument);
        Log = Logger.getLogger(DynamicChangePropertiesDocumentVersion2.class);
        _documentPropertyConverter = new DocumentPropertyConverterDocumentVersion2(formatDocument, document);
    }

    //exec condition after drawing group
    public DynamicChangePropertiesDocumentVersion2(Context context, Document document, ExternalGroup externalGroup, String conditionDocument, int startEndDocument, int runTimeDocument) {
        super(context, document, externalGroup, conditionDocument, startEndDocument, runTimeDocument);
        // Background group run: the converter is built with the group, so values are resolved
        // against it.
        _documentPropertyConverter = new DocumentPropertyConverterDocumentVersion2(document, externalGroup, startEndDocument, runTimeDocument);
    }
    //exec condition during drawing page group
    public DynamicChangePropertiesDocumentVersion2(Context context, FormatDocument formatDocument, Document document, ExternalGroup externalGroup) {
        super(context, formatDocument, document, externalGroup);
        Log = Logger.getLogger(DynamicChangePropertiesDocumentVersion2.class);
        _documentPropertyConverter = new DocumentPropertyConverterDocumentVersion2(formatDocument, document, externalGroup);
    }

    @Override
    protected void setControlPropValue(String propertyPath, String value) throws Exception {
        if(ControlUtil.isControlPropertyPathVersion2(propertyPath) == false) {
            addNotFound(propertyPath);
            return;
        }
        // Every "%" is removed and the path is split on dots; segment 1 is the id and segment 2
        // the property. For example, "%Control.name.Text" gives ["Control","name","Text"], so the
        // id is "name" and the property is "Text".
        String[] array = propertyPath.replace("%", "").split("\\.");
        String controlId = array[1].trim(); // % 제거한 것.
        String propertyName = array[2].trim();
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

        // The limit of 100 keeps trailing empty segments, so "%Page.p1." splits to
        // ["Page","p1",""] and yields an empty property name; without the limit the split would
        // give only two items and array[2] would be out of range.
        String[] array = propertyPath.replace("%", "").split("\\.", 100);
        String pageId = array[1].trim(); // % 제거한 것.
        String propertyName = array[2].trim();
        setPagePropValue(pageId, propertyName, value);
    }


    @Override
    public void setPagePropValue(String pageId, String propertyName, String value) throws Exception {
        // Only foreground runs change a page, setting the kebab-case attribute on the FormatPage
        // found by id; in background runs the call does nothing.
        if(_foregroundCall) {
            FormatPage formatPage = _formatDocument.findPageById(pageId);
            if(formatPage == null) {
                addNotFound("%Page." + pageId + "." + propertyName);
                return;
            }
            formatPage.setAttribute(CommonUtility.toKebabCase(propertyName), value);
        }
    }

    @Override
    protected AbstractControl getControlByIdOnRunTime(String controlId) {
        // In a group run the id is looked up among the group's input controls; otherwise it is
        // looked up across the whole document.
        return _externalGroup != null ? _externalGroup.findInputControlById(controlId) : _document.findControlById(controlId);
    }

    @Override
    protected ArrayList<FormatControl> getControlListByIdOnLoad(String controlId) {
        // A group yields at most one match, while the document may return several controls sharing
        // the id. The list is never null, even when nothing matches.
        ArrayList<FormatControl> list = new ArrayList<>();
        if(_externalGroup != null) {
            FormatControl control = _externalGroup.findControlById(controlId);
            if(control != null) {
                list.add(control);
            }
        } else {
            list.addAll(_formatDocument.findControlsById(controlId));
        }
        return list;
    }
}
