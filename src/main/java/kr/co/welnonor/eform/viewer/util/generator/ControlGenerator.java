package kr.co.welnonor.eform.viewer.util.generator;

import java.lang.reflect.Constructor;
import java.util.HashMap;

import kr.co.welnonor.eform.viewer.R;
import kr.co.welnonor.eform.viewer.document.complete.control.AbstractControl;
import kr.co.welnonor.eform.viewer.document.complete.section.AbstractSectionContainControl;
import kr.co.welnonor.eform.viewer.document.format.form.FormatControl;
import kr.co.welnonor.eform.viewer.util.ResourceConverterUtility;

import org.apache.log4j.Logger;

/**
 * -----------------------------------------------------------------------------------
 * 클래스의 사용 목적 -----------------------------------------------------------------------------------
 * - 컨트롤을 생성하는 기능을 가진 Factory Class 입니다. - 문서의 각 컨트롤 정보를 가지고 해당 객체를 생성하고 리턴해 줍니다.
 * 
 * -----------------------------------------------------------------------------------
 * 클래스의 구현 특징 및 방법 -----------------------------------------------------------------------------------
 * - 컨트롤 타입 정보를 이용해서 CLASS_INFO_MAP에 설정되어 있는 해당 컨트롤의 패키지명을 알아 냅니다. - 패키지명과
 * 컨트롤 타입으로 클래스명을 만들어 해당 컨트롤 객체를 생성합니다. - 해당 컨트롤 객체를 리턴합니다.
 * 
 */

public class ControlGenerator
{
	/**
	 * Log4j를 로드한다.
	 */
	private static Logger Log = Logger.getLogger(ControlGenerator.class);
	
	/**
	 * 컨트롤의 패키지명
	 */
	private static final String CONTROL_PACKAGE = "kr.co.welnonor.eform.viewer.document.complete.control.";
	
	/**
	 * 각 컨트롤 타입별 패키지명을 담고 있는 HashMap 변수
	 */
	private static final HashMap<String, String> CLASS_INFO_MAP = new HashMap<String, String>();
	
	// 1. 컨트롤 클래스 정보를 초기화를 해준다.
	static
	{
		CLASS_INFO_MAP.put("BarCode", CONTROL_PACKAGE + "barcode.");              // 바코드 컨트롤
		CLASS_INFO_MAP.put("TBarCode", CONTROL_PACKAGE + "barcode.");             // 선형 바코드 컨트롤
		CLASS_INFO_MAP.put("DataMatrix", CONTROL_PACKAGE + "barcode.");   // 데이터매트릭스 컨트롤
		CLASS_INFO_MAP.put("QrCode", CONTROL_PACKAGE + "barcode.");               // QrCode 컨트롤
		CLASS_INFO_MAP.put("Camera", CONTROL_PACKAGE + "camera.");                // 카메라 컨트롤
		CLASS_INFO_MAP.put("IdentityCardCamera", CONTROL_PACKAGE + "camera.");    // 신분증인식카메라 컨트롤
		CLASS_INFO_MAP.put("CheckSelect", CONTROL_PACKAGE + "checkselect.");              // 체크박스 컨트롤
		CLASS_INFO_MAP.put("CheckBox", CONTROL_PACKAGE + "checkselect.");                   // 체크박스 컨트롤
		CLASS_INFO_MAP.put("DropDownSelect", CONTROL_PACKAGE + "dropdownselect."); // 드랍다운 컨트롤
		CLASS_INFO_MAP.put("ExternalGroup", CONTROL_PACKAGE + "external.");                 // 외부 컨트롤, 파셜 컨트롤
		CLASS_INFO_MAP.put("FingerPrintScaner", CONTROL_PACKAGE + "fingerprint.");        // 지문스캐너 컨트롤
		CLASS_INFO_MAP.put("GroupBox", CONTROL_PACKAGE + "groupbox.");            // 그룹박스 컨트롤
		CLASS_INFO_MAP.put("ImageBox", CONTROL_PACKAGE + "image.");               // 이미지 컨트롤
		CLASS_INFO_MAP.put("InlineLabel", CONTROL_PACKAGE + "label.");            				// 라벨 컨트롤
		CLASS_INFO_MAP.put("TextContents", CONTROL_PACKAGE + "label.");            			// 텍스트 컨텐츠 컨트롤
		CLASS_INFO_MAP.put("MediaPlayer", CONTROL_PACKAGE + "mediaplayer.");    // 멀티미디어 컨트롤
		CLASS_INFO_MAP.put("DatePicker", CONTROL_PACKAGE + "picker.");                            // 날짜선택 컨트롤	
		CLASS_INFO_MAP.put("PopupHelper", CONTROL_PACKAGE + "popuphelper.");                                    // 팝업 헬퍼 컨트롤
		CLASS_INFO_MAP.put("RadioSelect", CONTROL_PACKAGE + "radioselect.");              // 라디오박스 컨트롤
		CLASS_INFO_MAP.put("RadioButton", CONTROL_PACKAGE + "radioselect.");              // 라디오박스 컨트롤
		CLASS_INFO_MAP.put("LineShape", CONTROL_PACKAGE + "shape.");                              // 선 컨트롤
		CLASS_INFO_MAP.put("RectangleShape", CONTROL_PACKAGE + "shape.");                         // 사각형 컨트롤
		CLASS_INFO_MAP.put("SignatureInput", CONTROL_PACKAGE + "signature.");     // 전자서명 컨트롤
		CLASS_INFO_MAP.put("TableLayout", CONTROL_PACKAGE + "table.");                                  // 표 컨트롤
		CLASS_INFO_MAP.put("InlineTextEdit", CONTROL_PACKAGE + "textedit.");        // 텍스에디트 컨트롤(단일라인)
		CLASS_INFO_MAP.put("MultilineTextEdit", CONTROL_PACKAGE + "textedit.");   // 텍스에디트 컨트롤(다중라인)
	}
	
