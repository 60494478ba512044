/*
 * Applies dynamic property changes written as tags such as %Control.id.Prop%, %Page.id.Prop% or
 * %CustomDialog.id.Prop% to one of three scopes: an external group, a page template or the whole
 * document. The tag-string overloads check the tag kind and split out the id and property name,
 * then hand off to the id/name overloads. Those overloads find the target and either write a
 * format attribute (when _foregroundCall is set) or call a "set" method found by reflection.
 * Values pass first through the version 2.5 property converter and then through the type
 * converter. A target that cannot be found is recorded with addNotFound; a page change from an
 * external group throws.
 */
package kr.co.welnonor.eform.util.condition.dynamic;

import android.content.Context;

import java.lang.reflect.Method;
import java.util.ArrayList;

import kr.co.welnonor.eform.format.element.FormatControl;
import kr.co.welnonor.eform.format.element.FormatPage;
import kr.co.welnonor.eform.format.FormatDocument;
import kr.co.welnonor.eform.document.Document;
import kr.co.welnonor.eform.document.control.AbstractControl;
import kr.co.welnonor.eform.document.control.groupbox.ExternalGroup;
import kr.co.welnonor.eform.document.global.CustomDialog;
import kr.co.welnonor.eform.document.section.PageSection;
import kr.co.welnonor.eform.template.PageTemplate;
import kr.co.welnonor.eform.util.CommonUtility;
import kr.co.welnonor.eform.util.ControlUtil;
import kr.co.welnonor.eform.util.ReflectionUtility;
import kr.co.welnonor.eform.util.converter.DocumentPropertyConverterDocumentVersion2_5;

public class DynamicChangePropertiesDocumentVersion2_5 extends AbstractDynamicChangeProperties {
	/**
	 * Each constructor passes its arguments to the base class and builds a version 2.5 converter
	 * from the same document, scope and page values, so value tags are resolved in the same scope
	 * the changes are written to.
	 */
	public DynamicChangePropertiesDocumentVersion2_5(Context context, Document document, String tagReplaceString, int pageIndex, int pageNumber) {
		super(context, document, tagReplaceString, pageIndex, pageNumber);
		Log = org.apache.log4j.Logger.getLogger(DynamicChangePropertiesDocumentVersion2_5.class);
		_documentPropertyConverter = new DocumentPropertyConverterDocumentVersion2_5(document, pageIndex, pageNumber);
	}

	public DynamicChangePropertiesDocumentVersion2_5(Context context, FormatDocument formatDocument, Document document, String tagReplaceString) {
		super(context, formatDocument, document, tagReplaceString);
		Log = org.apache.log4j.Logger.getLogger(DynamicChangePropertiesDocumentVersion2_5.class);
		_documentPropertyConverter = new DocumentPropertyConverterDocumentVersion2_5(formatDocument, document);
	}

	public DynamicChangePropertiesDocumentVersion2_5(Context context, Document document, PageTemplate pageTemplate, String tagReplaceString, int pageIndex, int pageNumber) {
		super(context, document, pageTemplate, tagReplaceString, pageIndex, pageNumber);
		Log = org.apache.log4j.Logger.getLogger(DynamicChangePropertiesDocumentVersion2_5.class);
		_documentPropertyConverter = new DocumentPropertyConverterDocumentVersion2_5(document, pageTemplate, pageIndex, pageNumber);
	}

	public DynamicChangePropertiesDocumentVersion2_5(Context context, FormatDocument formatDocument, Document document, PageTemplate pageTemplate) {
		super(context, formatDocument, document, pageTemplate);
		Log = org.apache.log4j.Logger.getLogger(DynamicChangePropertiesDocumentVersion2_5.class);
		_documentPropertyConverter = new DocumentPropertyConverterDocumentVersion2_5(formatDocument, document, pageTemplate);
	}

	public DynamicChangePropertiesDocumentVersion2_5(Context context, Document document, ExternalGroup externalGroup, String tagReplaceString, int pageIndex, int pageNumber) {
		super(context, document, externalGroup, tagReplaceString, pageIndex, pageNumber);
		Log = org.apache.log4j.Logger.getLogger(DynamicChangePropertiesDocumentVersion2_5.class);
		_documentPropertyConverter = new DocumentPropertyConverterDocumentVersion2_5(document, externalGroup, pageIndex, pageNumber);
	}

	public DynamicChangePropertiesDocumentVersion2_5(Context context, FormatDocument formatDocument, Document document, ExternalGroup externalGroup) {
		super(context, formatDocument, document, externalGroup);
		Log = org.apache.log4j.Logger.getLogger(DynamicChangePropertiesDocumentVersion2_5.class);
		_documentPropertyConverter = new DocumentPropertyConverterDocumentVersion2_5(formatDocument, document, externalGroup);
	}

