/*
 * Builds the toolbar look and button configuration for the form viewer by layering three sources
 * in a fixed order: defaults mixed with run-option values, then the run option's top-toolbar
 * button JSON, then a style JSON string. Every JSON read is guarded by isNull, so a source only
 * overrides the keys it actually contains, and absent or JSON-null keys keep the earlier value.
 * Both JSON sources go through the same button parser, so the style string's "buttons" block wins
 * over the run option's for any button both mention. After construction the object is a plain
 * value holder, read and adjusted through its getters and setters.
 */
package kr.co.welnonor.eform.ui.runoption.runoptionstyle;

import android.content.Context;
import android.graphics.Color;

import kr.co.welnonor.eform.information.RunOption;
import kr.co.welnonor.eform.type.enumtype.CameraResolutionType;
import kr.co.welnonor.eform.ui.R;
import kr.co.welnonor.eform.ui.util.Util;

import org.apache.log4j.Logger;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds resolved toolbar settings; all parsing happens once, in the constructor, and nothing
 * re-reads the JSON afterwards.
 */
public class ToolbarStyle {
    /**
     * Used only to report a parse failure in the constructor.
     */
    private static final Logger Log = Logger.getLogger(ToolbarStyle.class);
    /**
     * Neither JSON source sets this color; only this default (repeated in initializeDefaultStyle)
     * or setToolbarColor changes it.
     */
    private int toolbarColor = Color.argb(0xE6, 0x55, 0x55, 0x55);
    private int currentPageNumberColor = Color.argb(0xFF, 0x0E, 0xBA, 0x74);
    /**
     * Set to bundled drawables by initializeDefaultStyle; the "drawingtoggle" icon block can
     * replace either one with an id looked up by name.
     */
    private int drawingToggleButtonEnableIconResId;
    private int drawingToggleButtonDisableIconResId;
    private boolean informationButtonVisible = true;
    private boolean drawingToggleButtonVisible = true;
    private boolean recordButtonVisible = false;
    private boolean recordLoadButtonVisible = false;
    private boolean pageAttachButtonVisible = false;
    private boolean useAttachPage = true;
    private String attachPageItemTitle = "";
    private String cameraAttachPageItemTitle = "";
    private boolean useCameraAttachPage = false;
    /**
     * initializeDefaultStyle never assigns this field, so Low from this initializer stays unless a
     * camera-attach-page block gives a resolution type or the setter is called.
     */
    private CameraResolutionType cameraResolutionType = CameraResolutionType.Low;
    private boolean saveButtonVisible = true;
    private boolean tempSaveButtonVisible = true;
    private boolean tempSave2ButtonVisible = false;
    private boolean exitButtonVisible = true;
    private boolean printButtonVisible = false;
    private boolean saveButtonEnabled = true;
    private boolean tempSaveButtonEnabled = true;
    private boolean tempSave2ButtonEnabled = true;
    private boolean recordButtonEnabled = true;
    private String saveButtonText = "";
    private String tempSaveButtonText = "";
    private String tempSave2ButtonText = "";
    private String exitButtonText = "";
    /**
     * Also not reset by initializeDefaultStyle, so the empty string here is the starting value
     * until "pageattach" supplies "text".
     */
    private String pageAttachButtonText = "";
    private String printButtonText = "";
    private boolean penDrawingEraseAllButtonVisible = false;
    private boolean penDrawingSaveButtonVisible = false;
    private boolean penDrawingLoadButtonVisible = false;
    /**
     * The false here is always replaced, because the constructor calls initializeDefaultStyle,
     * which sets this to true.
     */
    private boolean penDrawingErasePageButtonVisible = false;
    private boolean penDrawingPenSettingSecondButtonVisible = false;

    private boolean topToolbarVisible = true;
    private boolean bottomToolbarVisible = true;
    /**
     * No default step and no JSON key touch this flag; only setDrawingTopToolbarVisible changes it
     * from true.
     */
    private boolean drawingTopToolbarVisible = true;
    private boolean penDrawingBottomToolbarVisible = true;
    /**
     * Starts from the run option and can be overridden by "buttons-visible" inside the style's
     * "pen-drawing-bottom-toolbar" block.
     */
    private boolean bottomToolbarButtonsVisibleOnPenDrawMode = false;

