/*
 * Runs the viewer on one sample form under Robolectric and checks what its scripts, conditions,
 * transform rules and parameter fields produce. Each test starts ViewerActivity through
 * ViewerHarness, then either types into controls through the real touch path or builds condition,
 * action and transform strings directly. The helpers share the activity and viewer fields that
 * start sets before each test. type taps the control, fills its edit box, presses done, then waits
 * on two flags of the control before the test reads any value. holds wraps condition strings in a
 * task whose action writes the note label, so a condition's truth reads back as that label's
 * value.
 */
package kr.co.welnonor.eform.scripts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.RectF;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import kr.co.welnonor.eform.ViewerActivity;
import kr.co.welnonor.eform.ViewerHarness;
import kr.co.welnonor.eform.ui.R;
import kr.co.welnonor.eform.ui.view.TouchView;
import kr.co.welnonor.eform.viewer.EFormViewer;
import kr.co.welnonor.eform.viewer.document.complete.control.AbstractControl;
import kr.co.welnonor.eform.viewer.document.complete.control.IContainValue;
import kr.co.welnonor.eform.viewer.document.complete.control.checkselect.CheckSelect;
import kr.co.welnonor.eform.viewer.document.complete.control.label.AbstractLabel;
import kr.co.welnonor.eform.viewer.document.complete.control.textedit.AbstractTextEdit;
import kr.co.welnonor.eform.viewer.document.format.global.FormatFieldSet;
import kr.co.welnonor.eform.viewer.exception.condition.NotFoundInformationInConditionException;
import kr.co.welnonor.eform.viewer.util.condition.dynamicchange.AbstractDynamicChangeProperties;
import kr.co.welnonor.eform.viewer.util.condition.dynamicchange.DynamicChangePropertiesVer1;
import kr.co.welnonor.eform.viewer.util.condition.dynamicchange.DynamicChangePropertiesVer2;
import kr.co.welnonor.eform.viewer.util.condition.dynamicchange.DynamicChangePropertiesVer2_5;
import kr.co.welnonor.eform.viewer.util.converter.TransformFieldValueConverter;
import kr.co.welnonor.eform.viewer.util.script.ScriptUtilityOnDocument;
import kr.co.welnonor.eform.viewer.util.xml.XmlUtility;

/**
 * From the start (ViewerActivity on samples/scripts.fos): a quantity typed into the form runs the
 * script fields and the property-change conditions that name it; then the condition rules.
 */
@RunWith(RobolectricTestRunner.class)
public class ScriptsTest {

    /**
     * Rebuilt by start before every test, so no state carries over between tests.
     */
    private ViewerActivity activity;
    private EFormViewer viewer;

    @Before
    public void start() {
        activity = ViewerHarness.start(ViewerHarness.viewIntent(new File("samples/scripts.fos")), 60000).get();
        viewer = ViewerHarness.viewer(activity);
        // The harness report is the failure message, so a form that did not load shows what the
        // viewer reported.
        assertTrue(ViewerHarness.report(activity), ViewerHarness.isLoaded(activity));
    }

    @Test
    public void typedQuantityRunsTheScriptsAndConditionsThatNameIt() {
        // At load: the FOS parameter, the transform rule, the script fields and the form's condition.
        assertEquals("Kim", value("customer"));
        assertEquals("No.000042", value("orderno"));
        assertEquals("Dear Kim", value("greeting"));
        assertEquals("0", value("templates"));
        assertTrue(control("vip").getVisible());

        // The GPS provider is enabled and given a last known fix before qty is typed, so the where
        // field has a location to read; it must show the fix as latitude,longitude.
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(37.5);
        fix.setLongitude(127.25);
        fix.setTime(1000);
        LocationManager locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);

        // Across the three typed quantities the total is twice the quantity: 0 gives 0, 7 gives
        // 14, 100 gives 200.
        type("qty", "0");
        assertEquals("0", value("total"));
        assertEquals("37.5,127.25", value("where"));
        assertTrue(control("warn").getVisible());
        // The colour prints as ARGB, so a=255,r=255,g=0,b=0 is opaque red while qty is 0, and all
        // 255 is opaque white once the condition stops holding.
        assertEquals("{a=255,r=255,g=0,b=0}", ((AbstractTextEdit) control("total")).getBackgroundColor().toString());
        assertEquals("-", value("note"));

        // The first condition stops holding: its complement undoes the change.
        type("qty", "7");
        assertEquals("14", value("total"));
        assertFalse(control("warn").getVisible());
        assertEquals("{a=255,r=255,g=255,b=255}", ((AbstractTextEdit) control("total")).getBackgroundColor().toString());
        assertEquals("lucky", value("note"));

