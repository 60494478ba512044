/*
 * Resolves legacy control tags of the form controlId.Attribute, without a kind prefix, for the
 * property converter. On the run-time side it reads the value from the built control through a
 * getter. On the load side it reads the matching kebab-case attribute of the format control.
 * Transform-field tags are evaluated from the formula of the named transform field for the current
 * page number.
 */
package kr.co.welnonor.eform.util.converter;

import java.lang.reflect.Method;

import kr.co.welnonor.eform.format.element.FormatControl;
import kr.co.welnonor.eform.format.FormatDocument;
import kr.co.welnonor.eform.document.Document;
import kr.co.welnonor.eform.document.control.AbstractControl;
import kr.co.welnonor.eform.document.global.TransformField;
import kr.co.welnonor.eform.document.section.BackgroundSection;
import kr.co.welnonor.eform.document.section.FooterSection;
import kr.co.welnonor.eform.document.section.HeaderSection;
import kr.co.welnonor.eform.util.CommonUtility;
import kr.co.welnonor.eform.util.ControlUtil;
import kr.co.welnonor.eform.util.ReflectionUtility;
import kr.co.welnonor.eform.util.TransformFieldValue;

public class DocumentPropertyConverterDocumentVersion1 extends AbstractDocumentPropertyConverter {
	public DocumentPropertyConverterDocumentVersion1(Document document, int pageIndex, int pageNumber) {
		super(document, pageIndex, pageNumber);
		Log = org.apache.log4j.Logger.getLogger(DocumentPropertyConverterDocumentVersion1.class);
	}

	public DocumentPropertyConverterDocumentVersion1(FormatDocument formatDocument, Document document) {
		super(formatDocument, document);
		Log = org.apache.log4j.Logger.getLogger(DocumentPropertyConverterDocumentVersion1.class);
	}

	@Override
	protected Object getControlPropertyValueFromDocument(String tagReplaceString) {
		// Anything that is not a legacy control tag is returned unchanged. For a legacy tag, the
		// first segment is the control id and the second names the getter, so "txtName.Value"
		// calls getValue.
		if (ControlUtil.isLegacyControlTag(tagReplaceString) == false) {
			return tagReplaceString;
		}
		Object value = tagReplaceString;
		String[] taggies = tagReplaceString.split("\\.");
		String controlId = taggies[0];
		String attrName = taggies[1];
		String methodName = "get" + attrName;
		AbstractControl control = _document.findControlById(controlId);
		if (control == null) {
			return tagReplaceString;
		}

		// Controls in header, footer and background exist once per page
		if (control.getParentSection() instanceof HeaderSection ||
				control.getParentSection() instanceof FooterSection ||
				control.getParentSection() instanceof BackgroundSection) {
			// A control in a header, footer or background is swapped for its copy on the page at
			// _pageIndex, so the value read belongs to the page being processed.
			control = _document.findControlOnPage(control.getId(), _pageIndex);
		}
		
		// A Camera control's value is read through getCameraValue instead of getValue.
		if (control.getControlType().equalsIgnoreCase("Camera") && methodName.equalsIgnoreCase("getValue")) {
			methodName = "getCameraValue";
		}
		
		if (control.getControlType().equalsIgnoreCase("CheckSelect") && methodName.equalsIgnoreCase("getValue")) {
			_checkBoxValue = true;
		} else {
			_checkBoxValue = false;
		}

		// When the getter cannot be found or throws, the error is logged and the tag string itself
		// is returned as the value.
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
		if (ControlUtil.isLegacyControlTag(tagReplaceString) == false) {
			return tagReplaceString;
		}

		String[] taggies = tagReplaceString.split("\\.");
		String controlId = taggies[0];
		String attrName = taggies[1];
		String value = null;

		FormatControl formatControl = _formatDocument.findControl(controlId);
		if (formatControl == null) {
			return tagReplaceString;
		}

		String controlType = formatControl.getAttribute("control-type");
		// Here both comparisons are case-sensitive, so only the exact attribute "Value" on a
		// "CheckSelect" control sets the checkbox flag.
		if ((controlType.equals("CheckSelect")) && (attrName.equals("Value"))) {
			_checkBoxValue = true;
		} else {
			_checkBoxValue = false;
		}
		attrName = CommonUtility.toKebabCase(attrName);

		value = formatControl.getAttribute(attrName);

		return value;
	}

	@Override
	protected String getTransformFieldValue(String transformFieldForumlaName) {
		// The caller has already removed the % signs, so "Transform.total" gives the formula name
		// "total". An unknown name returns the input unchanged.
		String formulaName = transformFieldForumlaName.split("\\.")[1];
		TransformField transformField = _document.getGlobalFields().getTransformFields().findTransformField(formulaName);

		if (transformField != null) {
			TransformFieldValue systemFieldValue = new TransformFieldValue(_document, transformField.getFormula(), _pageNumber);
			return systemFieldValue.getValue();
		}

		return transformFieldForumlaName;
	}
}