    public ToolbarStyle(Context context, RunOption runOption, String styleJsonString) {
        // Defaults must come first: the parsers below only overwrite keys that are present, so
        // every field needs a value before they run.
        initializeDefaultStyle(context, runOption);
        // One try covers both JSON sources, so the first exception stops all further parsing while
        // fields already assigned keep their new values; nothing is rolled back. For example, an
        // unknown camera resolution in the run option's button JSON means the style string is
        // never read.
        try {
            // An empty string means no button overrides from the run option; a null return would
            // make equals throw a NullPointerException, which the catch below logs.
            if (!runOption.getTopToolbarButton().equals("")) {
                JSONObject topToolbarButtonOptions = new JSONObject(runOption.getTopToolbarButton());
                initializeButtons(context, topToolbarButtonOptions);
            }

            // Same rule for the style string: empty skips it, and null throws into the catch,
            // leaving only the defaults and run-option buttons applied.
            if (!styleJsonString.equals("")) {
                JSONObject jsonObject = new JSONObject(styleJsonString);
                // isNull is true both for a missing key and for an explicit JSON null, so either
                // one leaves the current page-number color.
                if (!jsonObject.isNull("page-number")) {
                    JSONObject pageNumberObject = jsonObject.getJSONObject("page-number");
                    initializePageNumber(pageNumberObject);
                }
                // Applied after the run option's button JSON, so for any button both mention, the
                // values given here win.
                if (!jsonObject.isNull("buttons")) {
                    JSONObject buttonsObject = jsonObject.getJSONObject("buttons");
                    initializeButtons(context, buttonsObject);
                }
                if (!jsonObject.isNull("top-toolbar")) {
                    JSONObject topToolbarObject = jsonObject.getJSONObject("top-toolbar");
                    // Overrides the value copied from runOption.isTopToolbarVisible() in
                    // initializeDefaultStyle.
                    if (!topToolbarObject.isNull("visible"))
                        topToolbarVisible = topToolbarObject.getBoolean("visible");
                }
                if (!jsonObject.isNull("bottom-toolbar")) {
                    JSONObject bottomToolbarObject = jsonObject.getJSONObject("bottom-toolbar");
                    if (!bottomToolbarObject.isNull("visible"))
                        bottomToolbarVisible = bottomToolbarObject.getBoolean("visible");
                }
                // "visible" and "buttons-visible" are read independently; either may be given
                // without the other.
                if (!jsonObject.isNull("pen-drawing-bottom-toolbar")) {
                    JSONObject penDrawingBottomToolbarObject = jsonObject.getJSONObject("pen-drawing-bottom-toolbar");
                    if (!penDrawingBottomToolbarObject.isNull("visible"))
                        penDrawingBottomToolbarVisible = penDrawingBottomToolbarObject.getBoolean("visible");
                    if (!penDrawingBottomToolbarObject.isNull("buttons-visible"))
                        bottomToolbarButtonsVisibleOnPenDrawMode = penDrawingBottomToolbarObject.getBoolean("buttons-visible");
                }
            }
        } catch (Exception e) {
            // The message is built from a string resource, the raw style string and the exception
            // text; the style string is logged even when the failure came from the run option's
            // button JSON.
            Log.error(String.format(context.getString(R.string.clip_eform_error_code_0102), styleJsonString, e.getMessage()), e);
        }
    }

    /**
     * Maps four legacy drawable names, matched case-insensitively, to their current names; any
     * other name is returned unchanged. For example, "Drawing_Toggle_Gray" becomes
     * "clip_eform_drawing_toggle_mode_gray", while "my_icon" passes through as is.
     */
    private String convertOldResourceNameToNewResourceName(String resourceName) {
        if (resourceName.equalsIgnoreCase("drawing_toggle_gray"))
            resourceName = "clip_eform_drawing_toggle_mode_gray";
        else if (resourceName.equalsIgnoreCase("drawing_toggle_orange"))
            resourceName = "clip_eform_drawing_toggle_mode_orange";
        else if (resourceName.equalsIgnoreCase("drawing_toggle_enable"))
            resourceName = "clip_eform_drawing_toggle_mode_enable";
        else if (resourceName.equalsIgnoreCase("drawing_toggle_disable"))
            resourceName = "clip_eform_drawing_toggle_mode_disable";
        // An unmatched name keeps whatever case it was given, which matters because the resource
        // lookup that follows is by exact name.
        return resourceName;
    }

