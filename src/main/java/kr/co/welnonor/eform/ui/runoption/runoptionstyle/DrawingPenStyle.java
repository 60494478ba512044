/*
 * Builds the style of two drawing pens, each with a color, a width, a flag to reuse the last saved
 * setting and a flag telling whether defaults still apply. The constructor resets both pens to
 * defaults, then parses one JSON string: the first pen from its top level and the second pen from
 * its "second-pen" object. When the given string is empty, the string comes from RunOption
 * instead. A pen whose retain flag ends up true is parsed again from the data PenDataWriter holds
 * under that pen's key, so stored values override the option string; the getters only read the
 * results.
 */
package kr.co.welnonor.eform.ui.runoption.runoptionstyle;

import android.content.Context;

import kr.co.welnonor.eform.information.RunOption;
import kr.co.welnonor.eform.type.data.PenColor;
import kr.co.welnonor.eform.ui.R;
import kr.co.welnonor.eform.ui.data.PenDataWriter;

import org.apache.log4j.Logger;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 펜 색상와 펜 두께에 대해 style을 설정할 수 있는 클래스 입니다./<br>
 * json 또는 규칙 문자열을 받아 DrawingPenStyle객체를 생성합니다./<br>
 * 겂이 지정되어 있지 않은 경우 기본 값을 설정합니다.<br>
 */
public class DrawingPenStyle
{
	private static final Logger Log = Logger.getLogger(DrawingPenStyle.class);
	
	private Context context = null;
	
	private PenColor penColor;
	private PenColor penColorSecond;
	private int penWidth;
	private int penWidthSecond;
	private boolean retainLastSetting;
	private boolean retainLastSettingSecond;
	private boolean defaultStyle;
	private boolean defaultStyleSecond;
	
	public DrawingPenStyle(Context context, RunOption runOption, String drawingPenStyle)
	{
		this.context = context;
		this.initializeDefaultStyle();
		this.initializeSecondPenDefaultStyle();
		// An empty style argument falls back to the drawing-pen string in RunOption; both branches
		// feed the same string to both parsers, so the second pen changes only when that string
		// holds a "second-pen" object.
		if(drawingPenStyle.equals(""))
		{
			drawingPenStyle = runOption.getDrawingPen();
			this.initializeDrawingPenStyle(drawingPenStyle);
			this.initializeSecondDrawingPenStyle(drawingPenStyle);
		}
		else
		{
			this.initializeDrawingPenStyle(drawingPenStyle);
			this.initializeSecondDrawingPenStyle(drawingPenStyle);
		}
		// Must run after the option string is parsed, because the retain flag comes from it;
		// stored data replaces only the keys it holds, and a parse failure returns the pen to
		// defaults.
		if(this.retainLastSetting == true)
		{
			this.initializeDrawingPenStyle(PenDataWriter.getInstance().findDataByKey("drawing-pen"));
		}
		if(this.retainLastSettingSecond == true)
		{
			this.initializeSecondDrawingPenStyle(PenDataWriter.getInstance().findDataByKey("second-drawing-pen"));
		}
	}

	/**
	 * Opaque black (alpha 255, red, green and blue 0) at width 1; also used to undo a failed
	 * parse, which clears the retain flag as well.
	 */
	private void initializeDefaultStyle()
	{
		this.penColor = new PenColor(255, 0, 0, 0);
		this.penWidth = 1;
		this.retainLastSetting = false;
		this.defaultStyle = true;
	}
	
	/**
	 * Only keys that are present and non-null replace current values, so
	 * {"width":3,"color":{"r":200}} gives width 3 and color (255, 200, 0, 0) and leaves the retain
	 * flag as it was. Any object parsed without error, even {}, clears defaultStyle.
	 */
	private void initializeDrawingPenStyle(String drawingPenStyle)
	{
		if(drawingPenStyle.equals("") != true)
		{
			try
			{
				JSONObject drawingPenStyleJson = new JSONObject(drawingPenStyle);
				
				if(!drawingPenStyleJson.isNull("width"))
					this.penWidth = drawingPenStyleJson.getInt("width");
				
				if(!drawingPenStyleJson.isNull("color"))
				{
					JSONObject colorJson = drawingPenStyleJson.getJSONObject("color");
					int a = 255, r = 0, g = 0, b = 0;
					
					if(!colorJson.isNull("a"))
						a = colorJson.getInt("a");
						
					if(!colorJson.isNull("r"))
						r = colorJson.getInt("r");
					
					if(!colorJson.isNull("g"))
						g = colorJson.getInt("g");
							
					if(!colorJson.isNull("b"))	
						b = colorJson.getInt("b");

					this.penColor = new PenColor(a, r, g, b);
				}
				
				if(!drawingPenStyleJson.isNull("retain-last-setting"))
					this.retainLastSetting = drawingPenStyleJson.getBoolean("retain-last-setting");
				
				this.defaultStyle = false;
			}
			catch(JSONException e)
			{
				Log.error(String.format(this.context.getString(R.string.clip_eform_error_code_0098), drawingPenStyle, e.getMessage()), e);
				// A width or color already set before the failing key is discarded here, since the
				// defaults replace every first-pen field.
				this.initializeDefaultStyle();
			}
		}
	}
	
