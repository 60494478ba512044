/*
 * Reads radio button icon colours (border, background, selected mark and guide) from an optional
 * JSON string. The structure and defaults are the same as CheckBoxStyle, but failures are logged
 * with a separate message resource. Defaults are applied first, only the "icon" object is
 * examined, and a parse failure leaves the colours already read in place.
 */
package kr.co.welnonor.eform.ui.runoption.runoptionstyle.control;

import android.content.Context;

import kr.co.welnonor.eform.type.data.Color;
import kr.co.welnonor.eform.ui.R;

import org.apache.log4j.Logger;
import org.json.JSONObject;

public class RadioButtonStyle {

  private static final Logger Log = Logger.getLogger(RadioButtonStyle.class);

  private Color iconBorderColor;
  private Color iconBackgroundColor;
  private Color iconSelectColor;
  private Color iconGuideColor;

  /**
   * radioButton must not be null; "" returns with the defaults. context is only used in the catch
   * block.
   */
  public RadioButtonStyle(Context context, String radioButton) {
    initializeDefaultStyle();

    if (radioButton.equals(""))
      return;

    try {
      JSONObject jsonObject = new JSONObject(radioButton);

      if (!jsonObject.isNull("icon")) {
        // Rebinding to the "icon" object means every colour key is looked up inside it. When
        // "icon" is absent, all four defaults stay.
        jsonObject = jsonObject.getJSONObject("icon");

        if (!jsonObject.isNull("border-color")) {
          JSONObject color = new JSONObject(jsonObject.getString("border-color"));
          // Each colour needs integer a, r, g and b keys. Omitting any of them throws and skips
          // the colour keys after it.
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
      // Defaults are not restored. If "guide-color" is malformed, the three colours parsed before
      // it remain in effect and only the guide colour stays at its default.
      Log.error(String.format(context.getString(R.string.clip_eform_error_code_0192), radioButton, e.getMessage()), e);
    }
  }

  private void initializeDefaultStyle() {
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
