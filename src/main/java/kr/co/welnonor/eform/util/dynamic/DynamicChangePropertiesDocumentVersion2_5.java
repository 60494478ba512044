/*
 * Applies dynamic property changes, given either as percent-delimited dotted paths or as id and
 * property pairs, to the controls and pages of a version 2.5 document. Each constructor pairs a
 * base-class setup with a matching property converter, scoped to a whole document, a page template
 * or an external group. The page and control setters route on the _foregorundCall flag. When it is
 * set, raw strings are written to format-document info objects. Otherwise, converted values are
 * applied to live page sections through reflection. Control lookups check the external group
 * first, then the page template, then the document.
 */
package kr.co.welnonor.eform.util.dynamic;

import android.content.Context;

import java.lang.reflect.Method;
import java.util.ArrayList;

import kr.co.welnonor.eform.d.a.c;
import kr.co.welnonor.eform.d.a.g;
import kr.co.welnonor.eform.d.b_2;
import kr.co.welnonor.eform.document.a_2;
import kr.co.welnonor.eform.document.control.AbstractControl;
import kr.co.welnonor.eform.document.control.groupbox.ExternalGroup;
import kr.co.welnonor.eform.document.section.PageSection;
import kr.co.welnonor.eform.util.CommonUtility;
import kr.co.welnonor.eform.util.ReflectionUtility;
import kr.co.welnonor.eform.util.converter.DocumentPropertyConverterDocumentVersion2_5;
import kr.co.welnonor.eform.util.h;

import org.apache.log4j.Logger;

public class DynamicChangePropertiesDocumentVersion2_5 extends AbstractDynamicChangeProperties
{
    /**
     * Runtime-document constructor: the converter receives the same document, page index and
     * report count as the base class. Log is assigned after super, so this class's logger replaces
     * whatever the base constructor set.
     */
    public DynamicChangePropertiesDocumentVersion2_5(Context context, a_2 document, String indexSettingKey, int pageIndex, int reportCount)
    {
        super(context, document, indexSettingKey, pageIndex, reportCount);
        Log = Logger.getLogger(DynamicChangePropertiesDocumentVersion2_5.class);

        _documentPropertyConverter = new DocumentPropertyConverterDocumentVersion2_5(context, document, pageIndex, reportCount);
    }

    /**
     * Format-document variant: no page index or report count is passed, and the same b_2 format
     * document goes to both super and the converter.
     */
    public DynamicChangePropertiesDocumentVersion2_5(Context context, b_2 formatDocumentVersion2_5, a_2 document, String indexSettingKey)
    {
        super(context, formatDocumentVersion2_5, document, indexSettingKey);
        Log = Logger.getLogger(DynamicChangePropertiesDocumentVersion2_5.class);

        _documentPropertyConverter = new DocumentPropertyConverterDocumentVersion2_5(context, formatDocumentVersion2_5, document);
    }

    /**
     * Same pairing, scoped to a page template; the page and control lookups below use the template
     * instead of the document whenever it is non-null.
     */
    public DynamicChangePropertiesDocumentVersion2_5(Context context, a_2 document, kr.co.welnonor.eform.g.a_2 pageTemplate, String indexSettingKey, int pageIndex, int reportCount)
    {
        super(context, document, pageTemplate, indexSettingKey, pageIndex, reportCount);
        Log = Logger.getLogger(DynamicChangePropertiesDocumentVersion2_5.class);

        _documentPropertyConverter = new DocumentPropertyConverterDocumentVersion2_5(context, document, pageTemplate, pageIndex, reportCount);
    }

    public DynamicChangePropertiesDocumentVersion2_5(Context context, b_2 formatDocumentVersion2_5, a_2 document, kr.co.welnonor.eform.g.a_2 pageTemplate)
    {
        super(context, formatDocumentVersion2_5, document, pageTemplate);
        Log = Logger.getLogger(DynamicChangePropertiesDocumentVersion2_5.class);

        _documentPropertyConverter = new DocumentPropertyConverterDocumentVersion2_5(context, formatDocumentVersion2_5, document, pageTemplate);
    }

    /**
     * Scoped to an external group; control lookups then go to the group, and page setters skip all
     * work.
     */
    public DynamicChangePropertiesDocumentVersion2_5(Context context, a_2 document, ExternalGroup externalGroup, String indexSettingKey, int pageIndex, int reportCount)
    {
        super(context, document, externalGroup, indexSettingKey, pageIndex, reportCount);
        Log = Logger.getLogger(DynamicChangePropertiesDocumentVersion2_5.class);

        _documentPropertyConverter = new DocumentPropertyConverterDocumentVersion2_5(context, document, externalGroup, pageIndex, reportCount);
    }

    public DynamicChangePropertiesDocumentVersion2_5(Context context, b_2 formatDocumentVersion2_5, a_2 document, ExternalGroup externalGroup)
    {
        super(context, formatDocumentVersion2_5, document, externalGroup);
        Log = Logger.getLogger(DynamicChangePropertiesDocumentVersion2_5.class);

        _documentPropertyConverter = new DocumentPropertyConverterDocumentVersion2_5(context, formatDocumentVersion2_5, document, externalGroup);
    }

    @Override
    protected void setControlPropValue(String path, String value) throws Exception
    {
        // A path for which h.i returns false is passed to addNotFound before it is parsed.
        if (h.i(path) == false)
        {
            addNotFound(path);
        }

        // Percent signs are stripped and the rest is split on dots. For "%X.C1.Text%" this gives
        // ["X","C1","Text"], so index 1 is the id and index 2 the property name, each trimmed.
        path = path.replace("%", "");
        String [] temp = path.split("\\.");

        setControlPropValue(temp[1].trim(), temp[2].trim(), value);
    }

