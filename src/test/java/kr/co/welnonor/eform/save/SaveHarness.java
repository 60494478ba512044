/*
 * Builds the FOS XML and run-option JSON that start hands to ViewerHarness, then gives tests
 * handles into the loaded viewer: controls looked up by id, values set through the editors' own
 * setters, view clicks, and the confirm dialogs currently on screen. A test calls runOption and
 * fos first, passes both to start, and uses the returned activity's viewer for control, fill and
 * click. It then polls shownDialogs until a dialog appears and answers it with clickShownDialogs.
 * Dialogs are read by reflection from the UI manager's dialog manager, so nothing here depends on
 * the view hierarchy.
 */
package kr.co.welnonor.eform.save;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.robolectric.util.ReflectionHelpers;

import kr.co.welnonor.eform.ViewerActivity;
import kr.co.welnonor.eform.ViewerHarness;
import kr.co.welnonor.eform.ui.dialog.confirm.ConfirmDialog;
import kr.co.welnonor.eform.viewer.EFormViewer;
import kr.co.welnonor.eform.viewer.document.complete.control.AbstractControl;
import kr.co.welnonor.eform.viewer.document.complete.control.dropdownselect.DropDownSelect;
import kr.co.welnonor.eform.viewer.document.complete.control.textedit.AbstractTextEdit;

/** Starts samples/save.epp as a calling app does, fills it as the UI does after input and reads the dialogs. */
final class SaveHarness {

    /**
     * Resolved against the working directory when the class loads. It is made absolute because its
     * text is written into each form's path attribute, and tests later find and replace that exact
     * string to point a FOS at an edited copy of save.epp.
     */
    static final File SAMPLES = new File("samples").getAbsoluteFile();

    private SaveHarness() {
    }

    /** A FOS whose form is save.epp (saved under the fileName parameter), twice when twoForms. */
    static String fos(String fileName, String formData, boolean twoForms) {
        // Only the first form gets the fileName parameter and the caller's form data. runOption's
        // parameterAsFileNameOnSave names that parameter, so saved files such as checked.xml take
        // their name from fileName.
        String forms = form(1, "<param key='fileName'>" + fileName + "</param>", formData);
        // The second form opens the same save.epp at sequence 2 with no parameters or data, so a
        // save on the first form has a following form to move to.
        if (twoForms) {
            forms += form(2, "", "");
        }
        return "<?xml version='1.0' encoding='utf-8'?><fos version='1.0'><global><parameters></parameters></global><form-list>"
                + forms + "</form-list></fos>";
    }

    private static String form(int sequence, String parameters, String formData) {
        // Attributes are single-quoted and the path is inserted verbatim. formData is appended
        // raw, so the caller passes either an empty string or a whole form-data element.
        return "<form name='f" + sequence + "' open-sequence='" + sequence + "' path='" + new File(SAMPLES, "save.epp")
                + "' request-encode='utf-8' response-encode='utf-8' compression='false'><form-get-parameters/>"
                + "<connection connection-type='xml' name='xmlConn'><connection-prop prop-type='data-schema-url' value=''/></connection>"
                + "<parameters>" + parameters + "</parameters>" + formData + "</form>";
    }

    /** RunOption with no confirm dialogs, the save file named after the fileName parameter, plus the given pairs. */
    static String runOption(Object... pairs) throws Exception {
        // Every confirm dialog is switched off by default so a save runs without a prompt.
        JSONObject json = new JSONObject().put("parameterAsFileNameOnSave", "fileName").put("useSaveConfirmDialog", false)
                .put("useTempSaveConfirmDialog", false).put("useTempSave2ConfirmDialog", false).put("useExitConfirmDialog", false);
        // The arguments alternate key and value. A later put replaces an earlier one, so a caller
        // can turn a default back on, as useSaveConfirmDialog true does. An odd count ends in
        // ArrayIndexOutOfBoundsException, and a non-String key ends in ClassCastException.
        for (int i = 0; i < pairs.length; i += 2) {
            json.put((String) pairs[i], pairs[i + 1]);
        }
        return json.toString();
    }

    static ViewerActivity start(String runOption, String fos) {
        return ViewerHarness.start(ViewerHarness.extrasIntent(runOption, fos), 60000).get();
    }

    static AbstractControl control(EFormViewer viewer, String id) {
        // Linear scan over every touch control in the document. The first control whose id matches
        // is returned.
        for (AbstractControl control : viewer.getDocumentFinder().getDocumentTotalTouchControlList()) {
            if (control.getId().equals(id)) {
                return control;
            }
        }
        // An unknown id fails the test and names the id, instead of returning null and failing
        // later in a cast.
        throw new AssertionError("no control " + id);
    }

    /** Sets the values the way the editors do when the user finishes input. */
    static void fill(EFormViewer viewer, String name, String phone, String fruit) {
        ((AbstractTextEdit) control(viewer, "name")).setValue(name, true, true);
        ((AbstractTextEdit) control(viewer, "phone")).setValue(phone, true, true);
        ((DropDownSelect) control(viewer, "fruit")).setValue(fruit, true, true);
    }

    static void click(ViewerActivity activity, int id) {
        // performClick runs the view's click listener directly, with no touch events.
        activity.findViewById(id).performClick();
    }

    private static List<ConfirmDialog> shown(EFormViewer viewer) {
        List<ConfirmDialog> shown = new ArrayList<>();
        // Before the UI manager exists, an empty list is returned rather than a
        // NullPointerException, so polling can start straight after launch.
        if (viewer.getUIManager() != null) {
            // The private fields dialogManager and dialogs are read by name. Only dialogs that are
            // ConfirmDialog instances and are showing are kept, so hidden or other dialogs are
            // ignored.
            List<?> dialogs = ReflectionHelpers.getField(ReflectionHelpers.getField(viewer.getUIManager(), "dialogManager"), "dialogs");
            for (Object dialog : dialogs) {
                if (dialog instanceof ConfirmDialog && ((ConfirmDialog) dialog).isShowing()) {
                    shown.add((ConfirmDialog) dialog);
                }
            }
        }
        return shown;
    }

    /** The contents of the dialogs on screen, one line each. */
    static String shownDialogs(EFormViewer viewer) {
        // Each shown dialog adds its text plus a newline. An empty result therefore means no
        // dialog is up, which is what callers test with isEmpty.
        StringBuilder text = new StringBuilder();
        for (ConfirmDialog dialog : shown(viewer)) {
            text.append(dialog.getContentsScrollViewString()).append('\n');
        }
        return text.toString();
    }

    /** Presses the given button on every dialog on screen that has it. */
    static void clickShownDialogs(EFormViewer viewer, String buttonId) {
        // The list is taken before any button is pressed, so a dialog that a click opens is not
        // pressed in the same call.
        for (ConfirmDialog dialog : shown(viewer)) {
            ViewerHarness.clickDialogButton(dialog, buttonId);
        }
    }
}
