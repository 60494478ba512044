package kr.co.welnonor.eform.viewer.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.util.ReflectionHelpers;

import kr.co.welnonor.eform.ViewerActivity;
import kr.co.welnonor.eform.ViewerHarness;
import kr.co.welnonor.eform.type.enumtype.ResultCode;
import kr.co.welnonor.eform.type.enumtype.ViewerActionEventType;
import kr.co.welnonor.eform.ui.dialog.confirm.ConfirmDialog;
import kr.co.welnonor.eform.viewer.R;

/**
 * The viewer opened with localOpen false by the example caller (ToolkitCaller), which goes through
 * the provider content://kr.co.welnonor.clipeform.data registered in the manifest.
 */
@RunWith(RobolectricTestRunner.class)
public class ProviderSessionTest {

    // 16 characters, so the caller can send the FOS and the RunOption encrypted with it.
    private static final String SESSION_KEY = "0123456789abcdef";

    private final ToolkitCaller caller = new ToolkitCaller(RuntimeEnvironment.getApplication(), SESSION_KEY);

    private ViewerActivity open(String runOption, int toolkitVersion, boolean encrypt) throws Exception {
        String fos = new String(Files.readAllBytes(Paths.get("samples/sample-set.fos")), StandardCharsets.UTF_8);
        return ViewerHarness.start(caller.open(fos, runOption, toolkitVersion, encrypt), 60000).get();
    }

    @Test
    public void callerOpensTheFormSetAndReadsTheSavedDataBack() throws Exception {
        String runOption = new JSONObject().put("useSaveConfirmDialog", false).put("usePrintConfirmDialog", false)
                .put("topToolbarButton", "{\"print\":{\"visible\":true}}")
                .put("uiStyle", "{\"toolbar\":{\"buttons\":{\"pendrawing-save\":{\"visible\":true}}}}").toString();
        ViewerActivity activity = open(runOption, 32767, true);
        assertEquals(ViewerHarness.errorText(activity), "form=Application document=1/2 pages=2 currentPage=1", ViewerHarness.report(activity));

        // Page moves reach the caller as viewer action events.
        click(activity, R.id.next_button);
        waitFor(() -> caller.viewerActionEvents.size() == 2);
        assertEquals(ViewerActionEventType.MoveNextPage, field(caller.viewerActionEvents.get(1), "viewerActionEventType"));
        assertEquals(2, (int) field(caller.viewerActionEvents.get(1), "currentPageIndex"));
        assertEquals("Application", field(caller.viewerActionEvents.get(1), "formName"));

        // A print and a pen drawing save send their data, wait for the answer and report it done.
        click(activity, R.id.print_button);
        waitFor(() -> "The document was sent to the printer.".equals(shownText(activity)));
        assertEquals(1, caller.prints.size());
        press(activity, "confirm");
        click(activity, R.id.drawing_toggle_basic_mode);
        click(activity, R.id.drawing_save_drawing);
        press(activity, "confirm");
        waitFor(() -> "The drawing was saved.".equals(shownText(activity)));
        assertTrue((String) field(caller.penDrawings.get(0), "penDrawing"), ((String) field(caller.penDrawings.get(0), "penDrawing")).startsWith("<?xml"));
        press(activity, "confirm");
        click(activity, R.id.drawing_toggle_drawing_mode);

        // A save the caller refuses shows the caller's message and keeps the form open.
        caller.processType = "Cancel";
        caller.message = "Refused by the caller";
        click(activity, R.id.save_button);
        waitFor(() -> "Refused by the caller".equals(shownText(activity)));
        press(activity, "confirm");
        assertTrue(ViewerHarness.report(activity).startsWith("form=Application"));

        // Accepted: the next form opens, and its save ends the viewer with the exit result.
        caller.processType = "OK";
        click(activity, R.id.save_button);
        waitFor(() -> ViewerHarness.report(activity).startsWith("form=Consent") && ViewerHarness.isLoaded(activity));
        click(activity, R.id.save_button);
        waitFor(activity::isFinishing);

        assertEquals(4, caller.results.size());
        assertEquals(ResultCode.EXIT, caller.results.get(3).getResultCode());
        assertEquals("Consent", field(caller.results.get(3), "formName"));
        assertEquals(3, caller.dataXmls.size());
        assertTrue(caller.dataXmls.get(1), caller.dataXmls.get(1).contains("name=\"Application\""));
        assertTrue(caller.dataXmls.get(2), caller.dataXmls.get(2).contains("name=\"Consent\""));
        // The data XML goes through the data list only; the result itself carries none.
        assertEquals("", caller.results.get(1).getDataXml());
        caller.close();
    }

