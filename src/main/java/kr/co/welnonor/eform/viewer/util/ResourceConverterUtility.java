/*
 * Looks up a localized string resource through the given Android Context.
 */
package kr.co.welnonor.eform.viewer.util;

import android.content.Context;

// 리소스값 변환 Utility
public class ResourceConverterUtility 
{
	public static String getStringById(Context context, int resId)
	{
		return context.getString(resId);
	}
}
