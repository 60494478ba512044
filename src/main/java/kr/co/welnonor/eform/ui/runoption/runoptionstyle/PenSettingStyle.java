/*
 * Builds two lists of pen buttons and a version flag from an optional JSON string. The constructor
 * starts from the defaults: the flag is false and both lists are empty. It then reads "runAsV2",
 * "pen-button-list" and "second-pen-button-list", turning each list entry into a PenButton created
 * with the stored context. Any parsing failure resets everything to the defaults, so the lists are
 * either fully built or empty, and logs a formatted resource error. The getters return the
 * internal list objects themselves.
 */
package kr.co.welnonor.eform.ui.runoption.runoptionstyle;

import android.content.Context;

import java.util.ArrayList;

import kr.co.welnonor.eform.ui.R;
import kr.co.welnonor.eform.ui.dialog.pen.improvement.settingpopup.PenButton;
import kr.co.welnonor.eform.ui.enumtype.PenButtonStyle;
import kr.co.welnonor.eform.ui.util.Util;

import org.apache.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONObject;

public class PenSettingStyle
{
    private static final Logger Log = Logger.getLogger(PenSettingStyle.class);

    /**
     * Needed both to construct each PenButton and to read the error message resource.
     */
    private Context context = null;

    private boolean penSettingRunAsV2 = false;

    private ArrayList<PenButton> penButtonList = null;
    private ArrayList<PenButton> secondPenButtonList = null;

    private String penButtonListString = "";
    private String recentColorList = "";

    private String secondRecentColorList = "";

    /**
     * Bounds passed to Util.convertValueBetweenMINAndMax together with the "width" value of each
     * entry.
     */
    private final int MAX_PEN_WIDTH = 9;
    private final int MIN_PEN_WIDTH = 1;

    /**
     * Bounds passed to the same helper for the "a" (alpha) color component; the lower bound is 25,
     * not 0.
     */
    private final int MAX_PEN_ALPHA = 255;
    private final int MIN_PEN_ALPHA = 25;

    public PenSettingStyle(Context context, String jsonString)
    {
        this.context = context;
        initializeDefaultStyle();

        // jsonString must not be null; an empty string keeps the defaults.
        if (!jsonString.equals(""))
        {
            try
            {
                JSONObject style = new JSONObject(jsonString);
                if (!style.isNull("runAsV2"))
                    penSettingRunAsV2 = style.getBoolean("runAsV2");

                // getString is used rather than getJSONArray, so the value may be a JSON array or
                // a string holding one. Either way it reaches the list parser as text that is
                // parsed again.
                if (!style.isNull("pen-button-list"))
                    initializePenButtonList(style.getString("pen-button-list"));

                if (!style.isNull("second-pen-button-list"))
                    initializeSecondPenButtonList(style.getString("second-pen-button-list"));

            }
            catch (Exception e)
            {
                // Replaces both lists with new empty ones and clears the flag, discarding any
                // buttons added before the failure. For example, a valid first list followed by a
                // bad second one leaves both lists empty.
                initializeDefaultStyle();

                String errMsg = this.context.getString(R.string.clip_eform_error_code_0052);
                Log.error(String.format(errMsg, jsonString, e.getMessage()), e);
            }
        }
    }

    /**
     * This is the only place that creates the lists, so it must run before either list is parsed,
     * as the constructor does first.
     */
    private void initializeDefaultStyle()
    {
        penSettingRunAsV2 = false;

        penButtonList = new ArrayList<>();
        secondPenButtonList = new ArrayList<>();
    }

