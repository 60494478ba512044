/*
 * Builds the titles, messages, button labels, visibility, enabled flags, button orders and
 * file-extension filters for the viewer's dialogs, then serves them through getters. The
 * constructor layers its sources: resource defaults first, then two legacy JSON strings from
 * RunOption (a flat dialog-message object and a move-next button object), then the nested
 * dialogStyle JSON. Each later layer overrides only the keys it names. Each layer is parsed inside
 * its own try block; any failure resets the affected fields to their resource defaults and logs
 * the rejected input, so a broken layer does not leave half-applied values. Move-next texts keep
 * an unrendered copy so refreshMoveNextDialogText can substitute the next form's name any number
 * of times, and pen options are delegated to PenSettingStyle.
 */
package kr.co.welnonor.eform.ui.runoption.runoptionstyle;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;

import kr.co.welnonor.eform.information.RunOption;
import kr.co.welnonor.eform.ui.R;
import kr.co.welnonor.eform.ui.util.Util;

import org.apache.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * After construction, refreshMoveNextDialogText is the only method that reassigns a field, but the
 * three filter getters hand out the live lists, so callers can still change them.
 */
public class DialogStyle {

    /**
     * Used only by the constructor, to log a rejected configuration string together with the
     * exception's message and stack trace.
     */
    private static final Logger Log = Logger.getLogger(DialogStyle.class);

    /**
     * Source of every resource string and array read by the default initializers, and passed on to
     * PenSettingStyle and Util.convertValidExtension; it must be assigned before any initializer
     * runs, which the constructor does on its first line.
     */
    private Context context;
    /**
     * Supplies the two legacy JSON strings and the flag that decides whether the local temp-file
     * prompt gets an extra tail sentence; it must be assigned before initializeDefaultStyle reads
     * that flag.
     */
    private RunOption runOption;

    /**
     * By default each save-type contents text is its title followed directly by a shared confirm
     * tail, so overriding only a title leaves the contents built from the default title.
     */
    private String saveTitle;
    private String saveContents;
    private String tempSaveTitle;
    private String tempSaveContents;
    private String tempSave2Title;
    private String tempSave2Contents;
    private String exitTitle;
    private String exitContents;
    private String preventProcessTitle;
    private String preventProcessContents;
    private String requiredErrorTitle;

    /**
     * The local temp-file prompt offers two choices: start a new file or load the temp file; only
     * the new dialogStyle format can change these four values.
     */
    private String localTempFileLoadTitle;
    private String localTempFileLoadContents;
    private String localTempFileLoadNewFileLoadButtonText;
    private String localTempFileLoadTempFileLoadButtonText;

    /**
     * The Origin pair holds the move-next texts exactly as configured, {NextFormName} placeholder
     * included; the other pair holds the rendered copy that the getters return. These initial
     * values are replaced by initializeDefaultStyle before any use.
     */
    private String moveNextOriginTitle = "";
    private String moveNextOriginContents = "";
    private String moveNextTitle = "";
    private String moveNextContents = "";
    /**
     * Texts, visibility and enabled flags of the move-next buttons are set by
     * initializeMoveNextFormConfirmDefaultStyle, not by initializeDefaultStyle, and both the
     * legacy and the new format can override them.
     */
    private String moveNextSaveButtonText;
    private String moveNextTempSaveButtonText;
    private String moveNextTempSave2ButtonText;
    private String moveNextMoveButtonText;
    private boolean moveNextSaveButtonVisible;
    private boolean moveNextTempSaveButtonVisible;
    private boolean moveNextTempSave2ButtonVisible;
    private boolean moveNextMoveButtonVisible;
    private boolean moveNextSaveButtonEnabled;
    private boolean moveNextTempSaveButtonEnabled;
    private boolean moveNextTempSave2ButtonEnabled;
    private boolean moveNextMoveButtonEnabled;
    private String moveNextCancelButtonText;

    /**
     * Raw order values for the four move-next buttons, reset to 1 to 4 by initializeDefaultStyle;
     * only the new format can set them, and any int is accepted with no check for range or
     * duplicates.
     */
    private int moveNextSaveButtonOrder = 1;
    private int moveNextTempSaveButtonOrder = 2;
    private int moveNextTempSave2ButtonOrder = 3;
    private int moveNextMoveButtonOrder = 4;

    private String textInputAreaLimitTitle;
    private String textInputAreaLimitContents;

    private String inactivityTimeoutExitTitle;
    private String inactivityTimeoutExitContents;

    private String preventExitWithoutSavingTitle;
    private String preventExitWithoutSavingContents;

    private String penDrawingSaveTitle;
    private String penDrawingSaveContents;
    private String penDrawingLoadTitle;
    private String penDrawingLoadContents;
    /**
     * Defaults to "bottom"; any string from the "signature" section is stored unchecked.
     */
    private String signatureButtonPosition;

    /**
     * Replaced by a fresh PenSettingStyle each time initializeDefaultStyle runs and again when a
     * "pen-setting" section is present.
     */
    private PenSettingStyle penSettingStyle = null;

    /**
     * Page-insert-position buttons have no configurable text here, only visibility and order; all
     * three are visible by default.
     */
    private boolean pageInsertPositionPreviousButtonVisible;
    private boolean pageInsertPositionNextButtonVisible;
    private boolean pageInsertPositionLastButtonVisible;

    /**
     * Default orders 1, 2, 3 are reassigned by initializeDefaultStyle; configured values are
     * stored without validation.
     */
    private int pageInsertPositionPreviousButtonOrder = 1;
    private int pageInsertPositionNextButtonOrder = 2;
    private int pageInsertPositionLastButtonOrder = 3;

    /**
     * Defaults differ on purpose between the two pickers: the drop-down delete button starts
     * hidden, the date-picker one starts shown.
     */
    private boolean dropDownSelectDialogDeleteButtonVisible = false;

    private boolean datePickerDialogDeleteButtonVisible = true;

    private String reLoadDialogTitle = "";
    private String reLoadDialogContents = "";
    private String reLoadDialogExitButtonText = "";
    private String reLoadDialogLoadButtonText = "";

    private String recordLoadDialogTitle = "";
    private String recordLoadDialogContents = "";
    private String recordLoadDialogCancelButtonText = "";
    private String recordLoadDialogLoadButtonText = "";

