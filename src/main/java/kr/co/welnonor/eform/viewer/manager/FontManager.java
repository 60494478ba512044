/*
 * Builds a map from font name to Typeface once, at construction. External fonts are read from a
 * JSON array in the run option, each object giving a font-name and font-path, and loaded from file
 * first. Four bundled asset fonts are added afterwards, so a bundled name overrides an external
 * font of the same name. Callers read the map through getFontMap and can check
 * isFailedToLoadExternalFont to learn whether the external list was discarded.
 */
package kr.co.welnonor.eform.viewer.manager;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;
import java.util.Set;

import kr.co.welnonor.eform.util.IRelease;
import kr.co.welnonor.eform.viewer.EFormViewer;
import kr.co.welnonor.eform.viewer.R;
import kr.co.welnonor.eform.viewer.util.ResourceConverterUtility;

import org.apache.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONObject;

public class FontManager implements IRelease
{
    private static Logger Log = Logger.getLogger(FontManager.class);
	private Context context = null;
	private EFormViewer eFormViewer = null;
	private HashMap<String, Typeface> fontMap = null;
	private boolean isFailedToLoadExternalFont = false;
	
	public FontManager(Context context, EFormViewer eFormViewer)
	{
		this.context = context;
		this.eFormViewer = eFormViewer;
		initialize();
	}
	
	private void initialize()
	{
		String externalFontInformation = eFormViewer.getRunOption().getExternalFontInformation();

		try
		{
			// The map is created before anything that can throw, so the catch block can always
			// clear it.
			fontMap = new HashMap<String, Typeface>();
			if(externalFontInformation.equals("") == false)
			{
				JSONArray jsonArray = new JSONArray(externalFontInformation);
				int jsonArrayLength = jsonArray.length();
				for(int i = 0; i < jsonArrayLength; ++i)
				{
					JSONObject jsonObject = jsonArray.getJSONObject(i);
					String externalFontName = jsonObject.getString("font-name");
					String externalFontPath = jsonObject.getString("font-path");
					Typeface typeface = Typeface.createFromFile(externalFontPath);
					fontMap.put(externalFontName, typeface);
					Log.debug(String.format(ResourceConverterUtility.getStringById(context, R.string.clip_eform_debug_external_font_information), externalFontName, externalFontPath, typeface.hashCode()));
				}
			}
		}
		catch(Throwable e)
		{
			// Any failure, such as a bad JSON entry or an unreadable font file, discards every
			// external font already loaded, so the map holds either all external fonts or none.
			// The bundled fonts below are still added.
			String errorMessage = String.format(ResourceConverterUtility.getStringById(context, R.string.clip_eform_error_code_0213_log_01), externalFontInformation, e.getMessage());
			Log.error(errorMessage, e);			
			isFailedToLoadExternalFont = true;
			fontMap.clear();
		}
		
		// 기본 폰트 생성
		fontMap.put("나눔고딕", Typeface.createFromAsset(context.getAssets(), "font/NanumGothic.ttf"));
		fontMap.put("나눔고딕Bold", Typeface.createFromAsset(context.getAssets(), "font/NanumGothicBold.ttf"));
		fontMap.put("나눔고딕 ExtraBold", Typeface.createFromAsset(context.getAssets(), "font/NanumGothicExtraBold.ttf"));
		fontMap.put("droidSansFallback", Typeface.createFromAsset(context.getAssets(), "font/DroidSansFallback.ttf"));
		
		Set<String> keySet = fontMap.keySet();
		for(String key : keySet)
			Log.debug(key + " hash: " + fontMap.get(key).hashCode());

		Log.debug(ResourceConverterUtility.getStringById(context, R.string.clip_eform_log_message_complete_font_initialize));
	}

	/**
	 * Returns the field itself rather than a copy, so callers see the same map that release later
	 * clears.
	 */
	public HashMap<String, Typeface> getFontMap()
	{
		return fontMap;
	}
	
	public boolean isFailedToLoadExternalFont()
	{
		return isFailedToLoadExternalFont;
	}

	@Override
	public void release()
	{
		fontMap.clear();
		fontMap = null;
		context = null;
		eFormViewer = null;	
	}
}