    /**
     * Applies one buttons object to the fields, each button under its own key and each property
     * only when present. A key whose value has the wrong JSON type (for example "save": "x") makes
     * getJSONObject or getBoolean throw a JSONException, which ends this method and, through the
     * constructor's catch, all later parsing.
     */
    private void initializeButtons(Context context, JSONObject buttonsObject) throws JSONException {
        if (!buttonsObject.isNull("information")) {
            JSONObject informationObject = buttonsObject.getJSONObject("information");
            if (!informationObject.isNull("visible"))
                informationButtonVisible = informationObject.getBoolean("visible");
        }

        // Text, visibility and enabled state are independent: a button can be given visible true
        // with enabled false, or only a new label.
        if (!buttonsObject.isNull("save")) {
            JSONObject saveObject = buttonsObject.getJSONObject("save");
            if (!saveObject.isNull("text"))
                saveButtonText = saveObject.getString("text");
            if (!saveObject.isNull("visible"))
                saveButtonVisible = saveObject.getBoolean("visible");
            if (!saveObject.isNull("enabled"))
                saveButtonEnabled = saveObject.getBoolean("enabled");
        }

        if (!buttonsObject.isNull("tempsave")) {
            JSONObject tempsaveObject = buttonsObject.getJSONObject("tempsave");
            if (!tempsaveObject.isNull("text"))
                tempSaveButtonText = tempsaveObject.getString("text");
            if (!tempsaveObject.isNull("visible"))
                tempSaveButtonVisible = tempsaveObject.getBoolean("visible");
            if (!tempsaveObject.isNull("enabled"))
                tempSaveButtonEnabled = tempsaveObject.getBoolean("enabled");
        }

        if (!buttonsObject.isNull("tempsave2")) {
            JSONObject tempsave2Object = buttonsObject.getJSONObject("tempsave2");
            if (!tempsave2Object.isNull("text"))
                tempSave2ButtonText = tempsave2Object.getString("text");
            if (!tempsave2Object.isNull("visible"))
                tempSave2ButtonVisible = tempsave2Object.getBoolean("visible");
            if (!tempsave2Object.isNull("enabled"))
                tempSave2ButtonEnabled = tempsave2Object.getBoolean("enabled");
        }

        // Exit takes only text and visibility; unlike save and the two temp-save buttons, there is
        // no "enabled" key for it.
        if (!buttonsObject.isNull("exit")) {
            JSONObject exitObject = buttonsObject.getJSONObject("exit");
            if (!exitObject.isNull("text"))
                exitButtonText = exitObject.getString("text");
            if (!exitObject.isNull("visible"))
                exitButtonVisible = exitObject.getBoolean("visible");
        }

        // Print is hidden by default, so it appears only when a source sets "visible" to true
        // here.
        if (!buttonsObject.isNull("print")) {
            JSONObject printObject = buttonsObject.getJSONObject("print");
            if (!printObject.isNull("text"))
                printButtonText = printObject.getString("text");
            if (!printObject.isNull("visible"))
                printButtonVisible = printObject.getBoolean("visible");
        }

        // Icon names and visibility are separate: changing the icons does not show a hidden toggle
        // button, and hiding it keeps the icon ids.
        if (!buttonsObject.isNull("drawingtoggle")) {
            JSONObject drawingToggleObject = buttonsObject.getJSONObject("drawingtoggle");
            if (!drawingToggleObject.isNull("icon")) {
                JSONObject iconInformation = drawingToggleObject.getJSONObject("icon");
                if (!iconInformation.isNull("enable-resource-name")) {
                    String resourceName = iconInformation.getString("enable-resource-name");
                    // Legacy names are converted before lookup so both old and new names find the
                    // same drawable.
                    resourceName = convertOldResourceNameToNewResourceName(resourceName);
                    // Resources.getIdentifier returns 0 when no drawable of that name exists in
                    // the app package, so a wrong name replaces the bundled default with 0 rather
                    // than leaving it alone.
                    drawingToggleButtonEnableIconResId = context.getResources().getIdentifier(resourceName, "drawable", context.getPackageName());
                }

                if (!iconInformation.isNull("disable-resource-name")) {
                    String resourceName = iconInformation.getString("disable-resource-name");
                    resourceName = convertOldResourceNameToNewResourceName(resourceName);
                    // Same lookup for the disabled-state icon; either icon can be set without the
                    // other.
                    drawingToggleButtonDisableIconResId = context.getResources().getIdentifier(resourceName, "drawable", context.getPackageName());
                }
            }
            if (!drawingToggleObject.isNull("visible"))
                drawingToggleButtonVisible = drawingToggleObject.getBoolean("visible");
        }

        // The record button is hidden by default but enabled by default, so turning on "visible"
        // alone gives a working button.
        if (!buttonsObject.isNull("record")) {
            JSONObject recordObject = buttonsObject.getJSONObject("record");
            if (!recordObject.isNull("visible"))
                recordButtonVisible = recordObject.getBoolean("visible");
            if (!recordObject.isNull("enabled"))
                recordButtonEnabled = recordObject.getBoolean("enabled");
        }

        if (!buttonsObject.isNull("record-load")) {
            JSONObject recordLoadObject = buttonsObject.getJSONObject("record-load");
            if (!recordLoadObject.isNull("visible"))
                recordLoadButtonVisible = recordLoadObject.getBoolean("visible");
        }

        // Holds the attach button itself plus the two attach-page options, which are read in two
        // forms.
        if (!buttonsObject.isNull("pageattach")) {
            JSONObject pageattachObject = buttonsObject.getJSONObject("pageattach");
            if (!pageattachObject.isNull("visible"))
                pageAttachButtonVisible = pageattachObject.getBoolean("visible");
            if (!pageattachObject.isNull("text"))
                pageAttachButtonText = pageattachObject.getString("text");
            // The flat keys "use-attach-page" and "use-camera-attach-page" are read first, so if
            // the nested "attach-page" or "camera-attach-page" blocks also carry "use", the nested
            // value wins.
            if (!pageattachObject.isNull("use-attach-page"))
                useAttachPage = pageattachObject.getBoolean("use-attach-page");
            if (!pageattachObject.isNull("use-camera-attach-page"))
                useCameraAttachPage = pageattachObject.getBoolean("use-camera-attach-page");
            // "item-text" replaces the localized title that initializeDefaultStyle loaded from
            // resources.
            if (!pageattachObject.isNull("attach-page")) {
                JSONObject attachPageObject = pageattachObject.getJSONObject("attach-page");
                if (!attachPageObject.isNull("use"))
                    useAttachPage = attachPageObject.getBoolean("use");
                if (!attachPageObject.isNull("item-text"))
                    attachPageItemTitle = attachPageObject.getString("item-text");
            }
            if (!pageattachObject.isNull("camera-attach-page")) {
                JSONObject cameraAttachPageObject = pageattachObject.getJSONObject("camera-attach-page");
                if (!cameraAttachPageObject.isNull("use"))
                    useCameraAttachPage = cameraAttachPageObject.getBoolean("use");
                // The name is lowercased and passed through Util.capitalize before Enum.valueOf;
                // valueOf throws IllegalArgumentException when no constant matches, which skips
                // the rest of this method and all later parsing.
                if (!cameraAttachPageObject.isNull("camera-resolution-type"))
                    cameraResolutionType = CameraResolutionType.valueOf(Util.capitalize(cameraAttachPageObject.getString("camera-resolution-type").toLowerCase()));
                if (!cameraAttachPageObject.isNull("item-text"))
                    cameraAttachPageItemTitle = cameraAttachPageObject.getString("item-text");
            }
        }

        // Each pen-drawing button below has only a "visible" key, and all but erase-page start
        // hidden.
        if (!buttonsObject.isNull("pendrawing-save")) {
            JSONObject pendrawingSaveObject = buttonsObject.getJSONObject("pendrawing-save");
            if (!pendrawingSaveObject.isNull("visible"))
                penDrawingSaveButtonVisible = pendrawingSaveObject.getBoolean("visible");
        }

        if (!buttonsObject.isNull("pendrawing-load")) {
            JSONObject pendrawingLoadObject = buttonsObject.getJSONObject("pendrawing-load");
            if (!pendrawingLoadObject.isNull("visible"))
                penDrawingLoadButtonVisible = pendrawingLoadObject.getBoolean("visible");
        }

        if (!buttonsObject.isNull("pendrawing-eraseall")) {
            JSONObject prendrawingEraseallObject = buttonsObject.getJSONObject("pendrawing-eraseall");
            if (!prendrawingEraseallObject.isNull("visible"))
                penDrawingEraseAllButtonVisible = prendrawingEraseallObject.getBoolean("visible");
        }

        if (!buttonsObject.isNull("pendrawing-erasepage")) {
            JSONObject pendrawingErasepageObject = buttonsObject.getJSONObject("pendrawing-erasepage");
            if (!pendrawingErasepageObject.isNull("visible"))
                penDrawingErasePageButtonVisible = pendrawingErasepageObject.getBoolean("visible");
        }

        if (!buttonsObject.isNull("pendrawing-second-pen-setting")) {
            JSONObject pendrawingSecondPenSettingObject = buttonsObject.getJSONObject("pendrawing-second-pen-setting");
            if (!pendrawingSecondPenSettingObject.isNull("visible"))
                penDrawingPenSettingSecondButtonVisible = pendrawingSecondPenSettingObject.getBoolean("visible");
        }
    }