    @Test
    public void callerThatLeavesOutLocalOpenStillOpensTheForm() throws Exception {
        String fos = new String(Files.readAllBytes(Paths.get("samples/sample-set.fos")), StandardCharsets.UTF_8);
        Intent intent = caller.open(fos, "{}", 32767, false);
        intent.removeExtra("localOpen");
        ViewerActivity activity = ViewerHarness.start(intent, 60000).get();
        assertEquals(ViewerHarness.errorText(activity), "form=Application document=1/2 pages=2 currentPage=1", ViewerHarness.report(activity));
        caller.close();
    }

    @Test
    public void toolkitBelowTheMinimumVersionIsRefused() throws Exception {
        // Below clip_eform_version_minimum_toolkit_version_can_call_this_viewer_android_api_R (120),
        // which applies from Android R on, though above the general minimum (100).
        ViewerActivity activity = open("{}", 119, false);
        assertEquals("[E0037] The version of the calling toolkit is too old for this viewer. Update the toolkit.", ViewerHarness.errorText(activity));
        // The viewer never took the FOS out of the session.
        Bundle extras = new Bundle();
        extras.putString("sessionKey", SESSION_KEY);
        assertTrue(RuntimeEnvironment.getApplication().getContentResolver()
                .call(Uri.parse("content://kr.co.welnonor.clipeform.data"), "", "GET_FOS_LIST_COUNT", extras).getInt("fosListCount") > 0);
        press(activity, "confirm");
        assertTrue(activity.isFinishing());
        assertTrue(caller.results.isEmpty());
    }

    @Test
    public void forceExitFromTheCallerEndsTheViewer() throws Exception {
        ViewerActivity activity = open("{}", 32767, false);
        assertNotNull(ViewerHarness.viewer(activity).getDocument());
        assertFalse(ShadowProcess.wasKilled(android.os.Process.myPid()));
        // EFormViewer.forceExit kills the process; under Robolectric ShadowProcess only records
        // it, so the test JVM lives on and the kill is what the test sees.
        caller.forceExit();
        waitFor(() -> ShadowProcess.wasKilled(android.os.Process.myPid()));
    }

    private static void waitFor(BooleanSupplier condition) {
        assertTrue(ViewerHarness.idleUntil(condition, 30000));
    }

    @SuppressWarnings("unchecked")
    private static <T> T field(Object object, String name) {
        return (T) ReflectionHelpers.getField(object, name);
    }

    /** Clicks the visible view with the id, as the toolbars share ids. */
    private static void click(ViewerActivity activity, int id) {
        View view = find(activity.getWindow().getDecorView(), v -> v.getId() == id);
        assertNotNull("no visible view " + id, view);
        view.performClick();
        ViewerHarness.idleFor(200);
    }

    private static ConfirmDialog shown(ViewerActivity activity) {
        return (ConfirmDialog) find(activity.getWindow().getDecorView(), v -> v instanceof ConfirmDialog && ((ConfirmDialog) v).isShowing());
    }

    private static String shownText(ViewerActivity activity) {
        ConfirmDialog dialog = shown(activity);
        return dialog == null ? null : dialog.getContentsScrollViewString();
    }

    private static void press(ViewerActivity activity, String buttonId) {
        assertTrue(buttonId, ViewerHarness.clickDialogButton(shown(activity), buttonId));
        ViewerHarness.idleFor(200);
    }

    /** The last visible view in drawing order that matches, the one on top. */
    private static View find(View view, Predicate<View> match) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        View found = null;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View child = find(((ViewGroup) view).getChildAt(i), match);
                found = child != null ? child : found;
            }
        }
        if (found == null && match.test(view)) {
            found = view;
        }
        return found;
    }
}