	@Override
	protected void setCustomDialogPropValue(String tagReplaceString, String propertyValue) throws Exception {
		// A tag of the wrong kind is recorded as not found and nothing is changed, so a bad tag
		// does not stop the remaining changes.
		if (ControlUtil.isCustomDialogTag(tagReplaceString) == false) {
			addNotFound(tagReplaceString);
			return;
		}

		// Example: "%CustomDialog.dlgA.Title%" becomes "CustomDialog.dlgA.Title", which splits
		// into the kind, the id "dlgA" and the property "Title"; the id and property are trimmed
		// before use.
		tagReplaceString = tagReplaceString.replace("%", "");
		String[] taggies = tagReplaceString.split("\\.");
		String customDialogId = taggies[1].trim();
		String propertyName = taggies[2].trim();

		setCustomDialogPropValue(customDialogId, propertyName, propertyValue);
	}

	@Override
	public void setCustomDialogPropValue(String customDialogId, String propertyName, String propertyValue) throws Exception {
		// The dialog is looked up in the narrowest scope that is set: the external group first,
		// then the page template, and the document's global fields only when neither is set.
		CustomDialog customDialog = null;

		if (_externalGroup != null) {
			customDialog = _externalGroup.getCustomDialogs().findCustomDialog(customDialogId);
		} else if (_pageTemplate != null) {
			customDialog = _pageTemplate.getCustomDialogs().findCustomDialog(customDialogId);
		} else {
			customDialog = _document.getGlobalFields().getCustomDialogs().findCustomDialog(customDialogId);
		}

		if (customDialog == null) {
			addNotFound("%CustomDialog." + customDialogId + "." + propertyName + "%");
			return;
		}

		// The property name picks the setter, so "Title" becomes setTitle. The raw value is
		// resolved by the converter, which handles parameter, system-field, quoted and other tags,
		// and is then converted to the setter's first parameter type before the call.
		String methodName = "set" + propertyName;
		Method method = ReflectionUtility.findMethodByName(customDialog.getClass(), methodName, false);
		String convertedPropertyValue = _documentPropertyConverter.propertyStringConvertToValue(propertyValue);

		if (convertedPropertyValue == null) {
			addNotFound(propertyValue);
		}

		Object value = _typeConverter.getValueTypeConvert(method.getParameterTypes()[0], convertedPropertyValue);
		method.invoke(customDialog, value);
	}

	@Override
	protected void setControlPropValue(String tagReplaceString, String propertyValue) throws Exception {
		if (ControlUtil.isControlTag(tagReplaceString) == false) {
			addNotFound(tagReplaceString);
			return;
		}

		tagReplaceString = tagReplaceString.replace("%", "");
		String[] taggies = tagReplaceString.split("\\.");
		String controlId = taggies[1].trim();
		String propertyName = taggies[2].trim();

		setControlPropValue(controlId, propertyName, propertyValue);
	}

	@Override
	public void setControlPropValue(String controlId, String propertyName, String propertyValue) throws Exception {
		// Writes go to the format model's attributes when _foregroundCall is set, and otherwise to
		// the built document objects.
		if (_foregroundCall) {
			setControlPropValueToFormatDocument(controlId, propertyName, propertyValue);
		} else {
			setControlPropValueToDocument(controlId, propertyName, propertyValue);
		}
	}

	@Override
	protected void setPagePropValue(String tagReplaceString, String propertyValue) throws Exception {
		if (ControlUtil.isPageTag(tagReplaceString) == false) {
			addNotFound(tagReplaceString);
			return;
		}

		tagReplaceString = tagReplaceString.replace("%", "");
		String[] taggies = tagReplaceString.split("\\.");
		String pageId = taggies[1].trim();
		String propertyName = taggies[2].trim();

		setPagePropValue(pageId, propertyName, propertyValue);
	}

	@Override
	public void setPagePropValue(String pageId, String propertyName, String propertyValue) throws Exception {
		// Pages cannot be changed from an external group, so any page tag used there stops the
		// whole change with an exception that carries the rebuilt tag.
		if (_externalGroup != null) {
			String tagReplaceString = String.format("%%Page.%s.%s%%", pageId, propertyName);
			throw new Exception("외부 사용자 정의 컨트롤에서 페이지의 정보를 변경할 수 없습니다.[" + tagReplaceString + "]");
		}

		// This only ever sets the flag to true. setPagePropValueToDocument reads the flag to
		// decide whether a page with no section yet may be created.
		boolean isPageHiddenProperty = propertyName.equals("PageHidden");
		if (isPageHiddenProperty) {
			_pageHiddenPropertyChange = isPageHiddenProperty;
		}

		// Properties that change the order of input controls mark the input control view for a
		// refresh.
		boolean isPageOrderChanged = isAffectInputControlOrder(propertyName);
		if (isPageOrderChanged) {
			_inputControlViewRefresh = true;
		}

		if (_foregroundCall) {			
			setPagePropValueToFormatDocument(pageId, propertyName, propertyValue);
		} else {
			setPagePropValueToDocument(pageId, propertyName, propertyValue);
		}
	}