    /**
     * Each array element must be a JSON object. Missing keys keep the per-entry defaults: alpha
     * 255 with r, g and b at 0, width 1 and style "Line". Present r, g and b values go through
     * Util.convertValidRGBValue, while alpha and width go through the bounded helper. The style is
     * lower-cased and passed through Util.capitalize before PenButtonStyle.valueOf, so an unknown
     * name throws and the constructor resets everything. Buttons are appended in array order.
     */
    private void initializePenButtonList(String jsonStringPenButtonInfo) throws Exception
    {
        JSONArray penButtonsInfoArray = new JSONArray(jsonStringPenButtonInfo);

        int length = penButtonsInfoArray.length();

        for (int i = 0; i < length; i++)
        {
            JSONObject penButtonInfo = penButtonsInfoArray.getJSONObject(i);

            int alpha = 255;
            float penWidth = 1.0f;
            int r = 0;
            int g = 0;
            int b = 0;
            String style = "Line";

            if (!penButtonInfo.isNull("color"))
            {
                JSONObject color = penButtonInfo.getJSONObject("color");
                if (!color.isNull("a"))
                {
                    alpha = Util.convertValueBetweenMINAndMax(MIN_PEN_ALPHA, MAX_PEN_ALPHA, color.getInt("a"));
                }

                if (!color.isNull("r")) {
                    r = Util.convertValidRGBValue(color.getInt("r"));
                }

                if (!color.isNull("g")) {
                    g = Util.convertValidRGBValue(color.getInt("g"));
                }

                if (!color.isNull("b")) {
                    b = Util.convertValidRGBValue(color.getInt("b"));
                }
            }

            if (!penButtonInfo.isNull("width"))
            {
                // The width is read with getInt, so a fractional JSON width such as 3.7 is cut to
                // 3 before the helper sees it. The int result is then widened into the float
                // penWidth.
                penWidth = Util.convertValueBetweenMINAndMax(MIN_PEN_WIDTH, MAX_PEN_WIDTH, penButtonInfo.getInt("width"));
            }

            if (!penButtonInfo.isNull("style"))
            {
                style = Util.capitalize(penButtonInfo.getString("style").toLowerCase());
            }

            // Each entry gets a fresh button, so no PenButton is shared between entries or between
            // the two lists.
            PenButton penButton = new PenButton(context);
            penButton.setColor(alpha, r, g, b);
            penButton.setPenWidth(penWidth);
            penButton.setButtonStyle(PenButtonStyle.valueOf(style));

            penButtonList.add(penButton);
        }
    }

    /**
     * Same per-entry parsing and defaults as initializePenButtonList, but the buttons are appended
     * to secondPenButtonList.
     */
    private void initializeSecondPenButtonList(String jsonStringPenButtonInfo) throws Exception
    {
        JSONArray penButtonsInfoArray = new JSONArray(jsonStringPenButtonInfo);

        int length = penButtonsInfoArray.length();

        for (int i = 0; i < length; i++)
        {
            JSONObject penButtonInfo = penButtonsInfoArray.getJSONObject(i);

            int alpha = 255;
            float penWidth = 1.0f;
            int r = 0;
            int g = 0;
            int b = 0;
            String style = "Line";

            if (!penButtonInfo.isNull("color"))
            {
                JSONObject color = penButtonInfo.getJSONObject("color");
                if (!color.isNull("a"))
                {
                    alpha = Util.convertValueBetweenMINAndMax(MIN_PEN_ALPHA, MAX_PEN_ALPHA, color.getInt("a"));
                }

                if (!color.isNull("r")) {
                    r = Util.convertValidRGBValue(color.getInt("r"));
                }

                if (!color.isNull("g")) {
                    g = Util.convertValidRGBValue(color.getInt("g"));
                }

                if (!color.isNull("b")) {
                    b = Util.convertValidRGBValue(color.getInt("b"));
                }
            }

            if (!penButtonInfo.isNull("width"))
            {
                penWidth = Util.convertValueBetweenMINAndMax(MIN_PEN_WIDTH, MAX_PEN_WIDTH, penButtonInfo.getInt("width"));
            }

            if (!penButtonInfo.isNull("style"))
            {
                style = Util.capitalize(penButtonInfo.getString("style").toLowerCase());
            }

            PenButton penButton = new PenButton(context);
            penButton.setColor(alpha, r, g, b);
            penButton.setPenWidth(penWidth);
            penButton.setButtonStyle(PenButtonStyle.valueOf(style));

            secondPenButtonList.add(penButton);
        }
    }

    public ArrayList<PenButton> getPenButtonList()
    {
        return penButtonList;
    }


    public String getPenButtonListString()
    {
        return penButtonListString;
    }

    public ArrayList<PenButton> getSecondPenButtonList()
    {
        return secondPenButtonList;
    }

    /**
     * Reflects "runAsV2" only when it was present and the whole string parsed without error;
     * otherwise false.
     */
    public boolean isPenSettingRunAsV2()
    {
        return penSettingRunAsV2;
    }
}
