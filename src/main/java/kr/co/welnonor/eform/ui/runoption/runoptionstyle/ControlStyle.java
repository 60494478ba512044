package kr.co.welnonor.eform.ui.runoption.runoptionstyle;

import android.content.Context;

import kr.co.welnonor.eform.ui.R;
import kr.co.welnonor.eform.ui.runoption.runoptionstyle.control.CameraStyle;
import kr.co.welnonor.eform.ui.runoption.runoptionstyle.control.CheckBoxStyle;
import kr.co.welnonor.eform.ui.runoption.runoptionstyle.control.IdentityCardCameraStyle;
import kr.co.welnonor.eform.ui.runoption.runoptionstyle.control.RadioButtonStyle;

import org.apache.log4j.Logger;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * checkbox, radio, camera 컨트롤에 대해 style을 설정할 수 있는 클래스 입니다./<br>
 * json 또는 규칙 문자열을 받아 ControlStyle객체를 생성합니다./<br>
 * 겂이 지정되어 있지 않은 경우 기본 값을 설정합니다.<br>
 */
public class ControlStyle
{
	private static final Logger Log = Logger.getLogger(ControlStyle.class);

	private Context context = null;
	
	private CheckBoxStyle checkBoxStyle = null;
	private RadioButtonStyle radioButtonStyle = null;
	private CameraStyle cameraStyle = null;
	private IdentityCardCameraStyle identityCardCameraStyle = null;

	/**
	 * json 또는 규칙 문자열  형태의 control style을 파라미터로 받아 ControlStyle 객체를 생성합니다.<br>
	 * @param context	eForm UI의 컨텍스트를 할당합니다.
	 * @param controlStyle	json또는 규칙문자열 형태의 control style이 파라미터값입니다.
	 */
	public ControlStyle(Context context, String controlStyle)
	{
		/**
		 * 필드선언
		 */
		this.context = context;
		JSONObject controlStyleJson = null;
		
		/**
		 * 생성된 필드 값 세팅
		 */
		this.initializeDefaultStyle();

		// controlStyle must not be null, because equals is called on it directly. An empty string
		// keeps all four defaults.
		if(controlStyle.equals("") != true)
		{
			try
			{
				controlStyleJson = new JSONObject(controlStyle);
				
				// A present key replaces only its own style. The nested value is handed as a
				// string to that style class's constructor, and the keys are applied in this
				// order.
				if(!controlStyleJson.isNull("checkbox"))
					this.initializeCheckBoxStyle(controlStyleJson.getString("checkbox"));
				
				if(!controlStyleJson.isNull("radiobutton"))
					this.initializeRadioButtonStyle(controlStyleJson.getString("radiobutton"));
				
				if(!controlStyleJson.isNull("camera"))
					this.initializeCameraStyle(controlStyleJson.getString("camera"));
				
				if(!controlStyleJson.isNull("identity-card-camera"))
					this.initializeIdentityCardCameraStyle(controlStyleJson.getString("identity-card-camera"));
			}
			catch(JSONException e)
			{
				// Only a JSONException is caught, and nothing is reset here. Styles applied from
				// keys read before the failure stay, and the rest keep their defaults.
				Log.error(String.format(this.context.getString(R.string.clip_eform_error_code_0190), controlStyle, e.getMessage()), e);
			}
		}
	}

	/**
	 * Each initializer replaces the whole style object rather than updating the existing one.
	 */
	private void initializeCameraStyle(String cameraStyle)
	{
		this.cameraStyle = new CameraStyle(this.context, cameraStyle);
	}

	private void initializeCheckBoxStyle(String checkBoxStyle)
	{
		this.checkBoxStyle = new CheckBoxStyle(this.context, checkBoxStyle);
	}
	
	private void initializeDefaultStyle()
	{
		this.initializeCheckBoxStyle("");
		this.initializeRadioButtonStyle("");
		this.initializeCameraStyle("");
		this.initializeIdentityCardCameraStyle("");
	}

	private void initializeIdentityCardCameraStyle(String identityCardCameraStyle)
	{
		this.identityCardCameraStyle = new IdentityCardCameraStyle(this.context, identityCardCameraStyle);
	}
	
	private void initializeRadioButtonStyle(String radioButtonStyle)
	{
		this.radioButtonStyle = new RadioButtonStyle(this.context, radioButtonStyle);
	}
	
	/**
	 * 설정된 cameraStyle이 필드에 담겨 있는 CameraStyle 클래스 객체를 반환합니다./<br>
	 * @return cameraStyle 필드에 담겨 있는 CameraStyle 클래스 객체를 반환합니다.
	 */
	public CameraStyle getCameraStyle()
	{
		return this.cameraStyle;
	}
	
	/**
	 * 설정된 checkBoxStyle이 필드에 담겨 있는 CheckBoxStyle 클래스 객체를 반환합니다./<br>
	 * @return checkBoxStyle 필드에 담겨 있는 CheckBoxStyle 클래스 객체를 반환합니다.
	 */
	public CheckBoxStyle getCheckBoxStyle()
	{
		return this.checkBoxStyle;
	}
	
	/**
	 * 설정된 identityCardCameraStyle이 필드에 담겨 있는 IdentityCardCameraStyle 클래스 객체를 반환합니다./<br>
	 * @return identityCardCameraStyle 필드에 담겨 있는 IdentityCardCameraStyle 클래스 객체를 반환합니다.
	 */
	public IdentityCardCameraStyle getIdentityCardCameraStyle()
	{
		return this.identityCardCameraStyle;
	}
	
	/**
	 * 설정된 radioButtonStyle이 필드에 담겨 있는 RadioButtonStyle 클래스 객체를 반환합니다./<br>
	 * @return radioButtonStyle 필드에 담겨 있는 RadioButtonStyle 클래스 객체를 반환합니다.
	 */
	public RadioButtonStyle getRadioButtonStyle()
	{
		return this.radioButtonStyle;
	}
}
