/*
 * Formats the tag name and the attribute name into resource clip_eform_error_code_0060. The second
 * constructor also appends the given attribute value on its own line.
 */
package kr.co.welnonor.eform.viewer.exception.fos;

import android.content.Context;

import kr.co.welnonor.eform.viewer.R;
import kr.co.welnonor.eform.viewer.util.ResourceConverterUtility;

public class AttributeInvalidValueException extends FOSException {
	public AttributeInvalidValueException(String tagName, String attrName, Context context) {
		super(tagName);
		errorMessage = String.format(ResourceConverterUtility.getStringById(context, R.string.clip_eform_error_code_0060), this.tagName, attrName);
	}
	public AttributeInvalidValueException(String tagName, String attrName, String attrVal, Context context) {
		super(tagName);
		// Produces the same text as the first constructor, then a newline and attrVal. For
		// example, value "x" yields the formatted text, a line break, then x.
		errorMessage = String.format(ResourceConverterUtility.getStringById(context, R.string.clip_eform_error_code_0060), this.tagName, attrName) + "\n" + attrVal;
	}
}