	/**
	 * Finds the live PageSection in the page template, or else in the document's page manager,
	 * then applies the value through its setter and mirrors it into the page attributes.
	 */
	private void setPagePropValueToDocument(String pageId, String propertyName, String propertyValue) throws Exception {
		if (_externalGroup != null) {
			return;
		}
		PageSection page = null;
		if (_pageTemplate != null) {
			page = _pageTemplate.findSection(pageId);
		} else {
			page = _document.getDocumentBody().getPageManager().findPageSection(pageId);
		}

		if (page == null) {
			// A hidden page that was never created gets created now so it can be shown
			if (_pageHiddenPropertyChange) {
				FormatPage formatPage = null;
				if (_pageTemplate != null) {
					formatPage = _pageTemplate.findFormatPage(pageId);
				} else {
					formatPage = _document.getFormatPages().findFormatPage(pageId);
				}

				if (formatPage == null) {
					addNotFound("%Page." + pageId + "." + propertyName + "%");
					return;
				}

				// The new section is added to the body section, to the viewer's section manager
				// and, when a template is in use, to the template, so that later lookups and the
				// viewer can find it.
				page = new PageSection(_context, _document.getDocumentBody().getBodySection(), formatPage);

				_document.getDocumentBody().getBodySection().addSection(page);
				_document.getDocumentBody().getViewerActivity().getSectionManager().addSection(page);
				
				if(_pageTemplate != null) {
					_pageTemplate.addSection(page);
				}
			} else {
				addNotFound("%Page." + pageId + "." + propertyName);
				return;
			}
		}

		// As with dialogs, "set" plus the property name picks the setter by reflection, and the
		// value is converted to that setter's first parameter type.
		String methodName = "set" + propertyName;
		Method method = ReflectionUtility.findMethodByName(page.getClass(), methodName, false);
		String convertedPropertyValue = _documentPropertyConverter.propertyStringConvertToValue(propertyValue);

		if (convertedPropertyValue == null) {
			addNotFound(propertyValue);
		}

		Object value = _typeConverter.getValueTypeConvert(method.getParameterTypes()[0], convertedPropertyValue);
		method.invoke(page, value);

		// The converted value is also stored as a page attribute under the toKebabCase form of the
		// property name, alongside the setter call.
		String attributeName = CommonUtility.toKebabCase(propertyName);
		page.setPageAttribute(attributeName, convertedPropertyValue);
	}

	/**
	 * On the format side only an attribute is written, and it holds the raw property value;
	 * nothing is converted here.
	 */
	private void setPagePropValueToFormatDocument(String pageId, String propertyName, String propertyValue) throws Exception {
		if (_externalGroup != null) {
			return;
		}
		FormatPage formatPage = null;
		if (_pageTemplate != null) {
			formatPage = _pageTemplate.findFormatPage(pageId);
		} else {
			// Without a template, the format page is fetched only when the format info's page map
			// does not contain the id. When the map does contain it, formatPage stays null and the
			// tag is recorded as not found.
			if (_formatDocument.getFormatInfo().getPageMap().containsPage(pageId) == false) {
				formatPage = _formatDocument.getPage(pageId);
			}
		}

		if (formatPage == null) {
			addNotFound("%Page." + pageId + "." + propertyName + "%");
			return;
		}

		String attributeName = CommonUtility.toKebabCase(propertyName);
		formatPage.setAttribute(attributeName, propertyValue);
	}

	@Override
	protected AbstractControl getControlByIdOnRunTime(String controlId) {
		AbstractControl control = null;
		if (_externalGroup != null) {
			control = _externalGroup.findInputControlById(controlId);
		} else if (_pageTemplate != null) {
			control = _pageTemplate.findControlById(controlId);
		} else {
			control = _document.findControlById(controlId);
		}

		return control;
	}

	@Override
	protected ArrayList<FormatControl> getControlListByIdOnLoad(String controlId) {
		ArrayList<FormatControl> list = new ArrayList<FormatControl>();
		if (_externalGroup != null) {
			FormatControl formatControl = _externalGroup.findControlById(controlId);

			if (formatControl != null) {
				list.add(formatControl);
			}
		} else if (_pageTemplate != null) {
			FormatControl formatControl =  _pageTemplate.findFormatControl(controlId);
			
			if (formatControl != null) {
				list.add(formatControl);
			}
		} else {
			list = _formatDocument.findControlList(controlId);
		}

		return list;
	}

	@Override
	protected void setControlPropValueToFormatDocument(String controlId, String propertyName, String propertyValue) throws Exception {
		// An empty list means no control has this id, so the change is recorded as not found and
		// nothing is written.
		ArrayList<FormatControl> formatControlList = getControlListByIdOnLoad(controlId);

		if (formatControlList.size() == 0) {
			addNotFound("%Control." + controlId + "." + propertyName);
			return;
		}

		String attributeName = CommonUtility.toKebabCase(propertyName);
		// Every format control with the id gets the attribute. Setting "value" in any letter case
		// also marks the control as protecting the user's entry value.
		for (FormatControl formatControl : formatControlList) {
			formatControl.setAttribute(attributeName, propertyValue);
			if (attributeName.equalsIgnoreCase("value")) {
				formatControl.setAttribute("is-protecting-user-entry-value", "True");
			}
		}

		// Only the first matching control also receives the value as its primary attribute.
		FormatControl formatControl = formatControlList.get(0);
		formatControl.setPrimaryAttribute(attributeName, propertyValue);
	}
}
