/*
 * Parses an optional JSON string into settings for an identity card camera control. These cover
 * icon alignment and size ratio, the visibility of the switch button, and the capture resolution
 * type. It has the same key layout, defaults and error handling as CameraStyle, and differs only
 * in its switch-button field name and the error message resource it logs with. Keys present in the
 * JSON override the defaults. A failure is logged and stops parsing, leaving values applied so far
 * in place.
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

public class IdentityCardCameraStyle {

  private static final Logger Log = Logger.getLogger(IdentityCardCameraStyle.class);
  private HorizontalAlign iconHorizontalAlign = HorizontalAlign.Right;
  private VerticalAlign iconVerticalAlign = VerticalAlign.Top;
  private float iconSizeRatio = 1.0f;
  private boolean identityCardCameraSwitchButtonVisible = false;
  private CameraResolutionType cameraResolutionType = CameraResolutionType.Low;

  /**
   * identityCardCamera must not be null; "" keeps the defaults. context is needed only to build
   * the error message.
   */
  public IdentityCardCameraStyle(Context context, String identityCardCamera) {
    initializeDefaultStyle();

    if (identityCardCamera.equals(""))
      return;

    try {
      JSONObject jsonObject = new JSONObject(identityCardCamera);

      if (!jsonObject.isNull("icon")) {
        JSONObject icon = jsonObject.getJSONObject("icon");

        // "icon", "position", "buttons" and "switch" are read with getJSONObject, so each must be
        // a JSON object. A string or number there throws and ends parsing.
        if (!icon.isNull("position")) {
          JSONObject position = icon.getJSONObject("position");

          if (!position.isNull("horizontal")) {
            // The text is lower-cased and passed through Util.capitalize before Enum.valueOf. A
            // value that matches no constant throws IllegalArgumentException, which is caught
            // below.
            iconHorizontalAlign = HorizontalAlign.valueOf(Util.capitalize(position.getString("horizontal").toLowerCase()));
          }

          if (!position.isNull("vertical")) {
            iconVerticalAlign = VerticalAlign.valueOf(Util.capitalize(position.getString("vertical").toLowerCase()));
          }
        }

        if (!icon.isNull("size-ratio")) {
          // The ratio is narrowed from double to float without any range check.
          iconSizeRatio = (float) icon.getDouble("size-ratio");
        }
      }

      if (!jsonObject.isNull("buttons")) {
        JSONObject buttons = jsonObject.getJSONObject("buttons");

        if (!buttons.isNull("switch")) {
          JSONObject switchButton = buttons.getJSONObject("switch");

          if (!switchButton.isNull("visible")) {
            identityCardCameraSwitchButtonVisible = switchButton.getBoolean("visible");
          }
        }
      }

      if (!jsonObject.isNull("camera-resolution-type")) {
        // The resolution type is converted the same way as the alignments. It is read last, so an
        // earlier failure leaves it at its default.
        cameraResolutionType = CameraResolutionType.valueOf(Util.capitalize(jsonObject.getString("camera-resolution-type").toLowerCase()));
      }

    } catch (Exception e) {
      // Fields set before the exception keep their parsed values because defaults are not
      // restored. For example, a valid size ratio survives a bad "camera-resolution-type".
      Log.error(String.format(context.getString(R.string.clip_eform_error_code_0211), identityCardCamera, e.getMessage()), e);
    }
  }

  private void initializeDefaultStyle() {
    iconHorizontalAlign = HorizontalAlign.Right;
    iconVerticalAlign = VerticalAlign.Top;
    iconSizeRatio = 1.0f;
    identityCardCameraSwitchButtonVisible = false;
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

  public boolean isIdentityCardCameraSwitchButtonVisible() {
    return identityCardCameraSwitchButtonVisible;
  }
}