    /**
     * Resets the fields to their base values and copies the run option's visibility and
     * camera-attach settings, so the JSON parsers always start from the same state.
     */
    private void initializeDefaultStyle(Context context, RunOption runOption) {
        toolbarColor = Color.argb(0xE6, 0x55, 0x55, 0x55);
        currentPageNumberColor = Color.argb(0xFF, 0x0E, 0xBA, 0x74);
        drawingToggleButtonEnableIconResId = R.drawable.clip_eform_drawing_toggle_mode_enable;
        drawingToggleButtonDisableIconResId = R.drawable.clip_eform_drawing_toggle_mode_disable;

        informationButtonVisible = true;
        drawingToggleButtonVisible = true;
        recordButtonVisible = false;
        recordLoadButtonVisible = false;
        pageAttachButtonVisible = false;
        saveButtonVisible = true;
        tempSaveButtonVisible = true;
        tempSave2ButtonVisible = false;
        exitButtonVisible = true;
        printButtonVisible = false;
        saveButtonEnabled = true;
        tempSaveButtonEnabled = true;
        tempSave2ButtonEnabled = true;
        recordButtonEnabled = true;
        saveButtonText = "";
        tempSaveButtonText = "";
        tempSave2ButtonText = "";
        exitButtonText = "";
        printButtonText = "";

        penDrawingEraseAllButtonVisible = false;
        penDrawingSaveButtonVisible = false;
        penDrawingLoadButtonVisible = false;
        // Unlike the other pen-drawing buttons, erase-page starts visible, overriding the false in
        // its field initializer.
        penDrawingErasePageButtonVisible = true;

        // Toolbar visibility starts from the run option and the style string's "top-toolbar" and
        // "bottom-toolbar" blocks can then override it.
        topToolbarVisible = runOption.isTopToolbarVisible();
        bottomToolbarVisible = runOption.isBottomToolbarVisible();
        penDrawingBottomToolbarVisible = true; // 펜 드로잉 의 경우 보이는 것이 default.
        bottomToolbarButtonsVisibleOnPenDrawMode = runOption.isBottomToolbarButtonsVisibleOnPenDrawMode();

        penDrawingPenSettingSecondButtonVisible = false;

        useAttachPage = true;
        // Camera attach starts from the run option, while plain attach always starts true;
        // "pageattach" keys can then change either.
        useCameraAttachPage = runOption.isUseCameraAttachPage();
        // Titles come from localized string resources, so they follow the device language unless
        // "item-text" replaces them.
        attachPageItemTitle = context.getString(R.string.clip_eform_attach_page_insert_empty_attach_page);
        cameraAttachPageItemTitle = context.getString(R.string.clip_eform_attach_page_insert_camera_attach_page);
    }

