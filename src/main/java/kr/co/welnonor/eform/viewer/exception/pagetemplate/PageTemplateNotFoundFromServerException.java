/*
 * Page-template initialization error with no cause. Its message formats the server URL and then
 * the template id into resource template clip_eform_error_code_0182, in that order.
 */
package kr.co.welnonor.eform.viewer.exception.pagetemplate;

import android.content.Context;

import kr.co.welnonor.eform.viewer.R;
import kr.co.welnonor.eform.viewer.util.ResourceConverterUtility;

public class PageTemplateNotFoundFromServerException extends PageTemplateInitializeException {
    public PageTemplateNotFoundFromServerException(String serverUrl, String pageTemplateId, Context context) {

        this.errorMessage = String.format(ResourceConverterUtility.getStringById(context,R.string.clip_eform_error_code_0182),serverUrl,pageTemplateId);

    }

}
