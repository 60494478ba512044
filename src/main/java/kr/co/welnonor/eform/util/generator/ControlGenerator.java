package kr.co.welnonor.eform.util.generator;

import android.content.Context;

import java.lang.reflect.Constructor;
import java.util.HashMap;

import kr.co.welnonor.eform.format.element.FormatControl;
import kr.co.welnonor.eform.document.control.AbstractControl;
import kr.co.welnonor.eform.document.section.AbstractSectionContainingControl;

import org.apache.log4j.Logger;

/**
 * 
 *
 * Control 생성 Generator. 
 * 
 */
public class ControlGenerator {

	private static Logger Log = Logger.getLogger(ControlGenerator.class);

	/**
	 * Control의 패키지 명
	 */
	private static final String CONTROL_PACKAGE = "kr.co.welnonor.eform.document.control.";
	
	/**
	 * Object 생성시 필요한 클래스의 기본정보를 담은 HashMap
	 */
	private static final HashMap<String,String> CLASS_INFO_MAP;
	
	static {
		// Keys are exact control-type values and must equal the simple class name, because the
		// class name is package plus type. For example, "CheckBox" loads
		// kr.co.welnonor.eform.document.control.checkbox.CheckBox. A new control type needs an
		// entry here.
		CLASS_INFO_MAP = new HashMap<String,String>();
		CLASS_INFO_MAP.put("InlineLabel", CONTROL_PACKAGE + "label.");
		CLASS_INFO_MAP.put("TextContents", CONTROL_PACKAGE + "label.");
		CLASS_INFO_MAP.put("InlineTextEdit", CONTROL_PACKAGE + "textedit.");
		CLASS_INFO_MAP.put("MultilineTextEdit", CONTROL_PACKAGE + "textedit.");
		CLASS_INFO_MAP.put("CheckSelect", CONTROL_PACKAGE + "checkbox.");
		CLASS_INFO_MAP.put("CheckBox", CONTROL_PACKAGE + "checkbox.");
		CLASS_INFO_MAP.put("SignatureInput", CONTROL_PACKAGE + "signature.");
		CLASS_INFO_MAP.put("ImageBox", CONTROL_PACKAGE + "image.");
		CLASS_INFO_MAP.put("Camera", CONTROL_PACKAGE + "image.");
		CLASS_INFO_MAP.put("IdentityCardCamera", CONTROL_PACKAGE + "image.");
		CLASS_INFO_MAP.put("LineShape", CONTROL_PACKAGE + "shape.");
		CLASS_INFO_MAP.put("RectangleShape", CONTROL_PACKAGE + "shape.");
		CLASS_INFO_MAP.put("GroupBox", CONTROL_PACKAGE + "groupbox.");
		CLASS_INFO_MAP.put("ExternalGroup", CONTROL_PACKAGE + "groupbox.");
		CLASS_INFO_MAP.put("RadioSelect", CONTROL_PACKAGE + "radio.");
		CLASS_INFO_MAP.put("RadioButton", CONTROL_PACKAGE + "radio.");
		CLASS_INFO_MAP.put("BarCode", CONTROL_PACKAGE + "barcode.");
		CLASS_INFO_MAP.put("TBarCode", CONTROL_PACKAGE + "barcode.");
		CLASS_INFO_MAP.put("DataMatrix", CONTROL_PACKAGE + "barcode.");
		CLASS_INFO_MAP.put("QrCode", CONTROL_PACKAGE + "barcode.");
		CLASS_INFO_MAP.put("TableLayout", CONTROL_PACKAGE + "table.");
		CLASS_INFO_MAP.put("DropDownSelect", CONTROL_PACKAGE + "combo.");
		CLASS_INFO_MAP.put("DatePicker", CONTROL_PACKAGE + "date.");
		CLASS_INFO_MAP.put("PopupHelper", CONTROL_PACKAGE + "popup.");
		CLASS_INFO_MAP.put("MediaPlayer", CONTROL_PACKAGE + "media.");
		CLASS_INFO_MAP.put("FingerPrintScaner", CONTROL_PACKAGE + "external.");
	}

	/**
	 * 컨트롤의 클래스를 생성하여 리턴한다.
	 * 
	 * @param context 안드로이드의 컨택스트
	 * @param f 컨트롤의 포맷 정보
	 * @param sectionContainingControl 컨트롤이 포함되어 있는 섹션
	 * @param parent 상위 컨트롤
	 * @return 컨트롤 인스턴스, 생성 실패 시 null
	 */
	public static final AbstractControl createControl(Context context, FormatControl f, 
			AbstractSectionContainingControl sectionContainingControl , AbstractControl parent){
		
		String controlType = f.getAttribute("control-type");
		try{
			
			// An unknown or missing type maps to null, so the name starts with "null".
			// Class.forName then throws, and null is returned.
			Class<?> loadedClass = Class.forName(CLASS_INFO_MAP.get(controlType) + controlType);
			
			// Every control class needs a public constructor with exactly these four parameter
			// types, because getConstructor finds only public ones.
			Constructor<?> constructor = loadedClass.getConstructor(new Class[] {Context.class, FormatControl.class,
					AbstractSectionContainingControl.class , AbstractControl.class});
			
			// An exception thrown inside the constructor arrives wrapped in
			// InvocationTargetException and is logged below, so the caller gets null.
			return (AbstractControl) constructor.newInstance(context, f, sectionContainingControl, parent);
		}catch(Exception e){
			Log.error("ControlGenerator createControl 에러 발생. control type ["+controlType+"] , control id ["+f.getAttribute("id")+"] , ["+ e.getMessage() +"]", e);
		}
		
		return null;
	}
}
