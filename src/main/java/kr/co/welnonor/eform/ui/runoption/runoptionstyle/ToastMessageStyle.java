/*
 * Supplies three toast texts: for missing signature data, for reaching a text input area's limit,
 * and for a drop-down selection with no item. Each text starts as a string resource and can be
 * replaced by the "text" field of its own object in an optional JSON string. A JSONException
 * restores all three resource texts and logs a formatted resource error.
 */
package kr.co.welnonor.eform.ui.runoption.runoptionstyle;

import android.content.Context;

import kr.co.welnonor.eform.ui.R;

import org.apache.log4j.Logger;
import org.json.JSONException;
import org.json.JSONObject;

public class ToastMessageStyle
{
    private static Logger Log = Logger.getLogger(ToastMessageStyle.class);
    private Context context = null;

    private String signatureDataEmptyMessage = "";
    private String textInputAreaLimitMessage = "";
    private String dropDownSelectItemEmptyMessage = "";

    /**
     * jsonString must not be null; an empty string keeps the resource texts.
     */
    public ToastMessageStyle(Context context, String jsonString)
    {
        this.context = context;
        initializeDefaultStyle();

        if(!jsonString.equals(""))
        {
            try
            {
                JSONObject toastMessageStyle = new JSONObject(jsonString);

                if(!toastMessageStyle.isNull("signature-missing-data"))
                {
                    // Each section is read with getString and parsed again, so it may be an object
                    // or a string holding one. A section without "text" keeps its default.
                    JSONObject signatureMissingData = new JSONObject(toastMessageStyle.getString("signature-missing-data"));

                    if(!signatureMissingData.isNull("text"))
                        this.signatureDataEmptyMessage = signatureMissingData.getString("text");
                }

                if(!toastMessageStyle.isNull("text-input-area-limit"))
                {
                    JSONObject signatureMissingData = new JSONObject(toastMessageStyle.getString("text-input-area-limit"));

                    if(!signatureMissingData.isNull("text"))
                        this.textInputAreaLimitMessage = signatureMissingData.getString("text");
                }

                if(!toastMessageStyle.isNull("drop-down-select-missing-item"))
                {
                    JSONObject dropDownSelectItemMissing = new JSONObject(toastMessageStyle.getString("drop-down-select-missing-item"));

                    if(!dropDownSelectItemMissing.isNull("text"))
                        this.dropDownSelectItemEmptyMessage = dropDownSelectItemMissing.getString("text");
                }
            }
            catch (JSONException e)
            {
                // Resets all three texts, so a text taken from an earlier section before the
                // failure is dropped too.
                initializeDefaultStyle();

                String errMsg = this.context.getString(R.string.clip_eform_error_code_0130);
                Log.error(String.format(errMsg, jsonString, e.getMessage()), e);
            }
        }
    }

    /**
     * context must be assigned before this runs, since every default is a string resource. These
     * values replace the empty-string field initializers.
     */
    private void initializeDefaultStyle()
    {
        this.signatureDataEmptyMessage = context.getString(R.string.clip_eform_toast_message_control_signature_missing);
        this.textInputAreaLimitMessage = context.getString(R.string.clip_eform_toast_message_text_input_area_limit);
        this.dropDownSelectItemEmptyMessage = context.getString(R.string.clip_eform_toast_message_control_dropdownselect_missing);
    }

    public String getDropDownSelectItemEmptyMessage()
    {
        return dropDownSelectItemEmptyMessage;
    }

    public String getSignatureDataEmptyMessage()
    {
        return signatureDataEmptyMessage;
    }

    public String getTextInputAreaLimitMessage()
    {
        return textInputAreaLimitMessage;
    }
}
