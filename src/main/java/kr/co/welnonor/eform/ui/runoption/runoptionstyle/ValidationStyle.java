/*
 * Holds how a field that fails validation is highlighted: border visibility, border colour and
 * width, and background visibility and colour. The constructor starts from defaults and overrides
 * them from an optional JSON string. A JSON error restores all defaults. The setters let callers
 * change any value after construction.
 */
package kr.co.welnonor.eform.ui.runoption.runoptionstyle;

import android.content.Context;

import kr.co.welnonor.eform.type.data.Color;
import kr.co.welnonor.eform.ui.R;

import org.apache.log4j.Logger;
import org.json.JSONException;
import org.json.JSONObject;

public class ValidationStyle {

  private static final Logger Log = Logger.getLogger(ValidationStyle.class);
  private Context context = null;
  private float borderWidth;
  private Color backgroundColor;
  private Color borderColor;
  private boolean borderVisible;
  private boolean backgroundVisible;

  /**
   * validation must not be null, because equals is called on it directly. Pass "" to keep the
   * defaults.
   */
  public ValidationStyle(Context context, String validation) {
    this.context = context;
    initializeDefaultStyle();

    if (validation.equals(""))
      return;

    try {
      JSONObject json = new JSONObject(validation);

      // The border and background sections are optional and independent. A missing key leaves that
      // section's defaults, and a missing "visible", "color" or "width" inside a section leaves
      // only that value at its default.
      if (!json.isNull("border")) {
        JSONObject border = new JSONObject(json.getString("border"));

        if (!border.isNull("visible")) {
          borderVisible = border.getBoolean("visible");
        }

        if (!border.isNull("color")) {
          JSONObject color = new JSONObject(border.getString("color"));
          // Colours are read as separate a, r, g and b integers, and all four are required. For
          // example, {"r":255,"g":0,"b":0} has no "a", so getInt throws a JSONException and the
          // whole style falls back to defaults.
          int a = color.getInt("a");
          int r = color.getInt("r");
          int g = color.getInt("g");
          int b = color.getInt("b");
          borderColor = new Color(a, r, g, b);
        }

        if (!border.isNull("width")) {
          // The width is read as a double and narrowed to float. It is not range-checked, so zero
          // or negative values pass through unchanged.
          borderWidth = (float) border.getDouble("width");
        }
      }

      if (!json.isNull("background")) {
        JSONObject background = new JSONObject(json.getString("background"));

        if (!background.isNull("visible")) {
          backgroundVisible = background.getBoolean("visible");
        }

        if (!background.isNull("color")) {
          JSONObject color = new JSONObject(background.getString("color"));
          int a = color.getInt("a");
          int r = color.getInt("r");
          int g = color.getInt("g");
          int b = color.getInt("b");
          backgroundColor = new Color(a, r, g, b);
        }
      }
    } catch (JSONException e) {
      // Defaults are reapplied so that values parsed before the failure are discarded. A bad
      // background colour therefore also undoes an already parsed border.
      initializeDefaultStyle();
      String message = this.context.getString(R.string.clip_eform_error_code_0205);
      Log.error(String.format(message, validation, e.getMessage()), e);
    }

  }

  /**
   * Default highlight: a background with alpha 125 and red 255, shown; a border with alpha 255 and
   * red 255, width 2, hidden until the JSON enables it.
   */
  private void initializeDefaultStyle() {

    borderColor = new Color(255, 255, 0, 0);
    borderWidth = 2;
    backgroundColor = new Color(125, 255, 0, 0);

    borderVisible = false;
    backgroundVisible = true;
  }

  public Color getBackgroundColor() {
    return backgroundColor;
  }

  public Color getBorderColor() {
    return borderColor;
  }

  public float getBorderWidth() {
    return borderWidth;
  }

  public boolean isBackgroundVisible() {
    return backgroundVisible;
  }

  public boolean isBorderVisible() {
    return borderVisible;
  }

  public void setBackgroundColor(Color backgroundColor) {
    this.backgroundColor = backgroundColor;
  }

  public void setBackgroundVisible(boolean backgroundVisible) {
    this.backgroundVisible = backgroundVisible;
  }

  public void setBorderColor(Color borderColor) {
    this.borderColor = borderColor;
  }

  public void setBorderVisible(boolean borderVisible) {
    this.borderVisible = borderVisible;
  }

  public void setBorderWidth(float borderWidth) {
    this.borderWidth = borderWidth;
  }

}
