/*
 * Resolves version-2 reference expressions to values from controls, page sections and transform
 * fields, reading either the live document or the format document. Expressions are broken up by
 * the inherited getIdAndAttribute, and elements 1 and 2 of its result serve as the id and the
 * attribute. When an external group is set, it scopes control and format lookups, page attribute
 * lookups return null, and transform fields fall back from the group to the document. Live values
 * come from no-argument getters called by reflection. Format values are read with XML attribute
 * keys derived from the Pascal-case attribute name.
 */
package kr.co.welnonor.eform.viewer.util.converter;

import java.lang.reflect.Method;

import kr.co.welnonor.eform.viewer.EFormViewer;
import kr.co.welnonor.eform.viewer.R;
import kr.co.welnonor.eform.viewer.document.complete.control.AbstractControl;
import kr.co.welnonor.eform.viewer.document.complete.control.external.ExternalGroup;
import kr.co.welnonor.eform.viewer.document.complete.global.field.AbstractField;
import kr.co.welnonor.eform.viewer.document.complete.section.BackgroundSection;
import kr.co.welnonor.eform.viewer.document.complete.section.FooterSection;
import kr.co.welnonor.eform.viewer.document.complete.section.HeaderSection;
import kr.co.welnonor.eform.viewer.document.format.AbstractFormat;
import kr.co.welnonor.eform.viewer.finder.DocumentFinder;
import kr.co.welnonor.eform.viewer.util.CommonUtility;
import kr.co.welnonor.eform.viewer.util.ReflectionUtility;
import kr.co.welnonor.eform.viewer.util.RegularExpression;
import kr.co.welnonor.eform.viewer.util.ResourceConverterUtility;

import org.apache.log4j.Logger;

/**
 * 전자식 2.0 버전 컨버터
 */
