/*
 * Reads check box icon colours (border, background, selected mark and guide) from an optional JSON
 * string. Defaults are applied first. Only the "icon" object is examined, and each colour key
 * found there replaces its default. A parse failure is logged and leaves any colours already read
 * in place.
 */
package kr.co.welnonor.eform.ui.runoption.runoptionstyle.control;

import android.content.Context;

import kr.co.welnonor.eform.type.data.Color;
import kr.co.welnonor.eform.ui.R;

import org.apache.log4j.Logger;
import org.json.JSONObject;

public class CheckBoxStyle {

  private static final Logger Log = Logger.getLogger(CheckBoxStyle.class);
  private Color iconBorderColor;
  private Color iconBackgroundColor;
  private Color iconSelectColor;
  private Color iconGuideColor;

  /**
   * checkbox must not be null; "" keeps the defaults. context is only used for the error message.
   */
  public CheckBoxStyle(Context context, String checkbox) {
    initializeDefaultStyle();

    if (checkbox.equals(""))
      return;

    try {
      JSONObject jsonObject = new JSONObject(checkbox);

      if (!jsonObject.isNull("icon")) {
        // The variable is rebound to the nested "icon" object, so every key below is looked up
        // inside "icon". Top-level keys other than "icon" are ignored.
        jsonObject = jsonObject.getJSONObject("icon");

        if (!jsonObject.isNull("border-color")) {
          JSONObject color = new JSONObject(jsonObject.getString("border-color"));
          // All four of a, r, g and b must be present. A missing one throws, which stops the
          // remaining colours from being read.
          int a = color.getInt("a");
          int r = color.getInt("r");
          int g = color.getInt("g");
          int b = color.getInt("b");
          iconBorderColor = new Color(a, r, g, b);
        }

        if (!jsonObject.isNull("background-color")) {
          JSONObject color = new JSONObject(jsonObject.getString("background-color"));
          int a = color.getInt("a");
          int r = color.getInt("r");
          int g = color.getInt("g");
          int b = color.getInt("b");
          iconBackgroundColor = new Color(a, r, g, b);
        }

        if (!jsonObject.isNull("select-color")) {
          JSONObject color = new JSONObject(jsonObject.getString("select-color"));
          int a = color.getInt("a");
          int r = color.getInt("r");
          int g = color.getInt("g");
          int b = color.getInt("b");
          iconSelectColor = new Color(a, r, g, b);
        }

        if (!jsonObject.isNull("guide-color")) {
          JSONObject color = new JSONObject(jsonObject.getString("guide-color"));
          int a = color.getInt("a");
          int r = color.getInt("r");
          int g = color.getInt("g");
          int b = color.getInt("b");
          iconGuideColor = new Color(a, r, g, b);
        }

      }

    } catch (Exception e) {
      // No reset to defaults on failure. For example, if "select-color" is malformed, the border
      // and background colours already parsed stay, and select and guide keep their defaults.
      Log.error(String.format(context.getString(R.string.clip_eform_error_code_0191), checkbox, e.getMessage()), e);
    }
  }

  private void initializeDefaultStyle() {
    // Defaults: an opaque border, a white opaque background, a select colour with all colour
    // channels at 0, and a guide colour with alpha 190.
    iconBorderColor = new Color(255, 255, 119, 0);
    iconBackgroundColor = new Color(255, 255, 255, 255);
    iconSelectColor = new Color(255, 0, 0, 0);
    iconGuideColor = new Color(190, 194, 194, 194);
  }

  public Color getIconBackgroundColor() {
    return iconBackgroundColor;
  }

  public Color getIconBorderColor() {
    return iconBorderColor;
  }

  public Color getIconGuideColor() {
    return iconGuideColor;
  }

  public Color getIconSelectColor() {
    return iconSelectColor;
  }
}