    @Override
    public void setControlPropValue(String id, String propName, String value) throws Exception
    {
        // _foregorundCall picks the target: the format document when true, the runtime document
        // otherwise.
        if (_foregorundCall)
        {
            setControlPropValueToFormatDocument(id, propName, value);
        }
        else
        {
            setControlPropValueToDocument(id, propName, value);
        }
    }

    @Override
    protected void setPagePropValue(String path, String value) throws Exception
    {
        // Same parsing as the control path, with h.k as the check.
        if (h.k(path) == false)
        {
            addNotFound(path);
        }

        path = path.replace("%", "");
        String [] temp = path.split("\\.");

        setPagePropValue(temp[1].trim(), temp[2].trim(), value);
    }

    @Override
    public void setPagePropValue(String id, String propName, String value) throws Exception
    {
        // The flag is raised before dispatch. On the runtime path it lets a page section that is
        // absent from the document be created instead of only being reported as missing.
        if (propName.equals("PageHidden"))
        {
            _pageHiddenPropertyChange = true;
        }

        if (_foregorundCall)
        {
            setPagePropValueToFormatDocument(id, propName, value);
        }
        else
        {
            setPagePropValueToDocument(id, propName, value);
        }
    }

    private void setPagePropValueToDocument(String id, String propName, String value) throws Exception
    {
        // Page properties are applied only when no external group is set; with a group, this
        // method does nothing.
        if (_externalGroup == null)
        {
            PageSection pageSection = null;
            // The template is searched by id when present; otherwise the document's page manager
            // is.
            if (_pageTemplate != null)
            {
                pageSection = _pageTemplate.i(id);
            }
            else
            {
                pageSection = _document.k().getPageManager().d(id);
            }

            if (pageSection == null)
            {
                // A missing section is created only after a PageHidden change has been seen; any
                // other property on an absent page is reported via addNotFound.
                if (_pageHiddenPropertyChange)
                {
                    g info = null;
                    if (_pageTemplate != null)
                    {
                        info = _pageTemplate.h(id);
                    }
                    else
                    {
                        info = _document.f().d(id);
                    }

                    if (info == null)
                    {
                        addNotFound("%Page." + id + "." + propName);
                    }

                    // The new section is built from the page info. It is then added to the body
                    // section and passed to the viewer activity's B().a, and, when a template
                    // exists, it is also added to the template.
                    pageSection = new PageSection(_context, _document.k().getBodySection(), info, false);
                    _document.k().getBodySection().a(pageSection);
                    _document.k().getViewerActivity().B().a(pageSection);

                    if (_pageTemplate != null)
                    {
                        _pageTemplate.a(pageSection);
                    }
                }
                else
                {
                    addNotFound("%Page." + id + "." + propName);
                }
            }

            // The setter is found by name on the section's runtime class; propName "PageHidden"
            // resolves to setPageHidden.
            String methodName = "set" + propName;
            Method method = ReflectionUtility.findMethodByName(pageSection.getClass(), methodName, false);

            // 치환 필드 명에 대한 실제 값을 받은 후 실제 값으로 치환된 텍스트로 변경.
            String stringValue = _documentPropertyConverter.propertyStringConvertToValue(value);
            if (stringValue == null)
            {
                addNotFound(value);
            }

            // _typeConverter turns the converted string into the setter's first parameter type
            // before invoking. Afterwards the same string is also passed to pageSection.a together
            // with CommonUtility.a(propName).
            method.invoke(pageSection, _typeConverter.getValueTypeConvert(method.getParameterTypes()[0], stringValue));
            pageSection.a(CommonUtility.a(propName), stringValue);
        }
    }

    private void setPagePropValueToFormatDocument(String id, String propName, String value) throws Exception
    {
        if (_externalGroup == null)
        {
            // Unlike the runtime path, this path creates no section and does no conversion or
            // reflection; the raw value is handed straight to info.a.
            g info = null;
            if (_pageTemplate != null)
            {
                info = _pageTemplate.h(id);
            }
            else if (_formatDocument.d().f().b(id) == false)
            {
                info = _formatDocument.d(id);
            }

            if (info == null)
            {
                addNotFound("%Page." + id + "." + propName);
            }


            info.a(CommonUtility.a(propName), value);
        }
    }

    @Override
    protected AbstractControl getControlByIdOnRunTime(String id)
    {
        // Precedence is external group, then page template, then the whole document.
        if (_externalGroup != null)
        {
            return _externalGroup.b(id);
        }
        else if (_pageTemplate != null)
        {
            return _pageTemplate.a(id);
        }

        return _document.a(id);
    }

    @Override
    protected ArrayList<c> getControlListByIdOnLoad(String id)
    {
        ArrayList<c> controlInfoArr;
        if (_externalGroup != null)
        {
            // The external-group and template branches wrap their single result in a new list, or
            // return an empty list when nothing is found. The format-document branch returns the
            // list from c(id) as is.
            c info = _externalGroup.a(id);

            if (info != null)
            {
                controlInfoArr = new ArrayList<c>();
                controlInfoArr.add(info);
            }
            else
            {
                controlInfoArr = new ArrayList<c>();
            }
        }
        else if (_pageTemplate != null)
        {
            c info = _pageTemplate.b(id);

            if (info != null)
            {
                controlInfoArr = new ArrayList<c>();
                controlInfoArr.add(info);
            }
            else
            {
                controlInfoArr = new ArrayList<c>();
            }
        }
        else
        {
            controlInfoArr = _formatDocument.c(id);
        }

        return controlInfoArr;
    }
}
