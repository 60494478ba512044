/*
 * Collects the titles and body texts shown in progress dialogs for initializing, saving and two
 * kinds of temporary save. Values start as string resources. They are then overridden by the flat
 * JSON held in the RunOption's dialog message, and finally by the nested JSON style string, so the
 * style string wins where both set a value. If either parsing stage fails, all values go back to
 * the resource defaults and a formatted resource error is logged.
 */
package kr.co.welnonor.eform.ui.runoption.runoptionstyle;

import android.content.Context;

import kr.co.welnonor.eform.information.RunOption;
import kr.co.welnonor.eform.ui.R;

import org.apache.log4j.Logger;
import org.json.JSONException;
import org.json.JSONObject;

public class ProgressStyle
{
    private static final Logger Log = Logger.getLogger(ProgressStyle.class);

    private Context context;

    private String initializeTitle;

    private String saveTitle;
    private String saveContents;

    private String tempSaveTitle;
    private String tempSaveContents;

    private String tempSave2Title;
    private String tempSave2Contents;

    /**
     * Neither runOption.getDialogMessage() nor style may be null, since both are compared with
     * equals; an empty string skips that stage.
     */
    public ProgressStyle(Context context, RunOption runOption, String style)
    {
        this.context = context;
        initializeDefaultStyle();

        if(!runOption.getDialogMessage().equals(""))
        {
            try
            {
                initializeOldProgressStyle(runOption.getDialogMessage());
            }
            catch (Exception e)
            {
                // Resets every text, so keys parsed before the failure do not stay applied.
                initializeDefaultStyle();

                String errMsg = this.context.getString(R.string.clip_eform_error_code_0116);
                Log.error(String.format(errMsg, runOption.getDialogMessage(), e.getMessage()), e);
            }
        }

        // Runs after the dialog message stage. For example, an old "save-progress-title" of "A"
        // and a new save title of "B" leave saveTitle as "B".
        if (!style.equals(""))
        {
            try
            {
                JSONObject progressStyle = new JSONObject(style);
                initializeProgressStyle(progressStyle);
            }
            catch (Exception e)
            {
                // Resetting here also discards whatever the dialog message stage set, so after a
                // bad style string every text is the resource default.
                initializeDefaultStyle();

                String errMsg = this.context.getString(R.string.clip_eform_error_code_0117);
                Log.error(String.format(errMsg, style, e.getMessage()), e);
            }
        }
    }

    /**
     * context must already be assigned, as the constructor does first, since every default is a
     * string resource.
     */
    private void initializeDefaultStyle()
    {
        initializeTitle = context.getString(R.string.clip_eform_progress_default_message_title);

        saveTitle = context.getString(R.string.clip_eform_progress_save_title);
        saveContents = context.getString(R.string.clip_eform_progress_save_contents);

        tempSaveTitle = context.getString(R.string.clip_eform_progress_temp_save_title);
        tempSaveContents = context.getString(R.string.clip_eform_progress_temp_save_contents);

        tempSave2Title = context.getString(R.string.clip_eform_progress_temp_save_2_title);
        tempSave2Contents = context.getString(R.string.clip_eform_progress_temp_save_2_contents);
    }

    /**
     * Flat keys, one per text. get(...).toString() accepts any JSON value type, so a number such
     * as 3 becomes "3". Absent or null keys leave the current text.
     */
    private void initializeOldProgressStyle(String json) throws JSONException
    {
        JSONObject style = new JSONObject(json);

        if (!style.isNull("initialize-progress-title"))
            initializeTitle = style.get("initialize-progress-title").toString();

        if (!style.isNull("save-progress-title"))
            saveTitle = style.get("save-progress-title").toString();

        if (!style.isNull("save-progress-contents"))
            saveContents = style.get("save-progress-contents").toString();

        if (!style.isNull("tempsave-progress-title"))
            tempSaveTitle = style.get("tempsave-progress-title").toString();

        if (!style.isNull("tempsave-progress-contents"))
            tempSaveContents = style.get("tempsave-progress-contents").toString();

        if (!style.isNull("tempsave2-progress-title"))
            tempSave2Title = style.get("tempsave2-progress-title").toString();

        if (!style.isNull("tempsave2-progress-contents"))
            tempSave2Contents = style.get("tempsave2-progress-contents").toString();
    }

    /**
     * Nested form in which each section object is optional, and "title" and "contents" are
     * optional inside it ("initialize" only has a title). getJSONObject throws if a present
     * section is not an object, and the constructor turns that into a full reset.
     */
    private void initializeProgressStyle(JSONObject progress) throws JSONException
    {
        if (!progress.isNull("initialize"))
        {
            JSONObject initialize = progress.getJSONObject("initialize");
            if (!initialize.isNull("title"))
                initializeTitle = initialize.getString("title");
        }

        if (!progress.isNull("save"))
        {
            JSONObject save = progress.getJSONObject("save");
            if (!save.isNull("title"))
                saveTitle = save.getString("title");

            if (!save.isNull("contents"))
                saveContents = save.getString("contents");
        }

        if (!progress.isNull("tempsave"))
        {
            JSONObject tempsave = progress.getJSONObject("tempsave");
            if (!tempsave.isNull("title"))
                tempSaveTitle = tempsave.getString("title");

            if (!tempsave.isNull("contents"))
                tempSaveContents = tempsave.getString("contents");
        }

        if (!progress.isNull("tempsave2"))
        {
            JSONObject tempsave2 = progress.getJSONObject("tempsave2");
            if (!tempsave2.isNull("title"))
                tempSave2Title = tempsave2.getString("title");

            if (!tempsave2.isNull("contents"))
                tempSave2Contents = tempsave2.getString("contents");
        }
    }

    public String getInitializeTitle()
    {
        return initializeTitle;
    }

    public String getSaveContents()
    {
        return saveContents;
    }

    public String getSaveTitle()
    {
        return saveTitle;
    }

    public String getTempSave2Contents()
    {
        return tempSave2Contents;
    }

    public String getTempSave2Title()
    {
        return tempSave2Title;
    }

    public String getTempSaveContents()
    {
        return tempSaveContents;
    }

    public String getTempSaveTitle()
    {
        return tempSaveTitle;
    }

}
