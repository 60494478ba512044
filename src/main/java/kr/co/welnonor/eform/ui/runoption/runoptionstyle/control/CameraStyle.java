/*
 * Parses an optional JSON string into settings for a camera control. These cover the icon's
 * horizontal and vertical alignment and size ratio, the visibility of the switch button, and the
 * capture resolution type. Defaults are set first and only keys present in the JSON override them.
 * On any failure the exception is logged and parsing stops, leaving the values applied so far in
 * place.
 */
package kr.co.welnonor.eform.ui.runoption.runoptionstyle.control;

import android.content.Context;

import kr.co.welnonor.eform.type.enumtype.CameraResolutionType;
import kr.co.welnonor.eform.type.enumtype.HorizontalAlign;
import kr.co.welnonor.eform.type.enumtype.VerticalAlign;
import kr.co.welnonor.eform.ui.R;
import kr.co.welnonor.eform.ui.util.Util;

import org.apache.log4j.Logger;
import org.json.JSONObject;

public class CameraStyle {

  private static final Logger Log = Logger.getLogger(CameraStyle.class);
  private HorizontalAlign iconHorizontalAlign = HorizontalAlign.Right;
  private VerticalAlign iconVerticalAlign = VerticalAlign.Top;
  private float iconSizeRatio = 1.0f;
  private boolean cameraSwitchButtonVisible = false;
  private CameraResolutionType cameraResolutionType = CameraResolutionType.Low;

  /**
   * camera must not be null; "" keeps the defaults. context is used only to look up the error
   * message text.
   */
  public CameraStyle(Context context, String camera) {
    initializeDefaultStyle();

    if (camera.equals(""))
      return;

    try {
      JSONObject jsonObject = new JSONObject(camera);

      if (!jsonObject.isNull("icon")) {
        JSONObject icon = jsonObject.getJSONObject("icon");

        if (!icon.isNull("position")) {
          JSONObject position = icon.getJSONObject("position");

          if (!position.isNull("horizontal")) {
            // The value is lower-cased and then passed through Util.capitalize before
            // Enum.valueOf. Text that does not resolve to a constant name makes valueOf throw
            // IllegalArgumentException, which the generic catch below handles.
            iconHorizontalAlign = HorizontalAlign.valueOf(Util.capitalize(position.getString("horizontal").toLowerCase()));
          }

          if (!position.isNull("vertical")) {
            iconVerticalAlign = VerticalAlign.valueOf(Util.capitalize(position.getString("vertical").toLowerCase()));
          }
        }

        if (!icon.isNull("size-ratio")) {
          // The ratio is not range-checked; zero or negative values are stored as given.
          iconSizeRatio = (float) icon.getDouble("size-ratio");
        }
      }

      if (!jsonObject.isNull("buttons")) {
        JSONObject buttons = jsonObject.getJSONObject("buttons");

        if (!buttons.isNull("switch")) {
          JSONObject switchButton = buttons.getJSONObject("switch");

          if (!switchButton.isNull("visible")) {
            cameraSwitchButtonVisible = switchButton.getBoolean("visible");
          }
        }
      }

      if (!jsonObject.isNull("camera-resolution-type")) {
        cameraResolutionType = CameraResolutionType.valueOf(Util.capitalize(jsonObject.getString("camera-resolution-type").toLowerCase()));
      }

    } catch (Exception e) {
      // Defaults are not reapplied here, so earlier assignments remain. For example, a valid
      // "horizontal" followed by an invalid "vertical" keeps the new horizontal alignment, while
      // size ratio, buttons and resolution keep their defaults.
      Log.error(String.format(context.getString(R.string.clip_eform_error_code_0210), camera, e.getMessage()), e);
    }
  }

  /**
   * Sets the same values as the field initializers; the constructor calls it before parsing.
   */
  private void initializeDefaultStyle() {
    iconHorizontalAlign = HorizontalAlign.Right;
    iconVerticalAlign = VerticalAlign.Top;
    iconSizeRatio = 1.0f;
    cameraSwitchButtonVisible = false;
    cameraResolutionType = CameraResolutionType.Low;
  }

  public CameraResolutionType getCameraResolutionType() {
    return cameraResolutionType;
  }

  public HorizontalAlign getIconHorizontalAlign() {
    return iconHorizontalAlign;
  }

  public float getIconSizeRatio() {
    return iconSizeRatio;
  }

  public VerticalAlign getIconVerticalAlign() {
    return iconVerticalAlign;
  }

  public boolean isCameraSwitchButtonVisible() {
    return cameraSwitchButtonVisible;
  }
}