    /**
     * Extension filters for the camera, identity-card camera and recording file pickers; the two
     * camera lists start from the same resource array but are separate lists, so configuring one
     * leaves the other untouched.
     */
    private ArrayList<String> cameraFilter = new ArrayList<>();
    private ArrayList<String> identityCardCameraFilter = new ArrayList<>();
    private ArrayList<String> recordLoadFilter = new ArrayList<>();

    /**
     * Print and external-font-failure texts come from resources and can be replaced by the "print"
     * and "external-font-load-fail" sections.
     */
    private String printDialogTitle = "";
    private String printDialogContents = "";
    private String externalFontLoadFailDialogContents = "";

    /**
     * Applies configuration in a fixed order: defaults, legacy dialog message, legacy move-next
     * buttons, then dialogStyle, with an empty string skipping a layer. dialogStyle and both
     * RunOption strings must be non-null, because equals is called on them directly.
     */
    public DialogStyle(Context context, RunOption runOption, String dialogStyle) {
        this.context = context;
        this.runOption = runOption;

        // Both default initializers must run before any layer so that every field holds a value
        // and each layer only needs to override the keys it contains.
        initializeDefaultStyle();
        initializeMoveNextFormConfirmDefaultStyle();

        // The legacy flat dialog message touches only fields that initializeDefaultStyle also
        // sets, so resetting with that method fully undoes a partially applied message.
        if (!runOption.getDialogMessage().equals("")) {
            try {
                initializeOldDialogStyle(runOption.getDialogMessage());
            } catch (Exception e) {
                // Example: if "save-title" was applied and a later key has the wrong type, the
                // JSONException lands here and saveTitle returns to its resource value.
                initializeDefaultStyle();

                Log.error(String.format(this.context.getString(R.string.clip_eform_error_code_0099), runOption.getDialogMessage(), e.getMessage()), e);
            }
        }

        // The legacy move-next button object sets only text, visibility and enabled flags, all of
        // which initializeMoveNextFormConfirmDefaultStyle resets on failure.
        if (!runOption.getMoveNextFormConfirmButton().equals("")) {
            try {
                initializeOldNextDialogButtonStyle(runOption.getMoveNextFormConfirmButton());
            } catch (Exception e) {
                initializeMoveNextFormConfirmDefaultStyle();

                Log.error(String.format(this.context.getString(R.string.clip_eform_error_code_0100), runOption.getMoveNextFormConfirmButton(), e.getMessage()), e);
            }
        }

        // The nested dialogStyle runs last, so it wins over the legacy strings. Example: legacy
        // {"save-title":"A"} followed by {"save":{"title":"B"}} leaves saveTitle as "B".
        if (!dialogStyle.equals("")) {
            try {
                JSONObject dialogStyleJsonObject = new JSONObject(dialogStyle);

                // The whole object is parsed here; a malformed string throws before any field
                // changes, while a type mismatch inside throws partway through
                // initializeDialogStyle.
                initializeDialogStyle(dialogStyleJsonObject);
            } catch (Exception e) {
                // Both default initializers run here, so values taken from the legacy layers are
                // discarded too. In the example above, saveTitle falls back to the resource text
                // rather than "A".
                initializeDefaultStyle();
                initializeMoveNextFormConfirmDefaultStyle();

                // Logs the full dialogStyle string alongside the exception message, formatted
                // through a resource pattern.
                Log.error(String.format(this.context.getString(R.string.clip_eform_error_code_0101), dialogStyle, e.getMessage()), e);
            }
        }
    }

