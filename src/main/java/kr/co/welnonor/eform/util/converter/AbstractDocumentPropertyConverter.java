/*
 * Turns a property value expression into a string by recognizing tag kinds in a fixed order:
 * parameter, system, transform, custom-dialog, double- and single-quoted, page-template,
 * page-template count, page and control. Each kind is resolved against the document, and an
 * unrecognized string passes through unchanged. Constructors that take a FormatDocument set
 * _foregorundCall to true, so page and control tags are read from format attributes. The
 * Document-only constructors set it to false and keep the page index and number used for per-page
 * system fields and controls. Subclasses supply the control and transform lookups, and the page
 * and dialog hooks default to returning the tag as is.
 */
package kr.co.welnonor.eform.util.converter;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import kr.co.welnonor.eform.format.FormatDocument;
import kr.co.welnonor.eform.document.Document;
import kr.co.welnonor.eform.document.SystemField;
import kr.co.welnonor.eform.document.control.groupbox.ExternalGroup;
import kr.co.welnonor.eform.document.global.ParamField;
import kr.co.welnonor.eform.template.PageTemplate;
import kr.co.welnonor.eform.util.ControlUtil;

import org.apache.log4j.Logger;

public abstract class AbstractDocumentPropertyConverter {
	protected static Logger Log = null;
	protected int _pageIndex = -1;
	protected int _pageNumber = -1;
	/**
	 * Set by subclass control lookups as a side effect; it tells whether the last control tag read
	 * a CheckSelect value, and callers read it through isCheckBoxValue.
	 */
	protected boolean _checkBoxValue;
	protected FormatDocument _formatDocument;
	protected Document _document;
	private SystemField _systemField;
	protected boolean _foregorundCall;
	protected ExternalGroup _externalGroup;
	protected PageTemplate _pageTemplate;

	public AbstractDocumentPropertyConverter(FormatDocument formatDocument, Document document) {
		_checkBoxValue = false;
		_pageIndex = -1;
		_pageNumber = -1;
		_formatDocument = formatDocument;
		_document = document;
		_systemField = document.getSystemField();
		_foregorundCall = true;
	}

	public AbstractDocumentPropertyConverter(FormatDocument formatDocument, Document document, ExternalGroup externalGroup) {
		_checkBoxValue = false;
		_pageIndex = -1;
		_pageNumber = -1;
		_formatDocument = formatDocument;
		_document = document;
		_systemField = document.getSystemField();
		_foregorundCall = true;
		_externalGroup = externalGroup;
	}

	public AbstractDocumentPropertyConverter(FormatDocument formatDocument, Document document, PageTemplate pageTemplate) {
		_checkBoxValue = false;
		_pageIndex = -1;
		_pageNumber = -1;
		_formatDocument = formatDocument;
		_document = document;
		_systemField = document.getSystemField();
		_foregorundCall = true;
		_pageTemplate = pageTemplate;
	}

	public AbstractDocumentPropertyConverter(Document document, int pageIndex, int pageNumber) {
		_checkBoxValue = false;
		_pageIndex = -1;
		_pageNumber = -1;
		_document = document;
		_systemField = document.getSystemField();
		_foregorundCall = false;
		_pageIndex = pageIndex;
		_pageNumber = pageNumber;
	}

	public AbstractDocumentPropertyConverter(Document document, ExternalGroup externalGroup, int pageIndex,
			int pageNumber) {
		_checkBoxValue = false;
		_pageIndex = -1;
		_pageNumber = -1;
		_document = document;
		_systemField = document.getSystemField();
		_foregorundCall = false;
		_pageIndex = pageIndex;
		_pageNumber = pageNumber;
		_externalGroup = externalGroup;
	}

	public AbstractDocumentPropertyConverter(Document document, PageTemplate pageTemplate, int pageIndex, int pageNumber) {
		_document = document;
		_systemField = _document.getSystemField();
		_foregorundCall = false;
		_pageIndex = pageIndex;
		_pageNumber = pageNumber;
		_pageTemplate = pageTemplate;
	}

