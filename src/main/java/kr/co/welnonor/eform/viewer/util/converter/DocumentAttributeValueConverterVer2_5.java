/*
 * Resolves version-2 reference expressions for controls, custom dialogs, page sections and
 * transform fields, reading the live document or the format document. Each lookup picks one scope
 * in a fixed order: an external group if set, else a page template if set, else the viewer's
 * document or format finder. Transform fields additionally fall back to the document's field set.
 * Ids and attribute names come from elements 1 and 2 of getIdAndAttribute's result. Live values
 * are read by reflectively calling a no-argument getter, and format values by an XML key converted
 * from the Pascal-case name. Page attributes are not resolved inside an external group.
 */
package kr.co.welnonor.eform.viewer.util.converter;

import java.lang.reflect.Method;

import kr.co.welnonor.eform.viewer.EFormViewer;
import kr.co.welnonor.eform.viewer.R;
import kr.co.welnonor.eform.viewer.document.complete.control.AbstractControl;
import kr.co.welnonor.eform.viewer.document.complete.control.external.ExternalGroup;
import kr.co.welnonor.eform.viewer.document.complete.global.CustomDialog;
import kr.co.welnonor.eform.viewer.document.complete.global.field.AbstractField;
import kr.co.welnonor.eform.viewer.document.complete.section.BackgroundSection;
import kr.co.welnonor.eform.viewer.document.complete.section.FooterSection;
import kr.co.welnonor.eform.viewer.document.complete.section.HeaderSection;
import kr.co.welnonor.eform.viewer.document.complete.section.PageSection;
import kr.co.welnonor.eform.viewer.document.format.AbstractFormat;
import kr.co.welnonor.eform.viewer.finder.DocumentFinder;
import kr.co.welnonor.eform.viewer.pagetemplate.PageTemplate;
import kr.co.welnonor.eform.viewer.util.CommonUtility;
import kr.co.welnonor.eform.viewer.util.ReflectionUtility;
import kr.co.welnonor.eform.viewer.util.RegularExpression;
import kr.co.welnonor.eform.viewer.util.ResourceConverterUtility;

import org.apache.log4j.Logger;

/**
 * 버전 2.5 컨버터. 페이지 템플릿과 커스텀 다이얼로그, 페이지 속성값 조회를 지원한다.
 */