    /**
     * Loads resource defaults for every field except the move-next button texts, visibility and
     * enabled flags. The method can be called more than once, because each list is cleared before
     * it is refilled and each scalar is simply reassigned.
     */
    private void initializeDefaultStyle() {
        // The tail is appended to each save-type title with no separator added, so any spacing
        // must come from the resource strings themselves.
        final String confirmTail = context.getString(R.string.clip_eform_dialog_confirm_tail_contents);

        saveTitle =  context.getString(R.string.clip_eform_dialog_save_title);
        saveContents = saveTitle + confirmTail;

        tempSaveTitle = context.getString(R.string.clip_eform_dialog_temp_save_title);
        tempSaveContents = tempSaveTitle + confirmTail;

        tempSave2Title = context.getString(R.string.clip_eform_dialog_temp_save_2_title);
        tempSave2Contents = tempSave2Title + confirmTail;

        exitTitle =  context.getString(R.string.clip_eform_dialog_exit_title);
        exitContents =  context.getString(R.string.clip_eform_dialog_exit_contents);

        preventProcessTitle =  context.getString(R.string.clip_eform_dialog_viewer_error_title);
        preventProcessContents =  context.getString(R.string.clip_eform_dialog_execute_process_fail_contents);

        requiredErrorTitle = context.getString(R.string.clip_eform_dialog_required_input_missing_title);

        localTempFileLoadTitle = context.getString(R.string.clip_eform_dialog_load_local_temp_file_title);

        localTempFileLoadContents = context.getString(R.string.clip_eform_dialog_load_local_temp_file_contents);

        // When new-file opening deletes the local temp file, an extra resource sentence is
        // appended to the prompt. A configured "contents" in the new format later replaces the
        // whole text, tail included.
        if (runOption.isDeleteLocalTempFileOnNewFileOpen()) {
            localTempFileLoadContents += context.getString(R.string.clip_eform_dialog_load_local_temp_file_tail_contents);
        }

        // The new-file choice reuses the generic cancel label and the temp-file choice reuses the
        // generic confirm label.
        localTempFileLoadNewFileLoadButtonText = context.getString(R.string.clip_eform_button_cancel);
        localTempFileLoadTempFileLoadButtonText = context.getString(R.string.clip_eform_button_confirm);

        penDrawingSaveTitle = context.getString(R.string.clip_eform_dialog_drawing_save_drawing_title);
        penDrawingSaveContents = context.getString(R.string.clip_eform_dialog_drawing_save_drawing_contents);

        penDrawingLoadTitle = context.getString(R.string.clip_eform_dialog_drawing_load_drawing_title);
        penDrawingLoadContents = context.getString(R.string.clip_eform_dialog_drawing_load_drawing_contents);

        signatureButtonPosition = "bottom";

        textInputAreaLimitTitle = context.getString(R.string.clip_eform_dialog_default_title);
        textInputAreaLimitContents = context.getString(R.string.clip_eform_dialog_text_input_area_limit_contents);

        moveNextOriginTitle = context.getString(R.string.clip_eform_dialog_load_next_document_title);
        moveNextOriginContents = context.getString(R.string.clip_eform_dialog_load_next_document_contents);

        // Copies the unrendered texts, so the getters return the placeholder form until
        // refreshMoveNextDialogText is called.
        moveNextTitle = moveNextOriginTitle;
        moveNextContents = moveNextOriginContents;

        inactivityTimeoutExitTitle = context.getString(R.string.clip_eform_dialog_inactivity_timeout_exit_title);
        inactivityTimeoutExitContents = context.getString(R.string.clip_eform_dialog_inactivity_timeout_exit_contents);

        preventExitWithoutSavingTitle = context.getString(R.string.clip_eform_dialog_prevent_exit_title);
        preventExitWithoutSavingContents = context.getString(R.string.clip_eform_dialog_prevent_exit_contents);

        // Creates a new PenSettingStyle with an empty style string instead of keeping the previous
        // instance, so a reset also discards any earlier "pen-setting" section.
        initializePenSettingStyle("");

        pageInsertPositionPreviousButtonVisible = true;
        pageInsertPositionNextButtonVisible = true;
        pageInsertPositionLastButtonVisible = true;

        // The orders are reset here, not only in the field initializers, because a failed
        // dialogStyle layer may already have changed them before this method is called again.
        pageInsertPositionPreviousButtonOrder = 1;
        pageInsertPositionNextButtonOrder = 2;
        pageInsertPositionLastButtonOrder = 3;

        // The move-next orders are reset here even though their texts and flags are not, because
        // only the new format, whose failure path calls this method, can set them.
        moveNextSaveButtonOrder = 1;
        moveNextTempSaveButtonOrder = 2;
        moveNextTempSave2ButtonOrder = 3;
        moveNextMoveButtonOrder = 4;

        dropDownSelectDialogDeleteButtonVisible = false;

        datePickerDialogDeleteButtonVisible = true;

        reLoadDialogTitle = context.getString(R.string.clip_eform_dialog_reload_viewer_title);
        reLoadDialogContents = context.getString(R.string.clip_eform_dialog_reload_viewer_contents);
        reLoadDialogExitButtonText = context.getString(R.string.clip_eform_button_no);
        reLoadDialogLoadButtonText = context.getString(R.string.clip_eform_button_yes);

        recordLoadDialogTitle = context.getString(R.string.clip_eform_dialog_record_load_title);
        recordLoadDialogContents = context.getString(R.string.clip_eform_dialog_record_load_contents);
        recordLoadDialogCancelButtonText = context.getString(R.string.clip_eform_button_no);
        recordLoadDialogLoadButtonText = context.getString(R.string.clip_eform_button_yes);

        // Reset the filters so that re-initialization does not append duplicates
        cameraFilter.clear();
        identityCardCameraFilter.clear();
        recordLoadFilter.clear();

        // The same resource array seeds both camera lists, so by default they hold identical
        // extensions.
        String[] cameraExtensionArray = context.getResources().getStringArray(R.array.clip_eform_dialog_control_file_select_extension_image);
        Collections.addAll(cameraFilter, cameraExtensionArray);
        Collections.addAll(identityCardCameraFilter, cameraExtensionArray);
        // The recording default is this literal, while configured recording extensions are
        // validated against the audio extension array.
        recordLoadFilter.add(".mp4");

        printDialogTitle = context.getResources().getString(R.string.clip_eform_dialog_print_title);
        printDialogContents = context.getResources().getString(R.string.clip_eform_dialog_print_contents);

        externalFontLoadFailDialogContents = context.getResources().getString(R.string.clip_eform_error_code_0213);
    }