        type("qty", "100");
        assertEquals("200", value("total"));
        assertTrue(control("warn").getVisible());
        assertEquals("Limit reached", viewer.getUIManager().getWarningDialog().getContentsScrollViewString());
        // The toast's text is read from its view's private toastText field by reflection.
        TextView toast = ReflectionHelpers.getField(ShadowToast.getLatestToast().getView(), "toastText");
        assertEquals("big order", toast.getText().toString());
    }

    @Test
    public void conditionsCompareFoldLeftToRightAndReportUnknownNames() throws Exception {
        ((AbstractTextEdit) control("qty")).setValue("7");
        ((CheckSelect) control("pick")).setValue("b,a", false, true);

        // qty and pick are set straight on the controls, so no script or condition runs until
        // holds executes one.
        assertTrue(holds("[condition]%Control.qty.Value% == 7"));
        assertFalse(holds("[condition]%Control.qty.Value% == 8"));
        assertTrue(holds("[condition]%Control.qty.Value% != 8"));
        assertFalse(holds("[condition]%Control.qty.Value% != 7"));
        assertFalse(holds("[condition]%Control.qty.Value% > 1"));
        // A check value compares as the set of its checked values.
        assertTrue(holds("[condition]%Control.pick.Value% == a,b"));
        // pick was given b,a, yet it equals a,b, so order does not matter; a alone is a subset and
        // does not match.
        assertFalse(holds("[condition]%Control.pick.Value% == a"));
        // and/or fold left to right, without precedence: (true or false) and false.
        assertFalse(holds("[condition]1 == 1", "[condition with=\"and\"]1 == 2"));
        assertTrue(holds("[condition]1 == 2", "[condition with=\"or\"]1 == 1"));
        assertFalse(holds("[condition]1 == 1", "[condition with=\"or\"]1 == 2", "[condition with=\"and\"]1 == 2"));

        // An unknown control makes execution throw, and the message must carry the placeholder
        // exactly as written.
        try {
            holds("[condition]%Control.missing.Value% == 1");
            fail("unknown control accepted");
        } catch (NotFoundInformationInConditionException e) {
            assertTrue(e.getMessage(), e.getMessage().contains("%Control.missing.Value%"));
        }
        // A script field that names an unknown control shows the script error text.
        String scriptError = activity.getString(kr.co.welnonor.eform.viewer.R.string.clip_eform_field_script_error);
        // The unknown name does not throw here: runScript returns the resource's error text as the
        // field value.
        assertEquals(scriptError, new ScriptUtilityOnDocument(viewer).runScript("return %Control.missing.Value%;", false, 1, 0));
    }

    @Test
    public void transformRulesAddEightDigitNumbersAndTakeNestedFunctions() {
        // A date-like number is added without float rounding.
        assertEquals("20240102", transform("Fn.NumAdd(20240101, 1)"));
        // A nested function is an argument as the rules allow: its result is not read again as a field name.
        assertEquals("6", transform("Fn.NumAdd(Fn.NumAdd(1, 2), 3)"));
        // Trace: Rpad pads Kim with 0 to 4 characters, giving Kim0; Lpad pads that to 6, giving
        // 00Kim0.
        assertEquals("00Kim0", transform("Fn.Lpad(Fn.Rpad(%Param.Customer%, 4, 0), 6, 0)"));
    }

    @Test
    public void runParameterReachesItsFieldPastAFieldWithoutName() throws Exception {
        // Parameter fields as a page template or external group gives them, filled from the run's parameters.
        FormatFieldSet fieldSet = new FormatFieldSet(XmlUtility.createXmlDocument(
                "<parameterfields><field value=\"\"/><field name=\"Customer\" value=\"Nobody\"/></parameterfields>", activity).getRootElement());
        // The first field has no name attribute, so the lookup for Customer has to pass it; the
        // value Nobody is replaced by Kim.
        fieldSet.changeFieldValue("Customer", "Kim");
        assertEquals("Kim", fieldSet.findFieldByName("Customer").getValue());
    }

    @Test
    public void pageActionInTheOtherDesignerFormIsReportedNotFound() throws Exception {
        // The actions pair in order with the three property classes below, Ver2, Ver2_5 and then
        // Ver1, and i tracks which one is running.
        String[] actions = {"Page[1].PageHidden", "Page[1].PageHidden", "%Page.p1.PageHidden%"};
        int i = 0;
        for (AbstractDynamicChangeProperties properties : new AbstractDynamicChangeProperties[] {
                new DynamicChangePropertiesVer2(task(actions[0]), 1, 0, viewer),
                new DynamicChangePropertiesVer2_5(task(actions[1]), 1, 0, viewer),
                new DynamicChangePropertiesVer1(task(actions[2]), 1, 0, viewer)}) {
            try {
                properties.executeDynamicChangeProperties();
                fail("page action accepted: " + actions[i]);
            } catch (NotFoundInformationInConditionException e) {
                // Each rejection must name its own action string in the message.
                assertTrue(e.getMessage(), e.getMessage().contains(actions[i]));
            }
            // Advanced after each element, so actions[i] always matches the properties built from
            // it.
            i++;
        }
    }

    /** Runs a task with these conditions whose action marks the note; true when it was marked. */
    private boolean holds(String... conditions) throws Exception {
        ((AbstractLabel) control("note")).setValue("");
        // Each condition brings its own opening tag; join adds the closing tag between them and
        // one more closes the last. Example: holds("[condition]1 == 1", "[condition with=\"and\"]1
        // == 2") yields [conditions][condition]1 == 1[/condition][condition with="and"]1 ==
        // 2[/condition][/conditions].
        String tasks = "[tasks][task][conditions]" + String.join("[/condition]", conditions)
                + "[/condition][/conditions][actions][action]%Control.note.Value%=hit[/action][/actions][/task][/tasks]";
        new DynamicChangePropertiesVer2_5(tasks, 1, 0, viewer).executeDynamicChangeProperties();
        // The note was emptied first, so hit can only come from this run's action.
        return value("note").equals("hit");
    }

    private static String task(String action) {
        // The condition 1 == 1 always holds, so only the action, set to True, is under test.
        return "[tasks][task][conditions][condition]1 == 1[/condition][/conditions][actions][action]" + action + "=True[/action][/actions][/task][/tasks]";
    }

    private String transform(String rule) {
        return new TransformFieldValueConverter(rule, 1, viewer).convert();
    }

    private AbstractControl control(String id) {
        return viewer.getDocumentFinder().findControlById(id);
    }

    private String value(String id) {
        // The control must implement IContainValue, or the cast throws.
        return ((IContainValue) control(id)).getValue();
    }

    /** Taps the text control on the page, types into its edit box and presses the toolbar's done. */
    private void type(String id, String text) {
        AbstractTextEdit control = (AbstractTextEdit) control(id);
        TouchView touchView = find(activity.getWindow().getDecorView());
        // The touch area is in form coordinates, while the events below need screen coordinates.
        RectF area = control.getTouchArea();
        // TouchView maps a screen point linearly to the form: invert it.
        int x0 = formPoint(touchView, "calculateTouchX", 0);
        int y0 = formPoint(touchView, "calculateTouchY", 0);
        // Two samples, screen 0 and screen 1000, fix the line, and its inverse gives the screen
        // point. Example: if screen 0 maps to 10 and screen 1000 to 510, a centre of 260 gives
        // (260 - 10) * 1000 / 500 = 500.
        float x = (area.centerX() - x0) * 1000f / (formPoint(touchView, "calculateTouchX", 1000) - x0);
        float y = (area.centerY() - y0) * 1000f / (formPoint(touchView, "calculateTouchY", 1000) - y0);
        long time = SystemClock.uptimeMillis();
        // A down and an up at one point 50 ms apart make a tap; the idle after it lets the viewer
        // open the edit box before clipEditText is read.
        touchView.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        touchView.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0));
        ViewerHarness.idleFor(200);
        EditText editText = ReflectionHelpers.getField(control, "clipEditText");
        editText.setText(text);
        // The done button in the toolbar completes the input, which starts the scripts and
        // property changes.
        activity.findViewById(R.id.complete_button).performClick();
        // Waits, up to 10000, until both of the control's private flags read true; the extra idle
        // lets work queued after them, such as dialogs and toasts, run before the test asserts.
        ViewerHarness.idleUntil(() -> ReflectionHelpers.<Boolean>getField(control, "isCompleteScriptExecute")
                && ReflectionHelpers.<Boolean>getField(control, "isCompleteDynamicPropertiesChange"), 10000);
        ViewerHarness.idleFor(300);
    }

    private static int formPoint(TouchView touchView, String method, int screen) {
        // calculateTouchX and calculateTouchY are called by reflection with one int screen
        // coordinate and return the matching form coordinate.
        return ReflectionHelpers.callInstanceMethod(touchView, method, ClassParameter.from(int.class, screen));
    }

    private static TouchView find(View view) {
        // Visibility is checked only on the TouchView itself: hidden parent groups are still
        // searched.
        if (view instanceof TouchView && view.getVisibility() == View.VISIBLE) {
            return (TouchView) view;
        }
        // Depth-first in child order, so the first visible TouchView found wins.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TouchView found = find(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        // null tells the caller's loop in the parent to try the next child.
        return null;
    }
}