    /**
     * Reads only the current page number's text color; any other key in the page-number object is
     * ignored.
     */
    private void initializePageNumber(JSONObject pageNumberObject) throws JSONException {
        if (!pageNumberObject.isNull("current")) {
            JSONObject current = pageNumberObject.getJSONObject("current");
            if (!current.isNull("text-color")) {
                JSONObject textColor = current.getJSONObject("text-color");
                // Each channel starts at the same value as the field default, so a partial object
                // changes only the channels it names. For example, {"r": 255} gives
                // Color.argb(0xFF, 255, 0xBA, 0x74), which differs from the default in red alone.
                int a = 0xFF, r = 0x0E, g = 0xBA, b = 0x74;
                if (!textColor.isNull("a"))
                    a = textColor.getInt("a");
                if (!textColor.isNull("r"))
                    r = textColor.getInt("r");
                if (!textColor.isNull("g"))
                    g = textColor.getInt("g");
                if (!textColor.isNull("b"))
                    b = textColor.getInt("b");
                // Channels are expected in 0 to 255; the values are passed on as read, with no
                // clamping here.
                currentPageNumberColor = Color.argb(a, r, g, b);
            }
        }
    }

    /**
     * Either the localized resource title or the "item-text" from an attach-page block.
     */
    public String getAttachPageItemTitle() {
        return attachPageItemTitle;
    }