    /**
     * Every section and key is optional; isNull is true both for an absent key and for a JSON
     * null, and either case keeps the current value. A value of the wrong type makes
     * getJSONObject, getString, getBoolean, getInt or getJSONArray throw JSONException, which
     * stops the remaining sections, and the constructor then resets to defaults.
     */
    private void initializeDialogStyle(JSONObject dialogStyle) throws JSONException {
        // Example: {"save":{"title":"Submit"}} replaces only saveTitle, leaving saveContents as
        // the default title followed by the confirm tail.
        if (!dialogStyle.isNull("save")) {
            JSONObject save = dialogStyle.getJSONObject("save");
            if (!save.isNull("title")) {
                saveTitle = save.getString("title");
            }
            if (!save.isNull("contents")) {
                saveContents = save.getString("contents");
            }
        }
        if (!dialogStyle.isNull("temp-save")) {
            JSONObject tempSave = dialogStyle.getJSONObject("temp-save");
            if (!tempSave.isNull("title")) {
                tempSaveTitle = tempSave.getString("title");
            }
            if (!tempSave.isNull("contents")) {
                tempSaveContents = tempSave.getString("contents");
            }
        }
        if (!dialogStyle.isNull("temp-save2")) {
            JSONObject tempSave2 = dialogStyle.getJSONObject("temp-save2");
            if (!tempSave2.isNull("title")) {
                tempSave2Title = tempSave2.getString("title");
            }
            if (!tempSave2.isNull("contents")) {
                tempSave2Contents = tempSave2.getString("contents");
            }
        }
        if (!dialogStyle.isNull("exit")) {
            JSONObject exit = dialogStyle.getJSONObject("exit");
            if (!exit.isNull("title")) {
                exitTitle = exit.getString("title");
            }
            if (!exit.isNull("contents")) {
                exitContents = exit.getString("contents");
            }
        }
        // Only a title is configurable for the required-input error.
        if (!dialogStyle.isNull("required-error")) {
            JSONObject requiredError = dialogStyle.getJSONObject("required-error");
            if (!requiredError.isNull("title")) {
                requiredErrorTitle = requiredError.getString("title");
            }
        }
        if (!dialogStyle.isNull("prevent-process")) {
            JSONObject preventProcess = dialogStyle.getJSONObject("prevent-process");
            if (!preventProcess.isNull("title")) {
                preventProcessTitle = preventProcess.getString("title");
            }
            if (!preventProcess.isNull("contents")) {
                preventProcessContents = preventProcess.getString("contents");
            }
        }
        // Overriding "contents" replaces the whole prompt, including any tail added by the
        // RunOption flag in initializeDefaultStyle.
        if (!dialogStyle.isNull("local-temp-file-load")) {
            JSONObject localTempFileLoad = dialogStyle.getJSONObject("local-temp-file-load");
            if (!localTempFileLoad.isNull("title")) {
                localTempFileLoadTitle = localTempFileLoad.getString("title");
            }
            if (!localTempFileLoad.isNull("contents")) {
                localTempFileLoadContents = localTempFileLoad.getString("contents");
            }
            // Button labels sit one level deeper, under "buttons", then under a key for each
            // choice, with the label in "text".
            if (!localTempFileLoad.isNull("buttons")) {
                JSONObject buttons = localTempFileLoad.getJSONObject("buttons");
                if (!buttons.isNull("new-file-load")) {
                    JSONObject newFileLoad = buttons.getJSONObject("new-file-load");
                    if (!newFileLoad.isNull("text")) {
                        localTempFileLoadNewFileLoadButtonText = newFileLoad.getString("text");
                    }
                }
                if (!buttons.isNull("temp-file-load")) {
                    JSONObject tempFileLoad = buttons.getJSONObject("temp-file-load");
                    if (!tempFileLoad.isNull("text")) {
                        localTempFileLoadTempFileLoadButtonText = tempFileLoad.getString("text");
                    }
                }
            }
        }
        // Title and contents are written to both the Origin and the rendered fields, so a
        // configured text may contain {NextFormName} and later refreshes still find it.
        if (!dialogStyle.isNull("move-next")) {
            JSONObject moveNext = dialogStyle.getJSONObject("move-next");
            if (!moveNext.isNull("title")) {
                moveNextTitle = moveNext.getString("title");
                moveNextOriginTitle = moveNext.getString("title");
            }
            if (!moveNext.isNull("contents")) {
                moveNextContents = moveNext.getString("contents");
                moveNextOriginContents = moveNext.getString("contents");
            }
            // Each of the four buttons accepts "text", "visible", "enabled" and "order"; keys are
            // hyphenated ("save-move"), unlike the legacy format's "savemove".
            if (!moveNext.isNull("buttons")) {
                JSONObject buttons = moveNext.getJSONObject("buttons");
                if (!buttons.isNull("save-move")) {
                    JSONObject saveMove = buttons.getJSONObject("save-move");
                    if (!saveMove.isNull("text")) {
                        moveNextSaveButtonText = saveMove.getString("text");
                    }
                    if (!saveMove.isNull("visible")) {
                        moveNextSaveButtonVisible = saveMove.getBoolean("visible");
                    }
                    if (!saveMove.isNull("enabled")) {
                        moveNextSaveButtonEnabled = saveMove.getBoolean("enabled");
                    }
                    // Example: "save-move" with order 4 and "move" with order 1 yields
                    // getMoveNextSaveButtonOrder() == 4 and getMoveNextMoveButtonOrder() == 1,
                    // while the other two keep 2 and 3.
                    if (!saveMove.isNull("order")) {
                        moveNextSaveButtonOrder = saveMove.getInt("order");
                    }
                }
                if (!buttons.isNull("tempsave-move")) {
                    JSONObject tempSaveMove = buttons.getJSONObject("tempsave-move");
                    if (!tempSaveMove.isNull("text")) {
                        moveNextTempSaveButtonText = tempSaveMove.getString("text");
                    }
                    if (!tempSaveMove.isNull("visible")) {
                        moveNextTempSaveButtonVisible = tempSaveMove.getBoolean("visible");
                    }
                    if (!tempSaveMove.isNull("enabled")) {
                        moveNextTempSaveButtonEnabled = tempSaveMove.getBoolean("enabled");
                    }
                    if (!tempSaveMove.isNull("order")) {
                        moveNextTempSaveButtonOrder = tempSaveMove.getInt("order");
                    }
                }
                if (!buttons.isNull("tempsave2-move")) {
                    JSONObject tempSave2Move = buttons.getJSONObject("tempsave2-move");
                    if (!tempSave2Move.isNull("text")) {
                        moveNextTempSave2ButtonText = tempSave2Move.getString("text");
                    }
                    if (!tempSave2Move.isNull("visible")) {
                        moveNextTempSave2ButtonVisible = tempSave2Move.getBoolean("visible");
                    }
                    if (!tempSave2Move.isNull("enabled")) {
                        moveNextTempSave2ButtonEnabled = tempSave2Move.getBoolean("enabled");
                    }
                    if (!tempSave2Move.isNull("order")) {
                        moveNextTempSave2ButtonOrder = tempSave2Move.getInt("order");
                    }
                }
                if (!buttons.isNull("move")) {
                    JSONObject move = buttons.getJSONObject("move");
                    if (!move.isNull("text")) {
                        moveNextMoveButtonText = move.getString("text");
                    }
                    if (!move.isNull("visible")) {
                        moveNextMoveButtonVisible = move.getBoolean("visible");
                    }
                    if (!move.isNull("enabled")) {
                        moveNextMoveButtonEnabled = move.getBoolean("enabled");
                    }
                    if (!move.isNull("order")) {
                        moveNextMoveButtonOrder = move.getInt("order");
                    }
                }
            }
        }
        // Save and load prompts for pen drawings are independent sub-objects; either may be
        // omitted.
        if (!dialogStyle.isNull("pen-drawing")) {
            JSONObject penDrawing = dialogStyle.getJSONObject("pen-drawing");
            if (!penDrawing.isNull("save")) {
                JSONObject save = penDrawing.getJSONObject("save");
                if (!save.isNull("title")) {
                    penDrawingSaveTitle = save.getString("title");
                }
                if (!save.isNull("contents")) {
                    penDrawingSaveContents = save.getString("contents");
                }
            }
            if (!penDrawing.isNull("load")) {
                JSONObject load = penDrawing.getJSONObject("load");
                if (!load.isNull("title")) {
                    penDrawingLoadTitle = load.getString("title");
                }
                if (!load.isNull("contents")) {
                    penDrawingLoadContents = load.getString("contents");
                }
            }
        }
        // The position string is stored as given; no allowed set of values is checked here.
        if (!dialogStyle.isNull("signature")) {
            JSONObject signature = dialogStyle.getJSONObject("signature");
            if (!signature.isNull("button-position")) {
                signatureButtonPosition = signature.getString("button-position");
            }
        }
        if (!dialogStyle.isNull("text-input-area-limit")) {
            JSONObject textInputAreaLimit = dialogStyle.getJSONObject("text-input-area-limit");
            if (!textInputAreaLimit.isNull("title")) {
                textInputAreaLimitTitle = textInputAreaLimit.getString("title");
            }
            if (!textInputAreaLimit.isNull("contents")) {
                textInputAreaLimitContents = textInputAreaLimit.getString("contents");
            }
        }
        if (!dialogStyle.isNull("inactivity-timeout-exit")) {
            JSONObject inactivityTimeoutExit = dialogStyle.getJSONObject("inactivity-timeout-exit");
            if (!inactivityTimeoutExit.isNull("title")) {
                inactivityTimeoutExitTitle = inactivityTimeoutExit.getString("title");
            }
            if (!inactivityTimeoutExit.isNull("contents")) {
                inactivityTimeoutExitContents = inactivityTimeoutExit.getString("contents");
            }
        }
        if (!dialogStyle.isNull("prevent-exit")) {
            JSONObject preventExit = dialogStyle.getJSONObject("prevent-exit");
            if (!preventExit.isNull("title")) {
                preventExitWithoutSavingTitle = preventExit.getString("title");
            }
            if (!preventExit.isNull("contents")) {
                preventExitWithoutSavingContents = preventExit.getString("contents");
            }
        }
        // The section is read with getString and handed to PenSettingStyle as text; Android's
        // JSONObject.getString coerces a nested object to its JSON text, so an object value works
        // here.
        if (!dialogStyle.isNull("pen-setting")) {
            String penSettingStyleString = dialogStyle.getString("pen-setting");

            initializePenSettingStyle(penSettingStyleString);
        }
        // Only "visible" and "order" are read for each of "previous", "next" and "last"; other
        // keys are ignored.
        if (!dialogStyle.isNull("page-insert-position")) {
            JSONObject pageInsertPosition = dialogStyle.getJSONObject("page-insert-position");
            if (!pageInsertPosition.isNull("buttons")) {
                JSONObject buttons = pageInsertPosition.getJSONObject("buttons");
                if (!buttons.isNull("previous")) {
                    JSONObject previous = buttons.getJSONObject("previous");
                    if (!previous.isNull("visible")) {
                        pageInsertPositionPreviousButtonVisible = previous.getBoolean("visible");
                    }
                    if (!previous.isNull("order")) {
                        pageInsertPositionPreviousButtonOrder = previous.getInt("order");
                    }
                }
                if (!buttons.isNull("next")) {
                    JSONObject next = buttons.getJSONObject("next");
                    if (!next.isNull("visible")) {
                        pageInsertPositionNextButtonVisible = next.getBoolean("visible");
                    }
                    if (!next.isNull("order")) {
                        pageInsertPositionNextButtonOrder = next.getInt("order");
                    }
                }
                if (!buttons.isNull("last")) {
                    JSONObject last = buttons.getJSONObject("last");
                    if (!last.isNull("visible")) {
                        pageInsertPositionLastButtonVisible = last.getBoolean("visible");
                    }
                    if (!last.isNull("order")) {
                        pageInsertPositionLastButtonOrder = last.getInt("order");
                    }
                }
            }
        }

        // Only the delete button's visibility is configurable for the drop-down dialog.
        if (!dialogStyle.isNull("drop-down-select")) {
            JSONObject dropDownSelect = dialogStyle.getJSONObject("drop-down-select");
            if (!dropDownSelect.isNull("buttons")) {
                JSONObject buttons = dropDownSelect.getJSONObject("buttons");
                if (!buttons.isNull("delete")) {
                    JSONObject delete = buttons.getJSONObject("delete");
                    if (!delete.isNull("visible")) {
                        dropDownSelectDialogDeleteButtonVisible = delete.getBoolean("visible");
                    }
                }
            }
        }

        // Same shape as the drop-down section, but the default being overridden is true rather
        // than false.
        if (!dialogStyle.isNull("date-picker")) {
            JSONObject datePicker = dialogStyle.getJSONObject("date-picker");
            if (!datePicker.isNull("buttons")) {
                JSONObject buttons = datePicker.getJSONObject("buttons");
                if (!buttons.isNull("delete")) {
                    JSONObject delete = buttons.getJSONObject("delete");
                    if (!delete.isNull("visible")) {
                        datePickerDialogDeleteButtonVisible = delete.getBoolean("visible");
                    }
                }
            }
        }

        // The reload prompt's two buttons are "exit" and "load", each with a "text" key.
        if (!dialogStyle.isNull("re-load")) {
            JSONObject reLoad = dialogStyle.getJSONObject("re-load");
            if (!reLoad.isNull("title")) {
                reLoadDialogTitle = reLoad.getString("title");
            }
            if (!reLoad.isNull("contents")) {
                reLoadDialogContents = reLoad.getString("contents");
            }
            if (!reLoad.isNull("buttons")) {
                JSONObject buttons = reLoad.getJSONObject("buttons");
                if (!buttons.isNull("exit")) {
                    JSONObject exit = buttons.getJSONObject("exit");
                    if (!exit.isNull("text")) {
                        reLoadDialogExitButtonText = exit.getString("text");
                    }
                }
                if (!buttons.isNull("load")) {
                    JSONObject load = buttons.getJSONObject("load");
                    if (!load.isNull("text")) {
                        reLoadDialogLoadButtonText = load.getString("text");
                    }
                }
            }
        }

        // The record-load prompt uses "cancel" and "load" buttons, parallel to the reload prompt.
        if (!dialogStyle.isNull("record-load")) {
            JSONObject recordLoad = dialogStyle.getJSONObject("record-load");
            if (!recordLoad.isNull("title")) {
                recordLoadDialogTitle = recordLoad.getString("title");
            }
            if (!recordLoad.isNull("contents")) {
                recordLoadDialogContents = recordLoad.getString("contents");
            }
            if (!recordLoad.isNull("buttons")) {
                JSONObject buttons = recordLoad.getJSONObject("buttons");
                if (!buttons.isNull("cancel")) {
                    JSONObject cancel = buttons.getJSONObject("cancel");
                    if (!cancel.isNull("text")) {
                        recordLoadDialogCancelButtonText = cancel.getString("text");
                    }
                }
                if (!buttons.isNull("load")) {
                    JSONObject load = buttons.getJSONObject("load");
                    if (!load.isNull("text")) {
                        recordLoadDialogLoadButtonText = load.getString("text");
                    }
                }
            }
        }

        // A filter list is replaced only when its "file-filter" key is present; an empty array
        // then leaves that list empty.
        if (!dialogStyle.isNull("file-select")) {
            JSONObject fileSelect = dialogStyle.getJSONObject("file-select");
            if (!fileSelect.isNull("camera")) {
                JSONObject camera = fileSelect.getJSONObject("camera");
                if (!camera.isNull("file-filter")) {
                    // Clearing first makes a configured list replace the defaults instead of
                    // appending to them.
                    cameraFilter.clear();
                    JSONArray fileFilter = camera.getJSONArray("file-filter");
                    int fileFilterLength = fileFilter.length();
                    for (int i = 0; i < fileFilterLength; i++) {
                        String imageExtension = fileFilter.getString(i);
                        // Each entry is passed through Util.convertValidExtension against the
                        // image extension array; an entry that yields an empty string is dropped.
                        // Example: with ["a","b"], if "b" converts to "", only a's converted value
                        // is kept.
                        String validExtension = Util.convertValidExtension(this.context, imageExtension, R.array.clip_eform_dialog_control_file_select_extension_image);

                        if (!validExtension.isEmpty()) {
                            cameraFilter.add(validExtension);
                        }
                    }
                }
            }

            // Parsed the same way as "camera", but into its own list, so configuring one camera
            // never changes the other.
            if (!fileSelect.isNull("identity-card-camera")) {
                JSONObject camera = fileSelect.getJSONObject("identity-card-camera");
                if (!camera.isNull("file-filter")) {
                    identityCardCameraFilter.clear();
                    JSONArray fileFilter = camera.getJSONArray("file-filter");

                    int fileFilterLength = fileFilter.length();
                    for (int i = 0; i < fileFilterLength; i++) {
                        String imageExtension = fileFilter.getString(i);
                        String validExtension = Util.convertValidExtension(this.context, imageExtension, R.array.clip_eform_dialog_control_file_select_extension_image);

                        if (!validExtension.isEmpty()) {
                            identityCardCameraFilter.add(validExtension);
                        }
                    }
                }
            }
            if (!fileSelect.isNull("record-load")) {
                JSONObject recordLoad = fileSelect.getJSONObject("record-load");
                if (!recordLoad.isNull("file-filter")) {
                    recordLoadFilter.clear();
                    JSONArray fileFilter = recordLoad.getJSONArray("file-filter");
                    int fileFilterLength = fileFilter.length();
                    for (int i = 0; i < fileFilterLength; i++) {
                        String audioExtension = fileFilter.getString(i);
                        // Recording entries are validated against the audio extension array, not
                        // the image array used by the camera filters.
                        String validExtension = Util.convertValidExtension(this.context, audioExtension, R.array.clip_eform_dialog_control_file_select_extension_audio);

                        if (!validExtension.isEmpty()) {
                            recordLoadFilter.add(validExtension);
                        }
                    }
                }
            }
        }

        // The print prompt's title and contents can be overridden independently.
        if (!dialogStyle.isNull("print")) {
            JSONObject print = dialogStyle.getJSONObject("print");
            if (!print.isNull("title")) {
                printDialogTitle = print.getString("title");
            }
            if (!print.isNull("contents")) {
                printDialogContents = print.getString("contents");
            }
        }

        // Only the contents text is configurable for the external-font failure prompt.
        if (!dialogStyle.isNull("external-font-load-fail")) {
            JSONObject externalFontLoadFail = dialogStyle.getJSONObject("external-font-load-fail");
            if (!externalFontLoadFail.isNull("contents")) {
                externalFontLoadFailDialogContents = externalFontLoadFail.getString("contents");
            }
        }

    }

