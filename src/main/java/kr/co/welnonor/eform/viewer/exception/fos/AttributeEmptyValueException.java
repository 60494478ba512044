/*
 * Stores the tag name through FOSException and formats it, together with the attribute name, into
 * resource clip_eform_error_code_0059 as errorMessage.
 */
package kr.co.welnonor.eform.viewer.exception.fos;

import android.content.Context;

import kr.co.welnonor.eform.viewer.R;
import kr.co.welnonor.eform.viewer.util.ResourceConverterUtility;

public class AttributeEmptyValueException extends FOSException {
	public AttributeEmptyValueException(String tagName, String attrName, Context context) {
		super(tagName);
		// this.tagName equals the tagName argument, because super(tagName) has just stored it.
		errorMessage = String.format(ResourceConverterUtility.getStringById(context, R.string.clip_eform_error_code_0059), this.tagName, attrName);
	}
}
