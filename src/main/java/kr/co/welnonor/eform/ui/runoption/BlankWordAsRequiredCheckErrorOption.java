package kr.co.welnonor.eform.ui.runoption;

import android.content.Context;

import kr.co.welnonor.eform.information.RunOption;
import kr.co.welnonor.eform.ui.R;

import org.apache.log4j.Logger;
import org.json.JSONObject;

/**
 * 필수 체크 엘리멘트를 검사하기 위해/<br>
 * eForm 실행인터페이스(eFormMainView)에 setRunOption 메소드 파라미터값으로 사용하는/<br>
 * RunOption 클래스에 setBlankWordAsRequiredCheckError 메소드 파라미터값으로사용하는 JSON을 담아/<br>
 * 생성하는 클래스입니다./<br>
 * JSON의 형식은 다음과 같습니다./<br>
 * {
 *    "drop-down-select": [boolean]
 * }<br>
 */

public class BlankWordAsRequiredCheckErrorOption
{
	private static final Logger Log = Logger.getLogger(BlankWordAsRequiredCheckErrorOption.class);
	
	private JSONObject blankWordAsRequiredCheckErrorJson = null;
	private Context context = null;
	private RunOption runOption = null;
	private boolean dropDownSelectCheck = false;
	
	/**
	 * eForm 실행인터페이스(eFormMainView)에 setRunOption 메소드 파라미터값으로 사용하는/<br>
	 * RunOption 클래스에 setBlankWordAsRequiredCheckError 메소드 파라미터값으로/<br>
	 * 사용하는 JSON 또는 규칙이 있는 문자열을 파라미터값으로/<br>
	 * RunOption 클래스 객체를 가져와 객체를 생성합니다./<br>
	 * object받아 BlankWordAsRequiredCheckErrorOption객체를 생성합니다.<br>
	 * @param context eForm UI의 컨텍스트를 할당합니다.
	 * @param runOption eForm실행인터페이스(eFormMainView)에 setRunOption 메소드 파라미터값으로 사용하는 RunOption 클래스 객체를
	 */
	public BlankWordAsRequiredCheckErrorOption(Context context, RunOption runOption)
	{
		this.context = context;
		this.runOption = runOption;
		this.initializeDefaultOption();
		
		// runOption must not be null, since it is read here outside the try. A null or empty
		// string keeps the check off.
		String blankWordAsRequiredCheckError = runOption.getBlankWordValueAsRequiredCheckError();

		if(blankWordAsRequiredCheckError != null && blankWordAsRequiredCheckError.equals("") != true)
		{
			try
			{
				this.blankWordAsRequiredCheckErrorJson = new JSONObject(blankWordAsRequiredCheckError);
				
				// A missing key or a JSON null leaves the check off. A value that is not a boolean
				// makes getBoolean throw.
				if(!this.blankWordAsRequiredCheckErrorJson.isNull("drop-down-select"))
				{
					this.dropDownSelectCheck = this.blankWordAsRequiredCheckErrorJson.getBoolean("drop-down-select");
				}
			}
			catch(Exception e)
			{
				// Any parse failure is logged with the raw string and the check falls back to off.
				Log.error(String.format(this.context.getString(R.string.clip_eform_error_code_0215), blankWordAsRequiredCheckError, e.getMessage()), e);
				this.initializeDefaultOption();
			}
		}
	}
	
	/**
	 * Default: the drop-down select required check is off.
	 */
	private void initializeDefaultOption()
	{
		this.dropDownSelectCheck = false;
	}
	
	
	/**
	 * RunOption에 setBlankWordAsRequiredCheckError 메소드 파라미터값으로사용하는/<br>
	 * JSON의 데이터로 생성한 BlankWordAsRequiredCheckErrorOption에서/<br>
	 * 드롭다운 선택값(바스켓엘리멘트) 필수 체크 여부를 가져오는 메소드입니다.<br>
	 * @return 드롭다운 선택값(바스켓엘리먼트) 필수 체크 여부입니다.
	 */
	public boolean isDropDownSelectCheck()
	{
		return this.dropDownSelectCheck;
	}
}