    /**
     * Sets the move-next texts and flags: save, temp-save and move are visible, while temp-save-2
     * is hidden but marked enabled, so showing it only takes "visible": true. The cancel label is
     * set only here and no JSON key overrides it; button orders are left untouched.
     */
    private void initializeMoveNextFormConfirmDefaultStyle() {
        moveNextSaveButtonVisible = true;
        moveNextTempSaveButtonVisible = true;
        moveNextTempSave2ButtonVisible = false;
        moveNextMoveButtonVisible = true;

        moveNextSaveButtonEnabled = true;
        moveNextTempSaveButtonEnabled = true;
        moveNextTempSave2ButtonEnabled = true;
        moveNextMoveButtonEnabled = true;

        moveNextSaveButtonText = context.getString(R.string.clip_eform_dialog_button_load_next_document_after_save);
        moveNextTempSaveButtonText = context.getString(R.string.clip_eform_dialog_button_load_next_document_after_temp_save);
        moveNextTempSave2ButtonText = context.getString(R.string.clip_eform_dialog_button_load_next_document_after_temp_save_2);
        moveNextMoveButtonText = context.getString(R.string.clip_eform_dialog_button_load_next_document_move);

        moveNextCancelButtonText = context.getString(R.string.clip_eform_button_cancel);
    }