    public String getCameraAttachPageItemTitle() {
        return cameraAttachPageItemTitle;
    }

    public CameraResolutionType getCameraResolutionType() {
        return cameraResolutionType;
    }

    public int getCurrentPageNumberColor() {
        return currentPageNumberColor;
    }

    /**
     * May be 0 when a named icon was not found; callers get no other signal of a failed lookup.
     */
    public int getDrawingToggleButtonDisableIconResId() {
        return drawingToggleButtonDisableIconResId;
    }

    public int getDrawingToggleButtonEnableIconResId() {
        return drawingToggleButtonEnableIconResId;
    }

    public String getExitButtonText() {
        return exitButtonText;
    }

    public String getPageAttachButtonText() {
        return pageAttachButtonText;
    }

    public String getPrintButtonText() {
        return printButtonText;
    }

    public String getSaveButtonText() {
        return saveButtonText;
    }

    public String getTempSave2ButtonText() {
        return tempSave2ButtonText;
    }

    public String getTempSaveButtonText() {
        return tempSaveButtonText;
    }

    public int getToolbarColor() {
        return toolbarColor;
    }

    public boolean isBottomToolbarButtonsVisibleOnPenDrawMode() {
        return bottomToolbarButtonsVisibleOnPenDrawMode;
    }

    public boolean isBottomToolbarVisible() {
        return bottomToolbarVisible;
    }

    public boolean isDrawingToggleButtonVisible() {
        return drawingToggleButtonVisible;
    }

    /**
     * True unless a caller has used the setter, since neither JSON source sets it.
     */
    public boolean isDrawingTopToolbarVisible() {
        return drawingTopToolbarVisible;
    }

    public boolean isExitButtonVisible() {
        return exitButtonVisible;
    }

    public boolean isInformationButtonVisible() {
        return informationButtonVisible;
    }

    public boolean isPageAttachButtonVisible() {
        return pageAttachButtonVisible;
    }

    public boolean isPenDrawingBottomToolbarVisible() {
        return penDrawingBottomToolbarVisible;
    }

    public boolean isPenDrawingEraseAllButtonVisible() {
        return penDrawingEraseAllButtonVisible;
    }