	private void initializeSecondDrawingPenStyle(String drawingPenStyle)
	{
		if(drawingPenStyle.equals("") != true)
		{
			try
			{
				JSONObject drawingPenStyleJson = new JSONObject(drawingPenStyle);
				
				// Without a "second-pen" object the second pen keeps its current values and
				// defaultStyleSecond stays true.
				if(drawingPenStyleJson.isNull("second-pen") == true)
					return;
				
				drawingPenStyleJson = drawingPenStyleJson.getJSONObject("second-pen");
				
				if(!drawingPenStyleJson.isNull("width"))
					this.penWidthSecond = drawingPenStyleJson.getInt("width");
				
				if(!drawingPenStyleJson.isNull("color"))
				{
					JSONObject colorJson = drawingPenStyleJson.getJSONObject("color");
					int a = 255, r = 0, g = 0, b = 0;
					
					if(!colorJson.isNull("a"))
						a = colorJson.getInt("a");
						
					if(!colorJson.isNull("r"))
						r = colorJson.getInt("r");
					
					if(!colorJson.isNull("g"))
						g = colorJson.getInt("g");
							
					if(!colorJson.isNull("b"))	
						b = colorJson.getInt("b");

					this.penColorSecond = new PenColor(a, r, g, b);
				}
				
				if(!drawingPenStyleJson.isNull("retain-last-setting"))
					this.retainLastSettingSecond = drawingPenStyleJson.getBoolean("retain-last-setting");
				
				this.defaultStyleSecond = false;
			}
			catch(JSONException e)
			{
				Log.error(String.format(this.context.getString(R.string.clip_eform_error_code_0098), drawingPenStyle, e.getMessage()), e);
				// Resets only the second pen; the first pen's parsed result is left as it is.
				this.initializeSecondPenDefaultStyle();
			}
		}
	}
	
	private void initializeSecondPenDefaultStyle() {
		this.penColorSecond = new PenColor(255, 0, 0, 0);
		this.penWidthSecond = 1;
		this.retainLastSettingSecond = false;
		this.defaultStyleSecond = true;
	}

	/**
	 * PenColor 객체를 가져오는 메소드입니다. 
	 * @return penColor
	 */
	public PenColor getPenColor()
	{
		return this.penColor;
	}
	
	/**
	 * PenColorSecond 객체를 가져오는 메소드입니다. 
	 * @return penColorSecond
	 */
	public PenColor getPenColorSecond() {
		return this.penColorSecond;
	}
	
	/**
	 * 펜 두께 정보를 가져오는 메소드입니다.
	 * @return penWidth - 펜두께
	 */
	public int getPenWidth()
	{
		return this.penWidth;
	}	
	
	/**
	 * 펜 두께 정보를 가져오는 메소드입니다.
	 * @return penWidthSecond - 펜2두께
	 */
	public int getPenWidthSecond()
	{
		return this.penWidthSecond;
	}

	/**
	 * 펜 Style 정보(두께, 색상, option설정정보)를 설정하지 않은경우 <br>
	 * 미지정 된 경우 기본값을 설정하는 참 거짓 값을 반환합니다.<br>
	 * @return defaultStyle - 펜 Style 기본값 설정여부
	 */
	public boolean isDefaultStyle() {
		// False once any string, stored data included, was parsed for the first pen without error;
		// true after defaults or a failed parse.
		return this.defaultStyle;
	}
	
	public boolean isDefaultStyleSecond() {
		return this.defaultStyleSecond;
	}
	
	/**
	 * 마지막 사용때 설정을 유지할지 설정정보를 확인하는 메소드입니다.<br>
	 * @return -	true: 마지막 사용때 설정 유지 / false: 마지막 사용때 설정 유지 불가
	 */
	public boolean isRetainLastSetting() {
		return this.retainLastSetting;
	}
	
	public boolean isRetainLastSettingSecond() {
		return this.retainLastSettingSecond;
	}
}