    /**
     * Reads the legacy flat format, where each key such as "save-title" or "exit-contents" maps to
     * one field; it covers only the save, temp-save, temp-save-2, exit, required-error and
     * prevent-process texts.
     */
    private void initializeOldDialogStyle(String dialogJson) throws JSONException {
        JSONObject jsonObject = new JSONObject(dialogJson);

        if (!jsonObject.isNull("save-title")) {
            saveTitle = jsonObject.getString("save-title");
        }
        if (!jsonObject.isNull("save-contents")) {
            saveContents = jsonObject.getString("save-contents");
        }
        if (!jsonObject.isNull("tempsave-title")) {
            tempSaveTitle = jsonObject.getString("tempsave-title");
        }
        if (!jsonObject.isNull("tempsave-contents")) {
            tempSaveContents = jsonObject.getString("tempsave-contents");
        }
        if (!jsonObject.isNull("tempsave2-title")) {
            tempSave2Title = jsonObject.getString("tempsave2-title");
        }
        if (!jsonObject.isNull("tempsave2-contents")) {
            tempSave2Contents = jsonObject.getString("tempsave2-contents");
        }
        if (!jsonObject.isNull("exit-title")) {
            exitTitle = jsonObject.getString("exit-title");
        }
        if (!jsonObject.isNull("exit-contents")) {
            exitContents = jsonObject.getString("exit-contents");
        }
        if (!jsonObject.isNull("required-error-popup-title")) {
            requiredErrorTitle = jsonObject.getString("required-error-popup-title");
        }
        if (!jsonObject.isNull("prevent-process-title")) {
            preventProcessTitle = jsonObject.getString("prevent-process-title");
        }
        if (!jsonObject.isNull("prevent-process-contents")) {
            preventProcessContents = jsonObject.getString("prevent-process-contents");
        }
    }