public class DocumentAttributeValueConverterVer2 extends
		AbstractDocumentAttributeValueConverter {
	private static Logger Log = Logger
			.getLogger(DocumentAttributeValueConverterVer2.class);

	/**
	 * 생성자
	 * @param pageIndex 페이지 인덱스
	 * @param eFormViewer eFormViewer
	 */
	public DocumentAttributeValueConverterVer2(int pageIndex,
			EFormViewer eFormViewer) {
		super(pageIndex, eFormViewer);
	}

	/**
	 * 생성자
	 * @param externalGroup 외부그룹
	 * @param eFormViewer eFormViewer
	 */
	public DocumentAttributeValueConverterVer2(ExternalGroup externalGroup,
			EFormViewer eFormViewer) {
		super(externalGroup, eFormViewer);
	}

	/**
	 * 생성자
	 * @param externalGroup 외부그룹
	 * @param pageIndex 페이지 인덱스
	 * @param pageNumber 페이지 넘버
	 * @param eFormViewer eFormViewer
	 */
	public DocumentAttributeValueConverterVer2(ExternalGroup externalGroup,
			int pageIndex, int pageNumber, EFormViewer eFormViewer) {
		super(externalGroup, pageIndex, pageNumber, eFormViewer);
	}

	/**
	 * 생성자
	 * @param isRepeatSection 반복섹션 여부
	 * @param pageNumber 페이지 넘버
	 * @param pageIndex 페이지 인덱스
	 * @param eFormViewer eFormViewer
	 */
	public DocumentAttributeValueConverterVer2(boolean isRepeatSection,
			int pageNumber, int pageIndex, EFormViewer eFormViewer) {
		super(isRepeatSection, pageNumber, pageIndex, eFormViewer);
	}

	@Override
	protected Object getControlAttributeValueFromDocument(String prevConverted) {
		// Only the version-2 control pattern is accepted here; the format-document control lookup
		// below makes no such check.
		if (RegularExpression
				.isControlDotAttributeRegularExpressionOnDesignerVersion2(prevConverted) == false) {
			return null;
		}

		String matched = prevConverted;

		Object result = null;

		// Element 1 is the control id and element 2 becomes the getter suffix, so an attribute
		// "Value" yields the getter name "getValue".
		String[] split = getIdAndAttribute(matched);
		String controlId = split[1];

        String controlAttribute = "get" + split[2];

		DocumentFinder documentFinder = eFormViewer.getDocumentFinder();
		AbstractControl control = null;
        // When an external group is present it is the only scope searched; the document-wide
        // finder is not consulted if the group lacks the id.
        if (externalGroup != null) {
            control = externalGroup.findControlById(controlId);
        } else {
            control = documentFinder.findControlById(controlId);
        }

		if (control == null) {
			return null;
		}
		
		// control이 다른 섹션에서 생성되었고 header / footer / background 영역에 존재할 경우 치환 예약 구문을 치환하기 위해서 반드시 해당 섹션의 정보가 필요하다.
		// 문제는 전자식에서 header / footer는 한번만 import하기 때문에  control에는 실질적으로 데이터를 넣을 수 없다. 임시방편으로 해당 페이지의 header / footer control을 가져와서 처리한다.
		if(control.getParentSection() instanceof HeaderSection || control.getParentSection() instanceof FooterSection || control.getParentSection() instanceof BackgroundSection) {
            // The first match only identifies a header, footer or background control. Its value is
            // read from the control with the same id in the repeat section at pageIndex, and the
            // method returns null when that page has no such control.
            if (externalGroup != null) {
                control = externalGroup.findControlByIdInSpecificRepeatSection(control.getId(), pageIndex);
            } else {
                control = documentFinder.findControlByIdInSpecificRepeatSection(control.getId(), pageIndex);
            }
            if (control == null) {
                return null;
            }
		}

		// Camera controls report Value through getCameraValue; both the type and the getter name
		// are matched without case.
		if(control.getControlType().equalsIgnoreCase("Camera") && controlAttribute.equalsIgnoreCase("getValue")) {
			controlAttribute = "getCameraValue";
		}

		// The inherited flag is reset before the CheckSelect test so that it reflects only this
		// control; the early null returns above skip the reset.
		isCheckBoxValue = false;
		if(control.getControlType().equalsIgnoreCase("CheckSelect") && controlAttribute.equalsIgnoreCase("getValue")) {
			isCheckBoxValue = true;
		}

		try {
			// The getter is found by name on the runtime class and called with no arguments. Any
			// exception from the lookup or the call is logged with the getter name and message,
			// and null is returned.
			Method method = ReflectionUtility.findMethodByName(control.getClass(), controlAttribute, false);
			result = method.invoke(control);
		} catch(Exception e) {
            String format = ResourceConverterUtility.getStringById(eFormViewer.getContext(), R.string.clip_eform_error_code_0114);
            Log.error(String.format(format, controlAttribute, e.getMessage()), e);
		}

		return result;
	}

	@Override
	protected String getControlAttributeValueFromFormatDocument(
			String prevConverted) {
		String matched = prevConverted;

		String result = null;

		// No pattern check precedes the split, so the array from getIdAndAttribute needs at least
		// three elements, or indexing throws.
		String[] split = getIdAndAttribute(matched);
		String controlId = split[1];
		String controlAttribute = split[2];

		AbstractFormat controlFormat = null;
        // With an external group, the format is taken from the group regardless of pageIndex;
        // otherwise the format document is searched at pageIndex.
        if (externalGroup != null) {
            controlFormat = externalGroup.findFormatControlById(controlId);
        } else {
            controlFormat = eFormViewer.getFormatDocumentFinder().findFormatControlByIdFromFormatDocument(controlId, pageIndex);
        }

		if(controlFormat != null) {
			// The Pascal-case attribute is converted to its XML key form before both the
			// CheckSelect test and the value lookup.
			String realControlAttribute = CommonUtility.convertPascalNameToXmlAttributeName(controlAttribute);
			isCheckBoxValue = false;
			String formatControlType = controlFormat.findAttributeValueByKey("control-type");
			if(formatControlType != null && formatControlType.equals("CheckSelect") && realControlAttribute.equalsIgnoreCase("Value")) {
				isCheckBoxValue = true;
			}
			result = controlFormat.findAttributeValueByKey(realControlAttribute);
		} else {
			// A missing format is logged with the control id, and the result stays null.
			String format =ResourceConverterUtility.getStringById(eFormViewer.getContext(), R.string.clip_eform_error_code_0075);
			Log.error(String.format(format, controlId));
		}

		return result;
	}

	@Override
	protected String getPageAttributeValueFromFormatDocument(String prevConverted) {
		String matched = prevConverted;

		String result = null;

		String[] split = getIdAndAttribute(matched);
		String sectionId = split[1];
		String pageAttribute = split[2];

		// Page sections are not resolved inside an external group; the result is null and nothing
		// is logged.
		if (externalGroup != null) {
			return null;
		}

		// The page section is found by its string id, and the attribute name is converted to its
		// XML key form, as in the control path.
		AbstractFormat controlFormat = eFormViewer.getFormatDocumentFinder().findFormatPageSectionById(sectionId);
		if(controlFormat != null) {
			result = controlFormat.findAttributeValueByKey(CommonUtility.convertPascalNameToXmlAttributeName(pageAttribute));
		} else {
			String format = ResourceConverterUtility.getStringById(eFormViewer.getContext(), R.string.clip_eform_error_code_0077);
			Log.error(String.format(format, sectionId));
		}

		return result;
	}

	@Override
	protected String getTransformFieldValueFromDocument(String prevConverted) {
		String matched = prevConverted;

		AbstractField field = null;
		String formatValue = null;

        // The external group's field set is checked first, then the document's set, so a group
        // field hides a document field with the same name.
        if (externalGroup != null) {
            field = externalGroup.getTransformFieldSet().findFieldByName(matched);
            if (field == null) {
                field = eFormViewer.getDocumentFinder().findTransformFieldSet()
                        .findFieldByName(matched);
            }
        } else {
            field = eFormViewer.getDocumentFinder().findTransformFieldSet()
                    .findFieldByName(matched);
        }
		if (field != null) {
			// The field's raw value is converted for pageNumber; an unknown field name returns
			// null.
			formatValue = new TransformFieldValueConverter(field.getValue(),
					pageNumber, eFormViewer).convert();
		}
		return formatValue;
	}
}