public class DocumentAttributeValueConverterVer2_5 extends
		AbstractDocumentAttributeValueConverter {
	private static Logger Log = Logger
			.getLogger(DocumentAttributeValueConverterVer2_5.class);

	/**
	 * 생성자
	 * @param pageIndex 페이지 인덱스
	 * @param eFormViewer eFormViewer
	 */
	public DocumentAttributeValueConverterVer2_5(int pageIndex,
			EFormViewer eFormViewer) {
		super(pageIndex, eFormViewer);
	}

	/**
	 * 생성자
	 * @param externalGroup 외부그룹
	 * @param eFormViewer eFormViewer
	 */
	public DocumentAttributeValueConverterVer2_5(ExternalGroup externalGroup,
			EFormViewer eFormViewer) {
		super(externalGroup, eFormViewer);
	}

	/**
	 * 생성자
	 * @param externalGroup 외부 그룹
	 * @param isRepeatSection 반복섹션 여부
	 * @param pageIndex 페이지 인덱스
	 * @param pageNumber 페이지 넘버
	 * @param eFormViewer eFormViewer
	 */
	public DocumentAttributeValueConverterVer2_5(ExternalGroup externalGroup,
			boolean isRepeatSection, int pageIndex, int pageNumber,
			EFormViewer eFormViewer) {
		// Parameters run pageIndex then pageNumber here, which is the reverse of the constructor
		// that starts with isRepeatSection.
		super(externalGroup, isRepeatSection, pageIndex, pageNumber, eFormViewer);
	}

	/**
	 * 생성자
	 * @param isRepeatSection 반복섹션 여부
	 * @param pageNumber 페이지 넘버
	 * @param pageIndex 페이지 인덱스
	 * @param eFormViewer eFormViewer
	 */
	public DocumentAttributeValueConverterVer2_5(boolean isRepeatSection,
			int pageNumber, int pageIndex, EFormViewer eFormViewer) {
		super(isRepeatSection, pageNumber, pageIndex, eFormViewer);
	}

	/**
	 * 생성자
	 * @param pageTemplate 페이지 템플릿
	 * @param eFormViewer eFormViewer
	 */
	public DocumentAttributeValueConverterVer2_5(PageTemplate pageTemplate,
			EFormViewer eFormViewer) {
		// A page template becomes the lookup scope whenever no external group is set.
		super(pageTemplate, eFormViewer);
	}

	/**
	 * 생성자
	 * @param pageTemplate 페이지 템플릿
	 * @param isRepeatSection 반복섹션 여부
	 * @param pageIndex 페이지 인덱스
	 * @param pageNumber 페이지 넘버
	 * @param eFormViewer eFormViewer
	 */
	public DocumentAttributeValueConverterVer2_5(PageTemplate pageTemplate,
			boolean isRepeatSection, int pageIndex, int pageNumber,
			EFormViewer eFormViewer) {
		super(pageTemplate, isRepeatSection, pageIndex, pageNumber, eFormViewer);
	}

	@Override
	protected Object getControlAttributeValueFromDocument(String prevConverted) {
		// Only text matching the version-2 control pattern is resolved; anything else returns null
		// before any lookup.
		if (RegularExpression
				.isControlDotAttributeRegularExpressionOnDesignerVersion2(prevConverted) == false) {
			return null;
		}

		String matched = prevConverted;

		Object result = null;

		// Element 1 is the control id and element 2 the getter suffix, so an attribute "Value"
		// becomes "getValue".
		String[] split = getIdAndAttribute(matched);
		String controlId = split[1];

		String controlAttribute = "get" + split[2];

		AbstractControl control = null;
		DocumentFinder documentFinder = eFormViewer.getDocumentFinder();
		// Scope order is external group, then page template, then the document-wide finder. There
		// is no fallback to a later scope when the chosen one lacks the id.
		if (externalGroup != null) {
			control = externalGroup.findControlById(controlId);
		} else {
			if (pageTemplate != null) {
				control = pageTemplate.findControlById(controlId);
			} else {
				control = documentFinder.findControlById(controlId);
			}
		}

		if (control == null) {
			return null;
		}

		// control이 다른 섹션에서 생성되었고 header / footer / background
		// 영역에 존재할 경우 치환 예약 구문을 치환하기 위해서 반드시 해당 섹션의 정보가 필요하다.
		// 문제는 전자식에서 header / footer는 한번만 import하기 때문에 control에는 실질적으로 데이터를 넣을 수
		// 없다. 임시방편으로 해당 페이지의 header / footer control을 가져와서 처리한다.
		if (control.getParentSection() instanceof HeaderSection || control.getParentSection() instanceof FooterSection
				||

				control.getParentSection() instanceof BackgroundSection) {
			// The lookup at pageIndex uses the external group or the document finder, never the
			// page template, even when the first match came from the template. If that page has no
			// control with the id, null is returned.
			if (externalGroup != null) {
				control = externalGroup.findControlByIdInSpecificRepeatSection(control.getId(), pageIndex);
			} else {
				control = documentFinder.findControlByIdInSpecificRepeatSection(control.getId(), pageIndex);
			}
			if (control == null) {
				return null;
			}
		}

		// Both Camera and IdentityCardCamera controls answer Value through getCameraValue.
		if (control.getControlType().equalsIgnoreCase("Camera") && controlAttribute.equalsIgnoreCase("getValue")) {
			controlAttribute = "getCameraValue";
		} else if (control.getControlType().equalsIgnoreCase("IdentityCardCamera") && controlAttribute.equalsIgnoreCase("getValue")) {
			controlAttribute = "getCameraValue";
		}

		// The inherited flag is reset before the CheckSelect test so that it describes only this
		// control; the early returns above leave it unchanged.
		isCheckBoxValue = false;
		if (control.getControlType().equalsIgnoreCase("CheckSelect") && controlAttribute.equalsIgnoreCase("getValue")) {
			isCheckBoxValue = true;
		}

		try {
			// Any exception from finding or invoking the getter is logged with its name and
			// message, and the result stays null.
			Method method = ReflectionUtility.findMethodByName(control.getClass(), controlAttribute, false);
			result = method.invoke(control);
		} catch (Exception e) {
			String format = ResourceConverterUtility.getStringById(eFormViewer.getContext(), R.string.clip_eform_error_code_0114);
			Log.error(String.format(format, controlAttribute, e.getMessage()), e);
		}

		return result;
	}

	@Override
	protected String getControlAttributeValueFromFormatDocument(String prevConverted) {
		String matched = prevConverted;

		String result = null;

		// No pattern check is made here, so the split result needs at least three elements, or
		// indexing throws.
		String[] split = getIdAndAttribute(matched);
		String controlId = split[1];
		String controlAttribute = split[2];

		AbstractFormat controlFormat = null;
		// Uses the same scope order as the live-document control lookup; only the final branch
		// depends on pageIndex.
		if (externalGroup != null) {
			controlFormat = externalGroup.findFormatControlById(controlId);
		} else {
			if (pageTemplate != null) {
				controlFormat = pageTemplate.findFormatControlById(controlId);
			} else {
				controlFormat = eFormViewer.getFormatDocumentFinder()
						.findFormatControlByIdFromFormatDocument(controlId, pageIndex);
			}
		}

		if (controlFormat != null) {
			// The converted XML key is used both for the CheckSelect test and for reading the
			// value; control-type is compared exactly, and the key without case.
			String realControlAttribute = CommonUtility
					.convertPascalNameToXmlAttributeName(controlAttribute);
			isCheckBoxValue = false;
			String formatControlType = controlFormat
					.findAttributeValueByKey("control-type");
			if (formatControlType != null
					&& formatControlType.equals("CheckSelect")
					&& realControlAttribute.equalsIgnoreCase("Value")) {
				isCheckBoxValue = true;
			}
			result = controlFormat.findAttributeValueByKey(realControlAttribute);
		} else {
			// A missing format is logged with the control id, and null is returned.
			String format = ResourceConverterUtility.getStringById(
					eFormViewer.getContext(),
					R.string.clip_eform_error_code_0075);
			Log.error(String.format(format, controlId));
		}

		return result;
	}

	@Override
	protected Object getCustomDialogAttributeValueFromDocument(
			String prevConverted) {
		String matched = prevConverted;

		Object result = null;

		// Element 1 is the dialog id and element 2 the getter suffix, so an attribute "Title"
		// would call getTitle.
		String[] split = getIdAndAttribute(matched);
		String customDialogId = split[1];

		String dialogAttribute = "get" + split[2];

		CustomDialog customDialog = null;

		// Dialogs come from the external group's or page template's own dialog set, and otherwise
		// from the document finder; there is no fallback between these sources.
		if (externalGroup != null) {
			customDialog = externalGroup.getCustomDialogs()
					.findCustomDialogById(customDialogId);
		} else {
			if (pageTemplate != null) {
				customDialog = pageTemplate.getCustomDialogs().findCustomDialogById(customDialogId);
			} else {
				customDialog = eFormViewer.getDocumentFinder()
						.findCustomDialogById(customDialogId);
			}
		}

		// An unknown dialog id returns the original expression text rather than null, unlike the
		// control and page lookups in this class.
		if (customDialog == null) {
			return matched;
		}

		try {
			// Failures are logged with the same message resource as control getters, and the
			// result stays null.
			Method method = ReflectionUtility.findMethodByName(
					customDialog.getClass(), dialogAttribute, false);
			result = method.invoke(customDialog);
		} catch (Exception e) {
			String format = ResourceConverterUtility.getStringById(
					eFormViewer.getContext(),
					R.string.clip_eform_error_code_0114);
			Log.error(String.format(format, dialogAttribute, e.getMessage()), e);
		}

		return result;
	}

	@Override
	protected String getCustomDialogAttributeValueFromFormatDocument(
			String prevConverted) {
		String matched = prevConverted;

		String result = null;

		String[] split = getIdAndAttribute(matched);
		String customDialogId = split[1];
		String dialogAttribute = split[2];

		// Format dialogs are scoped the same way as live dialogs: group, then template, then the
		// format document finder.
		AbstractFormat controlFormat = null;
		if (externalGroup != null) {
			controlFormat = externalGroup
					.findFormatCustomDialogById(customDialogId);
		} else {
			if (pageTemplate != null) {
				controlFormat = pageTemplate.findFormatCustomDialogById(customDialogId);
			} else {
				controlFormat = eFormViewer.getFormatDocumentFinder()
						.findFormatCustomDialogById(customDialogId);
			}
		}

		if (controlFormat != null) {
			// The Pascal-case attribute is converted to its XML key before lookup; a missing key
			// gives whatever findAttributeValueByKey returns.
			result = controlFormat.findAttributeValueByKey(CommonUtility
					.convertPascalNameToXmlAttributeName(dialogAttribute));
		} else {
			// Logged with the same message resource used for a missing page section, filled with
			// the dialog id.
			String format = ResourceConverterUtility.getStringById(
					eFormViewer.getContext(),
					R.string.clip_eform_error_code_0077);
			Log.error(String.format(format, customDialogId));
		}

		return result;
	}

	@Override
	protected Object getPageAttributeValueFromDocument(String prevConverted) {
		// Every percent sign in the expression is removed before splitting; the other lookups here
		// pass the expression through unchanged.
		String matched = prevConverted.replace("%", "");

		String[] split = getIdAndAttribute(matched);
		String sectionId = split[1];
		String pageAttributeName = "get" + split[2];

		// Page sections are not resolved inside an external group, so null is returned without
		// logging.
		if (externalGroup != null) {
			return null;
		}

		PageSection pageSection = null;
		if (pageTemplate != null) {
			// The section is found by string id in the page template when one is set, otherwise in
			// the whole document.
			pageSection = pageTemplate.findPageSectionById(sectionId);
		} else {
			pageSection = eFormViewer.getDocumentFinder().findPageSectionById(
					sectionId);
		}

		if (pageSection == null) {
			return null;
		}

		Object result = null;

		try {
			// A failing getter is logged under a page-attribute message resource distinct from the
			// control one, and null is returned.
			Method method = ReflectionUtility.findMethodByName(
					pageSection.getClass(), pageAttributeName, false);
			result = method.invoke(pageSection);
		} catch (Exception e) {
			String format = ResourceConverterUtility.getStringById(
					eFormViewer.getContext(),
					R.string.clip_eform_error_code_0124);
			Log.error(String.format(format, pageAttributeName, e.getMessage()),
					e);
		}

		return result;
	}

	@Override
	protected String getPageAttributeValueFromFormatDocument(
			String prevConverted) {
		String matched = prevConverted;

		String result = null;

		String[] split = getIdAndAttribute(matched);
		String sectionId = split[1];
		String pageAttribute = split[2];

		// As with live page sections, an external group yields null without any lookup or log.
		if (externalGroup != null) {
			return null;
		}

		AbstractFormat controlFormat = null;
		// The page template's format is used when present; there is no fallback to the format
		// document if the template lacks the section.
		if (pageTemplate != null) {
			controlFormat = pageTemplate.findFormatPageSectionById(sectionId);
		} else {
			controlFormat = eFormViewer.getFormatDocumentFinder()
					.findFormatPageSectionById(sectionId);
		}
		if (controlFormat != null) {
			// The attribute is converted from Pascal case to its XML key before lookup.
			result = controlFormat.findAttributeValueByKey(CommonUtility
					.convertPascalNameToXmlAttributeName(pageAttribute));
		} else {
			String format = ResourceConverterUtility.getStringById(
					eFormViewer.getContext(),
					R.string.clip_eform_error_code_0077);
			Log.error(String.format(format, sectionId));
		}

		return result;
	}

	@Override
	protected String getTransformFieldValueFromDocument(String prevConverted) {
		String matched = prevConverted;

		AbstractField field = null;
		String formatValue = null;

		// The group's field set is checked first, then the document's set; the page-template
		// branch below falls back in the same way.
		if (externalGroup != null) {
			field = externalGroup.getTransformFieldSet()
					.findFieldByName(matched);
			if (field == null) {
				field = eFormViewer.getDocumentFinder()
						.findTransformFieldSet().findFieldByName(matched);
			}
		} else {
			if (pageTemplate != null) {
				field = pageTemplate.getTransformFieldSet().findFieldByName(
						matched);
				if (field == null) {
					field = eFormViewer.getDocumentFinder()
							.findTransformFieldSet().findFieldByName(matched);
				}
			} else {
				field = eFormViewer.getDocumentFinder()
						.findTransformFieldSet().findFieldByName(matched);
			}
		}

		if (field != null) {
			// The field's raw value is converted for pageNumber; no matching field leaves the
			// result null.
			formatValue = new TransformFieldValueConverter(field.getValue(),
					pageNumber, eFormViewer).convert();
		}
		return formatValue;
	}
}