	/**
	 * 컨트롤 객체 생성하여 리턴한다.<br>
	 * control-type 속성값에 CLASS_INFO_MAP의 패키지명을 붙여 만든 클래스명으로 객체를 생성하고 리턴한다.<br>
	 * 
	 * @param formatControl
	 * 		FormatControl 객체
	 * @param sectionContainControl
	 * 		컨트롤을 포함하는 섹션 컨트롤
	 * @param parentControl
	 * 		부모 컨트롤
	 * @return
	 * 		controlType에 해당하는 AbstractControl 객체를 반환한다. 생성할 수 없으면 null을 반환한다.<br>
	 */
	public static AbstractControl createControl(FormatControl formatControl, AbstractSectionContainControl sectionContainControl, AbstractControl parentControl)
	{
		// 1. 컨트롤 타입을 확인한다.
		String controlType = formatControl.findAttributeValueByKey("control-type");
		
		if (controlType == null)
		{
			return null;
		}
		
		AbstractControl control = null;
		
		try
		{
			// 2. Class 객체 생성
			Class<?> controlClass = Class.forName(CLASS_INFO_MAP.get(controlType) + controlType);
			
			// 3. 생성자 매개변수 타입 설정
			Class<?>[] classTypes = new Class<?>[] {FormatControl.class, AbstractSectionContainControl.class, AbstractControl.class};
			
			// 4. 생성자 객체 가져오기
			Constructor<?> constructor = controlClass.getConstructor(classTypes);
			
			// 5. 컨트롤을 생성한다.
			control = (AbstractControl)(constructor.newInstance(formatControl, sectionContainControl, parentControl));
		}
		catch (Exception e)
		{
			// 6. 컨트롤을 생성할 수 없을 시에는 에러 메시지를 로깅한다.
			String errorMessage = String.format(ResourceConverterUtility.getStringById(sectionContainControl.getEFormViewer().getContext(), R.string.clip_eform_error_code_0083), controlType, formatControl.findAttributeValueByKey("id"), e.getMessage());
			Log.error(errorMessage, e);
		}
		
		return control;
	}
}
