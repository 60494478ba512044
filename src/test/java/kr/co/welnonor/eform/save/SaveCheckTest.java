package kr.co.welnonor.eform.save;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import kr.co.welnonor.eform.R;
import kr.co.welnonor.eform.ViewerActivity;
import kr.co.welnonor.eform.ViewerHarness;
import kr.co.welnonor.eform.information.StaticVariables;
import kr.co.welnonor.eform.viewer.EFormViewer;

/** The checks a save rests on: each stops the save with its own message and moves to the control at fault. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SaveCheckTest {

    ViewerActivity activity;
    EFormViewer viewer;

    /** Fills the form, presses save and returns the message that stopped it, with the page then shown. */
    String saveWith(String name, String phone, String fruit) {
        SaveHarness.fill(viewer, name, phone, fruit);
        SaveHarness.click(activity, R.id.save_button);
        ViewerHarness.idleUntil(() -> !SaveHarness.shownDialogs(viewer).isEmpty() || activity.isFinishing(), 30000);
        String shown = SaveHarness.shownDialogs(viewer).trim() + " @" + (activity.isFinishing() ? "exit" : viewer.getViewerState().getCurrentPageIndex());
        SaveHarness.clickShownDialogs(viewer, "confirm");
        ViewerHarness.idleFor(200);
        return shown;
    }

    @Test
    public void loadFailRequiredValidationAndSaveErrorConditionStopTheSave() throws Exception {
        activity = SaveHarness.start(SaveHarness.runOption("dataXmlSaveAsFileOnSave", true, "preventSaveAtInitializationError", new org.json.JSONArray().put("Save"),
                "blankWordValueAsRequiredCheckError", "{\"drop-down-select\":true}"), SaveHarness.fos("checked", "", false));
        viewer = ViewerHarness.viewer(activity);
        File dataXml = new File(StaticVariables.FORM_VIEW_WORK_DATA_DIRECTORY, "checked.xml");

        // A control whose load failed (as a failing items service reports it) stops the save.
        SaveHarness.control(viewer, "fruit").setLoadFail(true);
        assertEquals(viewer.getUiStyle().getDialogStyle().getPreventProcessContents() + " @1", saveWith("Hong", "0101234", "1"));
        SaveHarness.control(viewer, "fruit").setLoadFail(false);
        viewer.getViewFlipper().moveToFirstPage();
        ViewerHarness.idleFor(200);

        assertEquals("Enter the name @0", saveWith("", "0101234", "1"));
        // A blank word counts as empty with the option; the dropdown is on page 2.
        assertEquals("Pick a fruit @1", saveWith("Hong", "0101234", " "));
        assertEquals("Digits only @0", saveWith("Hong", "12a", "1"));
        assertEquals("Phone 000 is not allowed @0", saveWith("Hong", "000", "1"));
        assertEquals("Phone 999 is reserved @0", saveWith("Hong", "999", "1"));
        assertFalse(dataXml.exists());

        assertEquals(" @exit", saveWith("Hong", "0101234", "1"));
        assertTrue(dataXml.isFile());
    }
}