	/**
	 * The first matching tag kind wins, so the order of the checks matters. The resulting object,
	 * which may be a String, Boolean, Integer or a control's own value, is turned into a string by
	 * the document's field value converter according to its runtime class. A null result, such as
	 * from a missing parameter field, returns null.
	 */
	public String propertyStringConvertToValue(String propertyString) {
		Object value = propertyString;
		if (ControlUtil.isParamFieldTag(propertyString)) {
			// Example: "%Param.userName%" becomes "Param.userName", and the second segment
			// "userName" names the parameter field.
			propertyString = propertyString.replace("%", "");
			String paramFieldName = propertyString.split("\\.")[1];
			ParamField paramField = _document.getGlobalFields().getParamFields().findParamField(paramFieldName);
			value = paramField != null ? paramField.getValue() : null;
		} else if (ControlUtil.isSystemFieldTag(propertyString)) {
			propertyString = propertyString.replace("%", "");
			String[] taggies = propertyString.split("\\.");

			String sysFieldAttrName = taggies[1];

			// NowDate is formatted from the current clock as "yyyy-MM-dd HH:mm:ss". NowDateField
			// is renamed to NowDate and read from the system field with the current page number
			// instead.
			if ("NowDate".equalsIgnoreCase(sysFieldAttrName)) {
				SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				value = format.format(Calendar.getInstance().getTime());
			} else {
				if ("NowDateField".equalsIgnoreCase(sysFieldAttrName)) {
					taggies[1] = "NowDate";
				}

				value = _systemField.getFieldValue(taggies[1], _pageNumber);
			}
		} else if (ControlUtil.isTransformFieldTag(propertyString)) {
			propertyString = propertyString.replace("%", "");
			String transformFieldAttrName = getTransformFieldValue(propertyString);
			value = transformFieldAttrName;
		} else if (ControlUtil.isCustomDialogTag(propertyString)) {
			value = getCustomDialogPropertyValueFromDocument(propertyString);
		} else if (ControlUtil.isDoubleQuotedTag(propertyString)) {
			// Quoted values drop their first and last characters, so "'abc'" gives abc.
			propertyString = propertyString.substring(1, propertyString.length() - 1);
			value = propertyString;
		} else if (ControlUtil.isSingleQuotedTag(propertyString)) {
			propertyString = propertyString.substring(1, propertyString.length() - 1);
			value = propertyString;
		} else if (ControlUtil.isPageTemplateTag(propertyString)) {
			// A page-template tag gives a Boolean telling whether the named template exists, and a
			// count tag gives an Integer count. Both are turned into strings below.
			value = containsPageTemplate(propertyString);
		} else if (ControlUtil.isPageTemplateCountTag(propertyString)) {
			value = containsPageTemplateCount(propertyString);
		} else if (ControlUtil.isPageTag(propertyString)) {
			if (_foregorundCall) {
				propertyString = getPagePropertyValueFromFormatDocument(propertyString);
				value = propertyString;
			} else {
				value = getPagePropertyValueFromDocument(propertyString);
			}
		} else if (ControlUtil.isControlValueTag(propertyString)) {
			if (_foregorundCall) {
				propertyString = getControlPropertyValueFromFormatDocument(propertyString);
				value = propertyString;
			} else {
				value = getControlPropertyValueFromDocument(propertyString);
			}
		}

		if (value == null) {
			return null;
		}
		return _document.getFieldValueConverter().fieldValueConvertToString(value.getClass(), value);
	}

	private boolean containsPageTemplate(String tagReplaceString) {
		String templateName = ControlUtil.getPageTemplateName(tagReplaceString);

		if (_document.getDocumentBody().getPageTemplateManager().hasPageTemplate(templateName)) {
			return true;
		}

		return false;
	}
	
	/**
	 * Asks the template manager for the count of the template named in the tag.
	 */
	private int containsPageTemplateCount(String tagReplaceString) {
		String templateName = ControlUtil.getPageTemplateName(tagReplaceString);

		return _document.getDocumentBody().getPageTemplateManager().getPageTemplateCount(templateName);
	}

	public boolean isCheckBoxValue() {
		return _checkBoxValue;
	}

	protected String getCustomDialogPropertyValueFromFormatDocument(String propertyString) {
		return propertyString;
	}

	protected abstract Object getControlPropertyValueFromDocument(String paramString);

	protected abstract String getControlPropertyValueFromFormatDocument(String paramString);

	protected abstract String getTransformFieldValue(String paramString);

	protected Object getPagePropertyValueFromDocument(String propertyString) {
		return propertyString;
	}

	protected String getPagePropertyValueFromFormatDocument(String propertyString) {
		return propertyString;
	}

	protected Object getCustomDialogPropertyValueFromDocument(String propertyString) {
		return propertyString;
	}
}
