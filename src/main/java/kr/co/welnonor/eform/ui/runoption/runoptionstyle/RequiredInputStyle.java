/*
 * Describes how required input fields are highlighted: an optional border with a color and width,
 * and an optional background color, each with a visibility flag. The constructor applies the
 * defaults, then overrides them from the "border" and "background" objects of an optional JSON
 * string. A JSONException resets all values to the defaults and logs a formatted resource error.
 * Setters allow later changes to each value.
 */
package kr.co.welnonor.eform.ui.runoption.runoptionstyle;

import android.content.Context;

import kr.co.welnonor.eform.type.data.Color;
import kr.co.welnonor.eform.ui.R;

import org.apache.log4j.Logger;
import org.json.JSONException;
import org.json.JSONObject;

public class RequiredInputStyle
{
    private static final Logger Log = Logger.getLogger(RequiredInputStyle.class);
    private Context context = null;
    private Color borderColor;
    private float borderWidth;
    private Color backgroundColor;
    private boolean borderVisible;
    private boolean backgroundVisible;

    /**
     * jsonString must not be null; an empty string means defaults only.
     */
    public RequiredInputStyle(Context context, String jsonString)
    {
        this.context = context;
        initializeDefaultStyle();

        if(!jsonString.equals(""))
        {
            try
            {
                JSONObject requiredInputInfo = new JSONObject(jsonString);


                if(!requiredInputInfo.isNull("border"))
                {
                    // Read with getString and parsed again, so "border" may be an object or a
                    // string holding one; the same holds for "background" and both "color" values.
                    JSONObject border = new JSONObject(requiredInputInfo.getString("border"));

                    if(!border.isNull("visible"))
                        borderVisible = border.getBoolean("visible");

                    // Once "color" is present, all four components a, r, g and b are required. A
                    // missing one makes getInt throw, which resets the whole style, not only this
                    // color.
                    if(!border.isNull("color"))
                    {
                        JSONObject color = new JSONObject(border.getString("color"));

                        int a = color.getInt("a");
                        int r = color.getInt("r");
                        int g = color.getInt("g");
                        int b = color.getInt("b");

                        borderColor = new Color(a, r, g, b);
                    }

                    // getDouble accepts an integer or fractional width, which is then narrowed to
                    // float.
                    if(!border.isNull("width"))
                        borderWidth = (float) border.getDouble("width");
                }

                if(!requiredInputInfo.isNull("background"))
                {
                    JSONObject background = new JSONObject(requiredInputInfo.getString("background"));

                    if(!background.isNull("visible"))
                        backgroundVisible = background.getBoolean("visible");

                    if(!background.isNull("color"))
                    {
                        JSONObject color = new JSONObject(background.getString("color"));

                        int a = color.getInt("a");
                        int r = color.getInt("r");
                        int g = color.getInt("g");
                        int b = color.getInt("b");

                        backgroundColor = new Color(a, r, g, b);
                    }
                }
            }
            catch (JSONException e)
            {
                // Only JSONException is caught here. It restores every default, including values
                // set before the key that failed.
                initializeDefaultStyle();

                String errMsg = this.context.getString(R.string.clip_eform_error_code_0137);
                Log.error(String.format(errMsg, jsonString, e.getMessage()), e);
            }
        }
    }

    /**
     * Colors use the same (a, r, g, b) argument order as the parsed ones. The border is red with
     * alpha 255 and width 2 and starts hidden; the background is red with alpha 125 and starts
     * shown.
     */
    private void initializeDefaultStyle()
    {
        borderColor = new Color(255, 255, 0, 0);
        borderWidth = 2f;

        backgroundColor = new Color(125, 255, 0, 0);

        borderVisible = false;
        backgroundVisible = true;
    }

    public Color getBackgroundColor()
    {
        return backgroundColor;
    }

    public Color getBorderColor()
    {
        return borderColor;
    }

    public float getBorderWidth()
    {
        return borderWidth;
    }

    public boolean isBackgroundVisible()
    {
        return backgroundVisible;
    }

    public boolean isBorderVisible()
    {
        return borderVisible;
    }

    public void setBackgroundColor(Color backgroundColor)
    {
        this.backgroundColor = backgroundColor;
    }

    public void setBackgroundVisible(boolean backgroundVisible)
    {
        this.backgroundVisible = backgroundVisible;
    }

    public void setBorderColor(Color borderColor)
    {
        this.borderColor = borderColor;
    }

    public void setBorderVisible(boolean borderVisible)
    {
        this.borderVisible = borderVisible;
    }

    public void setBorderWidth(float borderWidth)
    {
        this.borderWidth = borderWidth;
    }
}
