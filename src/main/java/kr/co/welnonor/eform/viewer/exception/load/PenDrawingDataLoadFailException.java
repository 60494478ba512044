/*
 * Has no cause. The pen name and pen id are formatted into resource clip_eform_error_code_0170 to
 * build errorMessage.
 */
package kr.co.welnonor.eform.viewer.exception.load;

import android.content.Context;

import kr.co.welnonor.eform.viewer.R;
import kr.co.welnonor.eform.viewer.exception.EFormException;
import kr.co.welnonor.eform.viewer.util.ResourceConverterUtility;

public class PenDrawingDataLoadFailException extends EFormException {

    public PenDrawingDataLoadFailException(String penName, String penId, Context context) {
        super();
        // penName is passed as the first format argument and penId as the second.
        errorMessage = String.format(ResourceConverterUtility.getStringById(context, R.string.clip_eform_error_code_0170), penName, penId);
    }
}
