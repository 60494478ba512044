package kr.co.welnonor.eform.ui.runoption;

import android.content.Context;

import kr.co.welnonor.eform.information.RunOption;
import kr.co.welnonor.eform.ui.R;

import org.apache.log4j.Logger;
import org.json.JSONObject;

/**
 * Finger Touch를 막는 옵션 정보 생성 클래스/<br>
 * eForm 실행인터페이스(eFormMainView)에 setRunOption 메소드 파라미터값으로 사용하는/<br>
 * RunOption 클래스에 setPreventFingerTouchEvent("{"pen-drawing": true|false, "signature": true|false}")를 설정하여 Finger Touch를 막을 수 있습니다./<br>
 * JSON의 형식은 다음과 같습니다./<br>
 * {
 *    "pen-drawing": [boolean], // 그림 판의 펜으로 그리기 실행 시 Finger Touch로 그림ㅅ판 실행을 막습니다.
 *    "signature": [boolean] // 그림 판의 사인으로 그리기 실행 시 Finger Touch로 그림판 실행을 막습니다.
 * }<br>
 */

public class PreventingFingerTouchOption
{
	private static final Logger Log = Logger.getLogger(PreventingFingerTouchOption.class);
	
	private JSONObject preventFingerEventJson = null;
	private Context context = null;
	private RunOption runOption = null;
	private boolean preventSignatureFingerEvent = false;
	private boolean preventPenDrawingFingerEvent = false;
	
	/**
	 * eForm 실행인터페이스(eFormMainView)에 setRunOption 메소드 파라미터값으로 사용하는 /<br>
	 * RunOption 클래스에 setPreventFingerTouchEvent 메소드 파라미터값으로/<br>
	 * 사용하는 JSON 또는 규칙이 있는 문자열 데이터로 생성합니다./<br>
	 * @param context	eForm UI의 컨텍스트를 할당합니다.
	 * @param runOption	eForm실행인터페이스(eFormMainView)에 setRunOption 메소드 파라미터값으로 사용하는 RunOption 클래스 객체를 할당합니다.
	 */
	public PreventingFingerTouchOption(Context context, RunOption runOption)
	{
		this.context = context;
		this.runOption = runOption;
		this.initializeDefaultOption();
		
		// runOption must not be null, since it is read here outside the try. A null or empty
		// string leaves both options false.
		String preventFingerTouchEvent = runOption.getPreventFingerTouchEvent();

		if(preventFingerTouchEvent != null && preventFingerTouchEvent.equals("") != true)
		{
			try
			{
				this.preventFingerEventJson = new JSONObject(preventFingerTouchEvent);
				
				// Each key is optional, and a missing key or JSON null keeps that option false.
				// The keys are read independently, so {"signature": true} alone sets only the
				// signature option.
				if(!this.preventFingerEventJson.isNull("signature"))
				{
					this.preventSignatureFingerEvent = this.preventFingerEventJson.getBoolean("signature");
				}
				
				if(!this.preventFingerEventJson.isNull("pen-drawing"))
				{
					this.preventPenDrawingFingerEvent = this.preventFingerEventJson.getBoolean("pen-drawing");
				}
			}
			catch(Exception e)
			{
				// The reset makes a failure all-or-nothing. If "signature" was already set to true
				// and "pen-drawing" then fails to parse, both options end up false.
				Log.error(String.format(this.context.getString(R.string.clip_eform_error_code_0131), preventFingerTouchEvent, e.getMessage()), e);
				this.initializeDefaultOption();
			}
		}
	}

	private void initializeDefaultOption()
	{
		this.preventSignatureFingerEvent = false;
		this.preventPenDrawingFingerEvent = false;
	}

	/**
	 * RunOption에 setPreventFingerTouchEvent 메소드 파라미터값으로/<br>
	 * 사용하는 JSON의 데이터로 생성한 PreventingFingerTouchOption에서\/<br>
	 * "pen-drawing"명의 값을 가져오는 메소드입니다.<br>
	 * @return "pen-drawing" true / false, true 시 그림 판의 펜으로 그리기 실행 시 Finger Touch로 그림판 실행을 막습니다.
	 */
	public boolean isPreventPenDrawingFingerEvent()
	{
		return this.preventPenDrawingFingerEvent;
	}
	
	/**
	 * RunOption에 setPreventFingerTouchEvent 메소드 파라미터값으로/<br>
	 * 사용하는 JSON의 데이터로 생성한 PreventingFingerTouchOption에서 "signature"명의 값을 가져오는 메소드입니다.<br>
	 * @return true / false, true 시 그림 판의 사인으로 그리기 실행 시 Finger Touch로 그림판 실행을 막습니다.
	 */
	public boolean isPreventSignatureFingerEvent()
	{
		return this.preventSignatureFingerEvent;
	}
}