    /**
     * Reads the legacy move-next button format with keys "savemove", "tempsavemove",
     * "tempsavemove2" and "move". It has no "order" key, so button orders stay at their defaults
     * unless the new format sets them.
     */
    private void initializeOldNextDialogButtonStyle(String nextDialogButtonStyle) throws JSONException {
        JSONObject jsonObject = new JSONObject(nextDialogButtonStyle);

        if (!jsonObject.isNull("savemove")) {
            JSONObject savemove = jsonObject.getJSONObject("savemove");
            if (!savemove.isNull("text")) {
                moveNextSaveButtonText = savemove.getString("text");
            }
            if (!savemove.isNull("visible")) {
                moveNextSaveButtonVisible = savemove.getBoolean("visible");
            }
            if (!savemove.isNull("enabled")) {
                moveNextSaveButtonEnabled = savemove.getBoolean("enabled");
            }
        }
        if (!jsonObject.isNull("tempsavemove")) {
            JSONObject tempsavemove = jsonObject.getJSONObject("tempsavemove");
            if (!tempsavemove.isNull("text")) {
                moveNextTempSaveButtonText = tempsavemove.getString("text");
            }
            if (!tempsavemove.isNull("visible")) {
                moveNextTempSaveButtonVisible = tempsavemove.getBoolean("visible");
            }
            if (!tempsavemove.isNull("enabled")) {
                moveNextTempSaveButtonEnabled = tempsavemove.getBoolean("enabled");
            }
        }
        if (!jsonObject.isNull("tempsavemove2")) {
            JSONObject tempsavemove2 = jsonObject.getJSONObject("tempsavemove2");
            if (!tempsavemove2.isNull("text")) {
                moveNextTempSave2ButtonText = tempsavemove2.getString("text");
            }
            if (!tempsavemove2.isNull("visible")) {
                moveNextTempSave2ButtonVisible = tempsavemove2.getBoolean("visible");
            }
            if (!tempsavemove2.isNull("enabled")) {
                moveNextTempSave2ButtonEnabled = tempsavemove2.getBoolean("enabled");
            }
        }

        if (!jsonObject.isNull("move")) {
            JSONObject move = jsonObject.getJSONObject("move");
            if (!move.isNull("text")) {
                moveNextMoveButtonText = move.getString("text");
            }
            if (!move.isNull("visible")) {
                moveNextMoveButtonVisible = move.getBoolean("visible");
            }
            if (!move.isNull("enabled")) {
                moveNextMoveButtonEnabled = move.getBoolean("enabled");
            }
        }
    }

    /**
     * Builds a fresh PenSettingStyle from the given string and replaces any previous instance.
     */
    private void initializePenSettingStyle(String penSettingStyle) {
        this.penSettingStyle = new PenSettingStyle(context, penSettingStyle);
    }

    /**
     * Returns the internal list itself, so changes made by the caller alter this object's filter.
     */
    public ArrayList<String> getCameraFilter() {
        return cameraFilter;
    }

    public String getExitContents() {
        return exitContents;
    }

    public String getExitTitle() {
        return exitTitle;
    }

    public String getExternalFontLoadFailDialogContents() {
        return externalFontLoadFailDialogContents;
    }

    public ArrayList<String> getIdentityCardCameraFilter() {
        // Like getCameraFilter, this returns the live list rather than a copy.
        return identityCardCameraFilter;
    }

    public String getInactivityTimeoutExitContents() {
        return inactivityTimeoutExitContents;
    }

    public String getInactivityTimeoutExitTitle() {
        return inactivityTimeoutExitTitle;
    }

    public String getLocalTempFileLoadContents() {
        return localTempFileLoadContents;
    }

    public String getLocalTempFileLoadNewFileLoadButtonText() {
        return localTempFileLoadNewFileLoadButtonText;
    }

    public String getLocalTempFileLoadTempFileLoadButtonText() {
        return localTempFileLoadTempFileLoadButtonText;
    }

    public String getLocalTempFileLoadTitle() {
        return localTempFileLoadTitle;
    }

    public String getMoveNextCancelButtonText() {
        return moveNextCancelButtonText;
    }

    /**
     * Returns the text rendered by the last refreshMoveNextDialogText call, or the unrendered text
     * with its placeholder if no refresh has run yet.
     */
    public String getMoveNextContents() {
        return moveNextContents;
    }

    /**
     * Move-next orders are raw configured ints; duplicates or gaps are passed through unchanged.
     */
    public int getMoveNextMoveButtonOrder() {
        return moveNextMoveButtonOrder;
    }

    public String getMoveNextMoveButtonText() {
        return moveNextMoveButtonText;
    }

    public int getMoveNextSaveButtonOrder() {
        return moveNextSaveButtonOrder;
    }

    public String getMoveNextSaveButtonText() {
        return moveNextSaveButtonText;
    }

    public int getMoveNextTempSave2ButtonOrder() {
        return moveNextTempSave2ButtonOrder;
    }

    public String getMoveNextTempSave2ButtonText() {
        return moveNextTempSave2ButtonText;
    }