    /**
     * True by default after construction, unlike the other pen-drawing button flags.
     */
    public boolean isPenDrawingErasePageButtonVisible() {
        return penDrawingErasePageButtonVisible;
    }

    public boolean isPenDrawingLoadButtonVisible() {
        return penDrawingLoadButtonVisible;
    }

    public boolean isPenDrawingPenSettingSecondButtonVisible() {
        return penDrawingPenSettingSecondButtonVisible;
    }

    public boolean isPenDrawingSaveButtonVisible() {
        return penDrawingSaveButtonVisible;
    }

    public boolean isPrintButtonVisible() {
        return printButtonVisible;
    }

    public boolean isRecordButtonEnabled() {
        return recordButtonEnabled;
    }

    public boolean isRecordButtonVisible() {
        return recordButtonVisible;
    }

    public boolean isRecordLoadButtonVisible() {
        return recordLoadButtonVisible;
    }

    public boolean isSaveButtonEnabled() {
        return saveButtonEnabled;
    }

    public boolean isSaveButtonVisible() {
        return saveButtonVisible;
    }

    public boolean isTempSave2ButtonEnabled() {
        return tempSave2ButtonEnabled;
    }

    public boolean isTempSave2ButtonVisible() {
        return tempSave2ButtonVisible;
    }

    public boolean isTempSaveButtonEnabled() {
        return tempSaveButtonEnabled;
    }

    public boolean isTempSaveButtonVisible() {
        return tempSaveButtonVisible;
    }

    public boolean isTopToolbarVisible() {
        return topToolbarVisible;
    }

    /**
     * Reflects the last of the defaults, the flat "use-attach-page" key and the nested
     * "attach-page" "use" key that was present.
     */
    public boolean isUseAttachPage() {
        return useAttachPage;
    }

    /**
     * Same layering as plain attach, but the starting value comes from the run option.
     */
    public boolean isUseCameraAttachPage() {
        return useCameraAttachPage;
    }

    public void setAttachPageItemTitle(String attachPageItemTitle) {
        this.attachPageItemTitle = attachPageItemTitle;
    }

    public void setBottomToolbarButtonsVisibleOnPenDrawMode(boolean bottomToolbarButtonsVisibleOnPenDrawMode) {
        this.bottomToolbarButtonsVisibleOnPenDrawMode = bottomToolbarButtonsVisibleOnPenDrawMode;
    }

    public void setBottomToolbarVisible(boolean bottomToolbarVisible) {
        this.bottomToolbarVisible = bottomToolbarVisible;
    }

    public void setCameraAttachPageItemTitle(String cameraAttachPageItemTitle) {
        this.cameraAttachPageItemTitle = cameraAttachPageItemTitle;
    }

    /**
     * Replaces the parsed or default value directly; no name conversion happens on this path.
     */
    public void setCameraResolutionType(CameraResolutionType cameraResolutionType) {
        this.cameraResolutionType = cameraResolutionType;
    }

    /**
     * Expects a packed ARGB int, such as the one Color.argb returns.
     */
    public void setCurrentPageNumberColor(int currentPageNumberColor) {
        this.currentPageNumberColor = currentPageNumberColor;
    }

    /**
     * Expects a drawable resource id; unlike the JSON path, no name lookup or legacy-name
     * conversion is done.
     */
    public void setDrawingToggleButtonDisableIconResId(int drawingToggleButtonDisableIconResId) {
        this.drawingToggleButtonDisableIconResId = drawingToggleButtonDisableIconResId;
    }

    public void setDrawingToggleButtonEnableIconResId(int drawingToggleButtonEnableIconResId) {
        this.drawingToggleButtonEnableIconResId = drawingToggleButtonEnableIconResId;
    }

    public void setDrawingToggleButtonVisible(boolean drawingToggleButtonVisible) {
        this.drawingToggleButtonVisible = drawingToggleButtonVisible;
    }

    public void setDrawingTopToolbarVisible(boolean drawingTopToolbarVisible) {
        this.drawingTopToolbarVisible = drawingTopToolbarVisible;
    }

    public void setExitButtonText(String exitButtonText) {
        this.exitButtonText = exitButtonText;
    }

