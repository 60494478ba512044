/*
 * Resolves expressions of the form "id.Attribute" to values under the first designer format,
 * reading either live document objects or the format document. Each override splits the expression
 * at dots and uses only the first two parts. Control lookups search the external group when one is
 * set, otherwise the viewer's DocumentFinder. A control found in a header, footer or background
 * section is swapped for the control with the same id in the repeat section at pageIndex. Live
 * values come from a no-argument getter called by reflection, and format values come from an
 * attribute key. Both control paths rewrite the inherited isCheckBoxValue flag once they reach a
 * control or control format.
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
 * 버전 1 컨버터. 자세한 설명은 부모 클래스를 참조
 */
public class DocumentAttributeValueConverterVer1 extends AbstractDocumentAttributeValueConverter{
	private static Logger Log = Logger.getLogger(DocumentAttributeValueConverterVer1.class);

	/**
	 * 생성자
	 * @param pageIndex 페이지 인덱스
	 * @param eFormViewer eFormViewer
	 */
	public DocumentAttributeValueConverterVer1(int pageIndex, EFormViewer eFormViewer) {
		super(pageIndex, eFormViewer);
	}

	/**
	 * 생성자
	 * @param externalGroup 외부 그룹
	 * @param eFormViewer eFormViewer
	 */
	public DocumentAttributeValueConverterVer1(ExternalGroup externalGroup,
			EFormViewer eFormViewer) {
		super(externalGroup, eFormViewer);
	}

