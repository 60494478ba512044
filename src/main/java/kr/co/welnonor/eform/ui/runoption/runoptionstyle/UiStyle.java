/*
 * Builds the full set of UI style objects from the run option's style string. The constructor
 * first fills every style field with defaults, then parses the string as JSON and rebuilds only
 * the sections whose keys are present, handing each nested section to its own style class. If
 * anything in this process throws, the error is logged and every section is reset to defaults.
 * Callers then read the finished style objects through the getters.
 */
package kr.co.welnonor.eform.ui.runoption.runoptionstyle;

import android.content.Context;

import kr.co.welnonor.eform.information.RunOption;
import kr.co.welnonor.eform.ui.R;

import org.apache.log4j.Logger;
import org.json.JSONObject;

public class UiStyle {

  private static final Logger Log = Logger.getLogger(UiStyle.class);
  /**
   * Parsed form of the run option's style string; it is only assigned when that string is
   * non-empty, and only the constructor reads it.
   */
  private JSONObject json = null;
  private Context context = null;
  private RunOption runOption = null;

  private ToolbarStyle toolbarStyle = null;
  private RequiredInputStyle requiredInputStyle = null;
  private ValidationStyle validationStyle = null;
  private ToastMessageStyle toastMessageStyle = null;
  private DrawingPenStyle drawingPenStyle = null;
  private DialogStyle dialogStyle = null;
  private ProgressStyle progressStyle = null;
  private NotificationStyle notificationStyle = null;
  private IdentityCardStyle identityCardStyle = null;
  private ControlStyle controlStyle;
  /**
   * Raw text of the "custom" key. It defaults to an empty string, so isKBCustom can call
   * equalsIgnoreCase without a null check.
   */
  private String custom = "";

  public UiStyle(Context context, RunOption option) {
    this.context = context;
    this.runOption = option;

    initializeDefaultStyle();

    String styleString;

    styleString = option.getUiStyle();

    if (styleString != null && !styleString.equals("")) {
      try {
        json = new JSONObject(styleString);

        if (!json.isNull("toolbar")) {
          // For a nested JSON object, getString returns that object's JSON text, which the
          // section's style constructor parses again. A missing or null key skips the section, so
          // its default stays.
          initializeToolbarStyle(json.getString("toolbar"));
        }

        if (!json.isNull("required-input")) {
          initializeRequiredInputStyle(json.getString("required-input"));
        }

        if (!json.isNull("validation")) {
          initializeValidationStyle(json.getString("validation"));
        }

        if (!json.isNull("toast-message")) {
          initializeToastMessageStyle(json.getString("toast-message"));
        }

        if (!json.isNull("drawing-pen")) {
          initializeDrawingPenStyle(json.getString("drawing-pen"));
        }

        if (!json.isNull("dialog")) {
          initializeDialogStyle(json.getString("dialog"));
        }

        if (!json.isNull("progress")) {
          initializeProgressStyle(json.getString("progress"));
        }

        if (!json.isNull("notification")) {
          initializeNotificationStyle(json.getString("notification"));
        }

        if (!json.isNull("identityCardCamera")) {
          // The identity card section is applied by refreshing the existing default object rather
          // than constructing a new one, which is why initializeIdentityCardStyle takes no string.
          identityCardStyle.refreshDefaultIdentityCardStyle(json.getString("identityCardCamera"));
        }

        if (!json.isNull("custom")) {
          custom = json.getString("custom");
        }

        if (!json.isNull("control")) {
          initializeControlStyle(json.getString("control"));
        }
      } catch (Exception e) {
        Log.error(String.format(context.getString(R.string.clip_eform_error_code_0103), styleString, e.getMessage()), e);
        initializeDefaultStyle();
      }
    }
  }

  private void initializeControlStyle(String control) {
    controlStyle = new ControlStyle(context, control);
  }

  private void initializeDefaultStyle() {
    initializeToolbarStyle("");
    initializeRequiredInputStyle("");
    initializeValidationStyle("");
    initializeToastMessageStyle("");
    initializeDrawingPenStyle("");
    initializeDialogStyle("");
    initializeProgressStyle("");
    initializeNotificationStyle("");
    initializeIdentityCardStyle();
    initializeControlStyle("");
    custom = "";
  }

  private void initializeDialogStyle(String dialog) {
    dialogStyle = new DialogStyle(context, runOption, dialog);
  }

  private void initializeDrawingPenStyle(String drawingPen) {
    drawingPenStyle = new DrawingPenStyle(context, runOption, drawingPen);
  }

  private void initializeIdentityCardStyle() {
    identityCardStyle = new IdentityCardStyle(context);
  }

  private void initializeNotificationStyle(String notification) {
    notificationStyle = new NotificationStyle(context, notification);
  }

  private void initializeProgressStyle(String progress) {
    progressStyle = new ProgressStyle(context, runOption, progress);
  }

  private void initializeRequiredInputStyle(String required) {
    requiredInputStyle = new RequiredInputStyle(context, required);
  }

  private void initializeToastMessageStyle(String toast) {
    toastMessageStyle = new ToastMessageStyle(context, toast);
  }

  private void initializeToolbarStyle(String toolbar) {
    toolbarStyle = new ToolbarStyle(context, runOption, toolbar);
  }

  private void initializeValidationStyle(String validation) {
    validationStyle = new ValidationStyle(context, validation);
  }

  public ControlStyle getControlStyle() {
    return controlStyle;
  }

  public String getCustom() {
    return custom;
  }

  public DialogStyle getDialogStyle() {
    return dialogStyle;
  }

  public DrawingPenStyle getDrawingPenStyle() {
    return drawingPenStyle;
  }

  public IdentityCardStyle getIdentityCardStyle() {
    return identityCardStyle;
  }

  public NotificationStyle getNotificationStyle() {
    return notificationStyle;
  }

  public ProgressStyle getProgressStyle() {
    return progressStyle;
  }

  public RequiredInputStyle getRequiredInputStyle() {
    return requiredInputStyle;
  }

  public ToastMessageStyle getToastMessageStyle() {
    return toastMessageStyle;
  }

  public ToolbarStyle getToolbarStyle() {
    return toolbarStyle;
  }

  public ValidationStyle getValidationStyle() {
    return validationStyle;
  }

  /**
   * Case-insensitive, so "KB", "Kb" and "kb" all return true. The default empty string returns
   * false.
   */
  public boolean isKBCustom() {
    return custom.equalsIgnoreCase("kb");
  }
}
