/*
 * Holds where the page template name is placed, as a horizontal and vertical alignment read from
 * an optional JSON string. The constructor first sets the defaults of Right and Top, then
 * overrides them from the "page-template-name" → "position" object. Any parsing failure puts the
 * defaults back and logs a formatted resource error. The setters let later code change either
 * value after construction.
 */
package kr.co.welnonor.eform.ui.runoption.runoptionstyle;

import android.content.Context;

import kr.co.welnonor.eform.type.enumtype.HorizontalAlign;
import kr.co.welnonor.eform.type.enumtype.VerticalAlign;
import kr.co.welnonor.eform.ui.R;
import kr.co.welnonor.eform.ui.util.Util;

import org.apache.log4j.Logger;
import org.json.JSONException;
import org.json.JSONObject;

public class NotificationStyle
{
    private static final Logger Log = Logger.getLogger(NotificationStyle.class);

    /**
     * Kept only to look up the error message resource when parsing fails.
     */
    private Context context = null;

    private HorizontalAlign pageTemplateNameHorizontalPosition = HorizontalAlign.Right;
    private VerticalAlign pageTemplateNameVerticalPosition = VerticalAlign.Top;

    public NotificationStyle(Context context, String jsonString)
    {
        this.context = context;
        initializeDefaultStyle();

        // jsonString must not be null; an empty string skips parsing and leaves the defaults.
        if (!jsonString.equals(""))
        {
            try
            {
                JSONObject style = new JSONObject(jsonString);

                if (!style.isNull("page-template-name"))
                    initializePageTemplateName(style.getJSONObject("page-template-name"));
            }
            catch (Exception e)
            {
                // Resets both positions, so a failure after the horizontal value was already
                // applied does not leave a half-updated pair. Catching Exception also covers the
                // IllegalArgumentException that valueOf throws for a name matching no enum
                // constant.
                initializeDefaultStyle();

                String errMsg = this.context.getString(R.string.clip_eform_error_code_0115);
                Log.error(String.format(errMsg, jsonString, e.getMessage()), e);
            }
        }
    }

    private void initializeDefaultStyle()
    {
        this.pageTemplateNameHorizontalPosition = HorizontalAlign.Right;
        this.pageTemplateNameVerticalPosition = VerticalAlign.Top;
    }

    /**
     * isNull is true both for an absent key and for JSON null, so a missing axis keeps its current
     * value. Each name is lower-cased and then passed through Util.capitalize before valueOf, so
     * "RIGHT" and "right" both reach Util.capitalize as "right". The result must match an enum
     * constant exactly.
     */
    private void initializePageTemplateName(JSONObject pageTemplateName) throws JSONException
    {
        if (!pageTemplateName.isNull("position"))
        {
            JSONObject position = pageTemplateName.getJSONObject("position");
            if (!position.isNull("horizontal"))
                pageTemplateNameHorizontalPosition = HorizontalAlign.valueOf(Util.capitalize(position.getString("horizontal").toLowerCase()));

            if (!position.isNull("vertical"))
                pageTemplateNameVerticalPosition = VerticalAlign.valueOf(Util.capitalize(position.getString("vertical").toLowerCase()));
        }
    }

    public HorizontalAlign getPageTemplateNameHorizontalPosition()
    {
        return pageTemplateNameHorizontalPosition;
    }

    public VerticalAlign getPageTemplateNameVerticalPosition()
    {
        return pageTemplateNameVerticalPosition;
    }

    public void setPageTemplateNameHorizontalPosition(HorizontalAlign pageTemplateNameHorizontalPosition)
    {
        this.pageTemplateNameHorizontalPosition = pageTemplateNameHorizontalPosition;
    }

    public void setPageTemplateNameVerticalPosition(VerticalAlign pageTemplateNameVerticalPosition)
    {
        this.pageTemplateNameVerticalPosition = pageTemplateNameVerticalPosition;
    }

}