	/**
	 * 생성자
	 * @param externalGroup 외부 그룹
	 * @param pageIndex 페이지 인덱스
	 * @param pageNumber 페이지 번호
	 * @param eFormViewer eFormViewer
	 */
	public DocumentAttributeValueConverterVer1(ExternalGroup externalGroup,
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
	public DocumentAttributeValueConverterVer1(boolean isRepeatSection,
			int pageNumber, int pageIndex, EFormViewer eFormViewer) {
		super(isRepeatSection, pageNumber, pageIndex, eFormViewer);
	}

	//문서완성본에서 컨트롤 속성값을 가져오는 함수이다. (Ver1 형식)
	@Override
	protected Object getControlAttributeValueFromDocument(String prevConverted) {
		// Only text that passes the version-1 control.attribute pattern is resolved; anything else
		// yields null before any lookup.
		if (RegularExpression.isControlDotAttributeRegularExpressionOnDesignerVersion1(prevConverted) == false) {
			return null;
		}

		String matched = prevConverted;

		Object result = null;

		// Splits on every dot and keeps parts 0 and 1, so "Name1.Value" gives id "Name1" and
		// getter name "getValue"; any part after a second dot is ignored.
		String[] split = matched.split("\\.");
		String controlId = split[0];
		String controlAttribute = "get" + split[1];

		DocumentFinder documentFinder = eFormViewer.getDocumentFinder();
		AbstractControl control = null;
        // When an external group is present it is the only scope searched; the document-wide
        // finder is not used as a fallback.
        if (externalGroup != null) {
            control = externalGroup.findControlById(controlId);
        } else {
            control = documentFinder.findControlById(controlId);
        }

		if(control == null) {
			return null;
		}

		// control이 다른 섹션에서 생성되었고 header / footer / background 영역에 존재할 경우 치환 예약 구문을 치환하기 위해서 반드시 해당 섹션의 정보가 필요하다.
		// 문제는 전자식에서 header / footer는 한번만 import하기 때문에  control에는 실질적으로 데이터를 넣을 수 없다. 임시방편으로 해당 페이지의 header / footer control을 가져와서 처리한다.
		if(control.getParentSection() instanceof HeaderSection || control.getParentSection() instanceof FooterSection || control.getParentSection() instanceof BackgroundSection) {
			// The first match is used only to detect its section type. The value is then read from
			// the control with the same id inside the repeat section at pageIndex, and null is
			// returned if that page has no such control.
			if(externalGroup != null) {
				control = externalGroup.findControlByIdInSpecificRepeatSection(control.getId(), pageIndex);
			} else {
				control = documentFinder.findControlByIdInSpecificRepeatSection(control.getId(), pageIndex);
			}
			if(control == null) {
				return null;
			}
		}

		// Camera controls answer Value through getCameraValue instead of getValue; both the type
		// and the getter name are compared without case.
		if(control.getControlType().equalsIgnoreCase("Camera") && controlAttribute.equalsIgnoreCase("getValue")) {
			controlAttribute = "getCameraValue";
		}

		// The inherited flag is cleared before the test, so a CheckSelect result from an earlier
		// lookup does not carry into this one; the early null returns above leave the flag as it
		// was.
		isCheckBoxValue = false;
		if(control.getControlType().equalsIgnoreCase("CheckSelect") && controlAttribute.equalsIgnoreCase("getValue")) {
			isCheckBoxValue = true;
		}

		try {
			// The getter is looked up by name on the runtime class and invoked with no arguments.
			// Any exception during lookup or invocation is logged with the getter name and
			// message, and the result stays null.
			Method method = ReflectionUtility.findMethodByName(control.getClass(), controlAttribute, false);
			result = method.invoke(control);
		} catch(Exception e) {
            String format = ResourceConverterUtility.getStringById(eFormViewer.getContext(), R.string.clip_eform_error_code_0114);
            Log.error(String.format(format, controlAttribute, e.getMessage()), e);
		}
		return result;
	}

	@Override
	protected String getControlAttributeValueFromFormatDocument(String prevConverted) {
		// Applies the same version-1 pattern check as the live-document lookup; text that does not
		// match gives null.
		if (RegularExpression.isControlDotAttributeRegularExpressionOnDesignerVersion1(prevConverted) == false) {
			return null;
		}

		String matched = prevConverted;

		String result = null;

		String[] split = matched.split("\\.");
		String controlId = split[0];
		// The attribute keeps its Pascal-case form at this point and is converted to the XML
		// attribute name only after a format is found.
		String controlAttribute = split[1];

		// This lookup ignores externalGroup and searches the format document at pageIndex only.
		AbstractFormat controlFormat = eFormViewer.getFormatDocumentFinder().findFormatControlByIdFromFormatDocument(controlId, pageIndex);

		if(controlFormat != null) {
			// The control-type attribute is compared exactly against "CheckSelect", but the
			// converted attribute name is compared without case.
			String realControlAttribute = CommonUtility.convertPascalNameToXmlAttributeName(controlAttribute);
			isCheckBoxValue = false;
			String formatControlType = controlFormat.findAttributeValueByKey("control-type");
			if(formatControlType != null && formatControlType.equals("CheckSelect") && realControlAttribute.equalsIgnoreCase("Value")) {
				isCheckBoxValue = true;
			}
			result = controlFormat.findAttributeValueByKey(realControlAttribute);
		} else {
            // When no format is found, the control id is logged and null is returned.
            String format = ResourceConverterUtility.getStringById(eFormViewer.getContext(), R.string.clip_eform_error_code_0075);
            Log.error(String.format(format, controlId));
		}
		return result;
	}

	@Override
	protected String getPageAttributeValueFromFormatDocument(String prevConverted) {

		String matched = prevConverted;

		String result = null;

		String[] split = matched.split("\\.");
		// Spaces and tabs are removed, then the first five characters and the last one are
		// dropped. For instance, a first part " page( 2 )" cleans to "page(2)", and substring(5,
		// 6) leaves "2". The remainder must parse as an integer, or parseInt throws
		// NumberFormatException, which this method does not catch.
		String sectionId = split[0].replace(" ", "").replace("\t", "");
		sectionId = sectionId.substring(5, sectionId.length() - 1);
		// Unlike the control path, the page attribute name is only trimmed and is used directly as
		// the format key, with no Pascal-case conversion.
		String pageAttribute = split[1].trim();

		AbstractFormat controlFormat = eFormViewer.getFormatDocumentFinder().findFormatPageSectionOnDesignerVersion1(Integer.parseInt(sectionId));

		if(controlFormat != null) {
			result = controlFormat.findAttributeValueByKey(pageAttribute);
		} else {
			String format = ResourceConverterUtility.getStringById(eFormViewer.getContext(), R.string.clip_eform_error_code_0077);
			Log.error(String.format(format, sectionId));
		}
		return result;
	}

	@Override
	protected String getTransformFieldValueFromDocument(String prevConverted) {
		String matched = prevConverted;

		String formatValue = null;
		// The whole expression is used as the field name in the document's transform field set. A
		// field that is found has its value converted for pageNumber, and an unknown name gives
		// null.
		AbstractField field = eFormViewer.getDocumentFinder().findTransformFieldSet().findFieldByName(matched);
		if(field != null) {
			formatValue = new TransformFieldValueConverter(field.getValue(), pageNumber, eFormViewer).convert();
		}
		return formatValue;
	}
}