    public void setExitButtonVisible(boolean exitButtonVisible) {
        this.exitButtonVisible = exitButtonVisible;
    }

    public void setInformationButtonVisible(boolean informationButtonVisible) {
        this.informationButtonVisible = informationButtonVisible;
    }

    public void setPageAttachButtonText(String pageAttachButtonText) {
        this.pageAttachButtonText = pageAttachButtonText;
    }

    public void setPageAttachButtonVisible(boolean pageAttachButtonVisible) {
        this.pageAttachButtonVisible = pageAttachButtonVisible;
    }

    public void setPenDrawingBottomToolbarVisible(boolean penDrawingBottomToolbarVisible) {
        this.penDrawingBottomToolbarVisible = penDrawingBottomToolbarVisible;
    }

    public void setPenDrawingEraseAllButtonVisible(boolean penDrawingEraseAllButtonVisible) {
        this.penDrawingEraseAllButtonVisible = penDrawingEraseAllButtonVisible;
    }

    public void setPenDrawingLoadButtonVisible(boolean penDrawingLoadButtonVisible) {
        this.penDrawingLoadButtonVisible = penDrawingLoadButtonVisible;
    }

    public void setPenDrawingSaveButtonVisible(boolean penDrawingSaveButtonVisible) {
        this.penDrawingSaveButtonVisible = penDrawingSaveButtonVisible;
    }

    public void setPrintButtonText(String printButtonText) {
        this.printButtonText = printButtonText;
    }

    public void setPrintButtonVisible(boolean printButtonVisible) {
        this.printButtonVisible = printButtonVisible;
    }

    public void setRecordButtonEnabled(boolean recordButtonEnabled) {
        this.recordButtonEnabled = recordButtonEnabled;
    }

    public void setRecordButtonVisible(boolean recordButtonVisible) {
        this.recordButtonVisible = recordButtonVisible;
    }

    public void setRecordLoadButtonVisible(boolean recordLoadButtonVisible) {
        this.recordLoadButtonVisible = recordLoadButtonVisible;
    }

    public void setSaveButtonEnabled(boolean saveButtonEnabled) {
        this.saveButtonEnabled = saveButtonEnabled;
    }

    public void setSaveButtonText(String saveButtonText) {
        this.saveButtonText = saveButtonText;
    }

    public void setSaveButtonVisible(boolean saveButtonVisible) {
        this.saveButtonVisible = saveButtonVisible;
    }

    public void setTempSave2ButtonEnabled(boolean tempSave2ButtonEnabled) {
        this.tempSave2ButtonEnabled = tempSave2ButtonEnabled;
    }

    public void setTempSave2ButtonText(String tempSave2ButtonText) {
        this.tempSave2ButtonText = tempSave2ButtonText;
    }

    public void setTempSave2ButtonVisible(boolean tempSave2ButtonVisible) {
        this.tempSave2ButtonVisible = tempSave2ButtonVisible;
    }

    public void setTempSaveButtonEnabled(boolean tempSaveButtonEnabled) {
        this.tempSaveButtonEnabled = tempSaveButtonEnabled;
    }

    public void setTempSaveButtonText(String tempSaveButtonText) {
        this.tempSaveButtonText = tempSaveButtonText;
    }

    public void setTempSaveButtonVisible(boolean tempSaveButtonVisible) {
        this.tempSaveButtonVisible = tempSaveButtonVisible;
    }

    /**
     * The only way to change the toolbar color from its default.
     */
    public void setToolbarColor(int toolbarColor) {
        this.toolbarColor = toolbarColor;
    }

    public void setTopToolbarVisible(boolean topToolbarVisible) {
        this.topToolbarVisible = topToolbarVisible;
    }

    /**
     * Setters change only the stored value after construction; the JSON sources are not consulted
     * again.
     */
    public void setUseAttachPage(boolean useAttachPage) {
        this.useAttachPage = useAttachPage;
    }

    public void setUseCameraAttachPage(boolean useCameraAttachPage) {
        this.useCameraAttachPage = useCameraAttachPage;
    }
}
