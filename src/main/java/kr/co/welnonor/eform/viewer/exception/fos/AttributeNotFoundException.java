/*
 * Stores the tag name through FOSException and formats it, followed by the attribute name, into
 * resource clip_eform_error_code_0058 as errorMessage.
 */
package kr.co.welnonor.eform.viewer.exception.fos;

import android.content.Context;

import kr.co.welnonor.eform.viewer.R;
import kr.co.welnonor.eform.viewer.util.ResourceConverterUtility;

public class AttributeNotFoundException extends FOSException {
	public AttributeNotFoundException(String tagName, String attrName, Context context) {
		super(tagName);
		errorMessage = String.format(ResourceConverterUtility.getStringById( context, R.string.clip_eform_error_code_0058), this.tagName, attrName);
	}
}
