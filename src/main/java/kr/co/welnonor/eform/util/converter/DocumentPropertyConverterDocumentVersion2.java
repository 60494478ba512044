/*
 * Resolves control tags of the form %Control.id.Attribute% for the property converter, and can be
 * scoped to an external group. On the run-time side it finds the built control in the group or the
 * document and reads it through a "get" method found by reflection. On the load side it reads the
 * control's kebab-case attribute from the format document. Transform-field tags are evaluated from
 * the named field's formula for the current page number.
 */
package kr.co.welnonor.eform.util.converter;

import java.lang.reflect.Method;

import kr.co.welnonor.eform.format.element.FormatControl;
import kr.co.welnonor.eform.format.FormatDocument;
import kr.co.welnonor.eform.document.Document;
import kr.co.welnonor.eform.document.control.AbstractControl;
import kr.co.welnonor.eform.document.control.groupbox.ExternalGroup;
import kr.co.welnonor.eform.document.global.TransformField;
import kr.co.welnonor.eform.document.section.BackgroundSection;
import kr.co.welnonor.eform.document.section.FooterSection;
import kr.co.welnonor.eform.document.section.HeaderSection;
import kr.co.welnonor.eform.util.CommonUtility;
import kr.co.welnonor.eform.util.ControlUtil;
import kr.co.welnonor.eform.util.ReflectionUtility;
import kr.co.welnonor.eform.util.TransformFieldValue;

public class DocumentPropertyConverterDocumentVersion2 extends AbstractDocumentPropertyConverter {
	public DocumentPropertyConverterDocumentVersion2(Document document, int pageIndex, int pageNumber) {
		super(document, pageIndex, pageNumber);
		Log = org.apache.log4j.Logger.getLogger(DocumentPropertyConverterDocumentVersion2.class);
	}

	public DocumentPropertyConverterDocumentVersion2(FormatDocument formatDocument, Document document) {
		super(formatDocument, document);
		Log = org.apache.log4j.Logger.getLogger(DocumentPropertyConverterDocumentVersion2.class);
	}

	public DocumentPropertyConverterDocumentVersion2(Document document, ExternalGroup externalGroup, int pageIndex, int pageNumber) {
		super(document, externalGroup, pageIndex, pageNumber);
		Log = org.apache.log4j.Logger.getLogger(DocumentPropertyConverterDocumentVersion2.class);
	}

	public DocumentPropertyConverterDocumentVersion2(FormatDocument formatDocument, Document document, ExternalGroup externalGroup) {
		super(formatDocument, document, externalGroup);
		Log = org.apache.log4j.Logger.getLogger(DocumentPropertyConverterDocumentVersion2.class);
	}

	@Override
	protected Object getControlPropertyValueFromDocument(String tagReplaceString) {
		if (ControlUtil.isControlTag(tagReplaceString) == false) {
			return tagReplaceString;
		}

		Object value = tagReplaceString;
		// Example: "%Control.txtName.Value%" loses its % signs and splits into the kind, the id
		// "txtName" and the attribute "Value", which becomes the getter name getValue.
		String[] taggies = tagReplaceString.replace("%", "").split("\\.");
		String controlId = taggies[1];
		String attrName = taggies[2];
		String methodName = "get" + attrName;

		AbstractControl control = null;
		// A control is looked up inside the external group when one is set, and in the whole
		// document otherwise. A missing control returns the tag unchanged.
		if (_externalGroup != null) {
			control = _externalGroup.findInputControlById(controlId);
		} else {
			control = _document.findControlById(controlId);
		}

		if (control == null) {
			return tagReplaceString;
		}

		// Controls in header, footer and background exist once per page
		if (control.getParentSection() instanceof HeaderSection ||
				control.getParentSection() instanceof FooterSection ||
				control.getParentSection() instanceof BackgroundSection) {
			// Header, footer and background controls are repeated on each page, so the copy on
			// _pageIndex is taken from the same scope that found the control.
			if (_externalGroup != null) {
				control = _externalGroup.findControlOnPage(control.getId(), _pageIndex);
			} else {
				control = _document.findControlOnPage(control.getId(), _pageIndex);
			}
		}

		// A Camera control's value comes from getCameraValue, and reading a CheckSelect value sets
		// the checkbox flag that callers use to interpret the result.
		if (control.getControlType().equalsIgnoreCase("Camera") && methodName.equalsIgnoreCase("getValue")) {
			methodName = "getCameraValue";
		}

		if (control.getControlType().equalsIgnoreCase("CheckSelect") && methodName.equalsIgnoreCase("getValue")) {
			_checkBoxValue = true;
		} else {
			_checkBoxValue = false;
		}

		// A reflection failure is logged and the tag string is returned in place of a value.
		try {
			Method method = ReflectionUtility.findMethodByName(control.getClass(), methodName, false);
			value = method.invoke(control);
		} catch (Exception ex) {
			Log.error("getControlPropertyValueFromDocument 메소드 리플랙션 오류 method name :[" + methodName + "][" + ex.getMessage() + "]", ex);
		}

		return value;
	}

	@Override
	protected String getControlPropertyValueFromFormatDocument(String tagReplaceString) {
		if (ControlUtil.isControlTag(tagReplaceString) == false) {
			return tagReplaceString;
		}

		String[] taggies = tagReplaceString.replace("%", "").split("\\.");
		String controlId = taggies[1];
		String attrName = taggies[2];

		// The load-side lookup always searches the whole format document, even when an external
		// group is set.
		FormatControl formatControl = _formatDocument.findControl(controlId);
		if (formatControl == null) {
			return tagReplaceString;
		}

		String controlType = formatControl.getAttribute("control-type");
		// The attribute name is compared ignoring case, unlike the legacy converter, so "value"
		// and "VALUE" also set the checkbox flag for CheckSelect controls.
		if ((controlType.equals("CheckSelect")) && (attrName.equalsIgnoreCase("Value"))) {
			_checkBoxValue = true;
		} else {
			_checkBoxValue = false;
		}

		attrName = CommonUtility.toKebabCase(attrName);
		String value = formatControl.getAttribute(attrName);

		return value;
	}

	@Override
	protected String getTransformFieldValue(String transformFieldForumlaName) {
		// The second dot segment names the transform field. If that field is not found, the input
		// string is returned as is.
		String formulaName = transformFieldForumlaName.split("\\.")[1];
		TransformField transformField = _document.getGlobalFields().getTransformFields().findTransformField(formulaName);

		if (transformField != null) {
			TransformFieldValue systemFieldValue = new TransformFieldValue(_document, transformField.getFormula(), _pageNumber);
			return systemFieldValue.getValue();
		}

		return transformFieldForumlaName;
	}
}
