/*
 * Stores the tag name in FOSException and formats that same argument into resource
 * clip_eform_error_code_0057 as errorMessage.
 */
package kr.co.welnonor.eform.viewer.exception.fos;

import android.content.Context;

import kr.co.welnonor.eform.viewer.R;
import kr.co.welnonor.eform.viewer.util.ResourceConverterUtility;

public class TagNotFoundException extends FOSException
{
	public TagNotFoundException(String tagName, Context context)
	{
		super(tagName);
		errorMessage = String.format(ResourceConverterUtility.getStringById( context, R.string.clip_eform_error_code_0057), tagName);
	}
}