    public int getMoveNextTempSaveButtonOrder() {
        return moveNextTempSaveButtonOrder;
    }

    public String getMoveNextTempSaveButtonText() {
        return moveNextTempSaveButtonText;
    }

    /**
     * Same lifecycle as getMoveNextContents: rendered after a refresh, unrendered before.
     */
    public String getMoveNextTitle() {
        return moveNextTitle;
    }

    /**
     * Page-insert orders, like the move-next ones, are returned exactly as configured.
     */
    public int getPageInsertPositionLastButtonOrder() {
        return pageInsertPositionLastButtonOrder;
    }

    public int getPageInsertPositionNextButtonOrder() {
        return pageInsertPositionNextButtonOrder;
    }

    public int getPageInsertPositionPreviousButtonOrder() {
        return pageInsertPositionPreviousButtonOrder;
    }

    public String getPenDrawingLoadContents() {
        return penDrawingLoadContents;
    }

    public String getPenDrawingLoadTitle() {
        return penDrawingLoadTitle;
    }

    public String getPenDrawingSaveContents() {
        return penDrawingSaveContents;
    }

    public String getPenDrawingSaveTitle() {
        return penDrawingSaveTitle;
    }

    /**
     * Returns the instance created by the last initializePenSettingStyle call; after a successful
     * construction it is never null.
     */
    public PenSettingStyle getPenSettingStyle() {
        return penSettingStyle;
    }

    public String getPreventExitWithoutSavingContents() {
        return preventExitWithoutSavingContents;
    }

    public String getPreventExitWithoutSavingTitle() {
        return preventExitWithoutSavingTitle;
    }

    public String getPreventProcessContents() {
        return preventProcessContents;
    }

    public String getPreventProcessTitle() {
        return preventProcessTitle;
    }

    public String getPrintDialogContents() {
        return printDialogContents;
    }

    public String getPrintDialogTitle() {
        return printDialogTitle;
    }

    public String getReLoadDialogContents() {
        return reLoadDialogContents;
    }

    public String getReLoadDialogExitButtonText() {
        return reLoadDialogExitButtonText;
    }

    public String getReLoadDialogLoadButtonText() {
        return reLoadDialogLoadButtonText;
    }

    public String getReLoadDialogTitle() {
        return reLoadDialogTitle;
    }

    public String getRecordLoadDialogCancelButtonText() {
        return recordLoadDialogCancelButtonText;
    }

    public String getRecordLoadDialogContents() {
        return recordLoadDialogContents;
    }

    public String getRecordLoadDialogLoadButtonText() {
        return recordLoadDialogLoadButtonText;
    }

    public String getRecordLoadDialogTitle() {
        return recordLoadDialogTitle;
    }

    /**
     * Returns the live list, whose default is ".mp4" unless a "record-load" file filter was
     * configured.
     */
    public ArrayList<String> getRecordLoadFilter() {
        return recordLoadFilter;
    }

    public String getRequiredErrorTitle() {
        return requiredErrorTitle;
    }

    public String getSaveContents() {
        return saveContents;
    }

    public String getSaveTitle() {
        return saveTitle;
    }

    /**
     * Defaults to "bottom"; otherwise returns whatever string the "signature" section held.
     */
    public String getSignatureButtonPosition() {
        return signatureButtonPosition;
    }

    public String getTempSave2Contents() {
        return tempSave2Contents;
    }

    public String getTempSave2Title() {
        return tempSave2Title;
    }

    public String getTempSaveContents() {
        return tempSaveContents;
    }

    public String getTempSaveTitle() {
        return tempSaveTitle;
    }

    public String getTextInputAreaLimitContents() {
        return textInputAreaLimitContents;
    }

    public String getTextInputAreaLimitTitle() {
        return textInputAreaLimitTitle;
    }

    /**
     * True unless the "date-picker" section sets it to false.
     */
    public boolean isDatePickerDialogDeleteButtonVisible() {
        return datePickerDialogDeleteButtonVisible;
    }

    /**
     * False unless the "drop-down-select" section sets it to true.
     */
    public boolean isDropDownSelectDialogDeleteButtonVisible() {
        return dropDownSelectDialogDeleteButtonVisible;
    }

    public boolean isMoveNextMoveButtonEnabled() {
        return moveNextMoveButtonEnabled;
    }

    public boolean isMoveNextMoveButtonVisible() {
        return moveNextMoveButtonVisible;
    }

    public boolean isMoveNextSaveButtonEnabled() {
        return moveNextSaveButtonEnabled;
    }

    public boolean isMoveNextSaveButtonVisible() {
        return moveNextSaveButtonVisible;
    }

    public boolean isMoveNextTempSave2ButtonEnabled() {
        return moveNextTempSave2ButtonEnabled;
    }

    /**
     * False by default; only the legacy "tempsavemove2" or the new "tempsave2-move" section can
     * make it true.
     */
    public boolean isMoveNextTempSave2ButtonVisible() {
        return moveNextTempSave2ButtonVisible;
    }

    public boolean isMoveNextTempSaveButtonEnabled() {
        return moveNextTempSaveButtonEnabled;
    }

    public boolean isMoveNextTempSaveButtonVisible() {
        return moveNextTempSaveButtonVisible;
    }

    public boolean isPageInsertPositionLastButtonVisible() {
        return pageInsertPositionLastButtonVisible;
    }

    public boolean isPageInsertPositionNextButtonVisible() {
        return pageInsertPositionNextButtonVisible;
    }

    public boolean isPageInsertPositionPreviousButtonVisible() {
        return pageInsertPositionPreviousButtonVisible;
    }

    // Fills the {NextFormName} placeholder of the original move-next texts
    public void refreshMoveNextDialogText(String nextFileNameOnly) {
        // Always starts from the Origin texts, so repeated calls work. Example: origin "Open
        // {NextFormName}?" with "B" gives "Open B?", and a later call with "C" gives "Open C?".
        // Every occurrence is replaced, and a text without the placeholder is left unchanged. A
        // null name makes String.replace throw NullPointerException.
        moveNextTitle = moveNextOriginTitle.replace("{NextFormName}", nextFileNameOnly);
        moveNextContents = moveNextOriginContents.replace("{NextFormName}", nextFileNameOnly);
    }
}
