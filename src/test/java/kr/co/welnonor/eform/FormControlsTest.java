/*
 * Drives the form viewer end to end under Robolectric. Each test starts the viewer activity on a
 * generated FOS descriptor for the controls sample, taps the page's touch view with synthetic
 * events, works each control's own dialog, toolbar or keypad, then checks the control model's
 * values or pixels of the rendered window. Setup also runs a local HTTP server whose page the
 * popup helper loads, and passes a run option that enables the secure keypad and a multi-line
 * input limit. Helpers map a control's form-space touch area into touch-view coordinates by
 * probing the view's own mapping, and count dark screenshot pixels to show a control was redrawn.
 */
package kr.co.welnonor.eform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.GeolocationPermissions;
import android.webkit.WebView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;

import com.google.zxing.common.BitArray;
import com.google.zxing.oned.Code93Reader;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestName;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import kr.co.welnonor.eform.ui.R;
import kr.co.welnonor.eform.ui.control.ClipEditText;
import kr.co.welnonor.eform.ui.dialog.date.DatePickerDialog;
import kr.co.welnonor.eform.ui.dialog.dropdownselect.DropDownSelectDialog;
import kr.co.welnonor.eform.ui.dialog.dropdownselect.DropDownSelectSpinner;
import kr.co.welnonor.eform.ui.dialog.popuphelper.PopupHelperDialog;
import kr.co.welnonor.eform.ui.dialog.signature.SignatureCustomDialog;
import kr.co.welnonor.eform.ui.dialog.signature.SignatureDialog;
import kr.co.welnonor.eform.ui.dialog.signature.SignatureDirectView;
import kr.co.welnonor.eform.ui.view.TouchView;
import kr.co.welnonor.eform.viewer.EFormViewer;
import kr.co.welnonor.eform.viewer.document.complete.control.AbstractTouchControl;
import kr.co.welnonor.eform.viewer.document.complete.control.barcode.BarCode;
import kr.co.welnonor.eform.viewer.document.complete.control.checkselect.CheckBox;
import kr.co.welnonor.eform.viewer.document.complete.control.dropdownselect.DropDownSelect;
import kr.co.welnonor.eform.viewer.document.complete.control.popuphelper.PopupHelper;
import kr.co.welnonor.eform.viewer.document.complete.control.radioselect.RadioButton;
import kr.co.welnonor.eform.viewer.document.complete.control.radioselect.RadioSelect;
import kr.co.welnonor.eform.viewer.document.complete.control.signature.SignatureInput;
import kr.co.welnonor.eform.viewer.document.complete.control.textedit.AbstractTextEdit;
import kr.co.welnonor.eform.viewer.module.render.control.textedit.AbstractTextEditRenderer;
import kr.co.welnonor.eform.viewer.util.type.Location;
import kr.co.welnonor.eform.viewer.util.type.enumtype.BarcodeType;
import kr.co.welnonor.eform.viewer.document.complete.control.textedit.InlineTextEdit;
import kr.co.welnonor.nfilterkeypad.NFilterSecurityKeyboardActivity;

/**
 * From the start (ViewerActivity on samples/controls.epp), a user touches each kind of control and
 * fills it through the control's own UI.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FormControlsTest {

    /** The popup helper's page: its script hands values back through the viewer's bridge. */
    private static final String HELPER_PAGE = "<html><body><script>"
            + "android.SetControlValue('name','Park');android.SetPopupResult('P-7');android.OkClose();"
            + "</script></body></html>";

    /** The keypad module's options, as a calling app sets them in the run option. */
    private static final String SECURITY_KEYBOARD = "{\"library\":\"NFilterKeyPad\",\"library-type\":\"Activity\","
            + "\"default-character-keyboard-type\":\"Normal\",\"default-number-keyboard-type\":\"Normal\",\"third-party-options\":{}}";

    /**
     * Local server, created fresh for each test on a free port and stopped after it; helperUrl
     * reads the port it is bound to.
     */
    private HttpServer server;
    /**
     * The activity under test; one test replaces it with a second activity opened on a modified
     * form, and every helper looks through whichever activity is current.
     */
    private ViewerActivity activity;
    private EFormViewer viewer;

    /**
     * Lets setup read the running test's method name, which switches paste notification on only
     * for tests whose names start with "pasting".
     */
    @Rule
    public TestName testName = new TestName();

    /** Serves the popup helper page on this machine; the FOS parameter helperUrl points at it. */
    @Before
    public void start() throws Exception {
        // Port 0 lets the OS pick any free port, so runs never fight over a fixed one; the real
        // port is read back through getAddress.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Each request gets the same fixed page; closing the exchange ends the response.
        server.createContext("/helper.html", exchange -> {
            byte[] page = HELPER_PAGE.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "text/html; charset=utf-8");
            // The length sent is the byte count of the UTF-8 encoding, which is what the body
            // write actually sends.
            exchange.sendResponseHeaders(200, page.length);
            exchange.getResponseBody().write(page);
            exchange.close();
        });
        server.start();
        // Lists a single form whose path is the sample's absolute path, and passes the helper
        // page's address as the form parameter helperUrl for the popup helper control.
        String fos = "<?xml version='1.0' encoding='utf-8'?><fos version='1.0'><global><parameters></parameters></global><form-list>"
                + "<form name='controls' open-sequence='1' path='" + new File("samples/controls.epp").getAbsolutePath() + "' request-encode='utf-8' response-encode='utf-8' compression='false'>"
                + "<form-get-parameters/><connection connection-type='xml' name='xmlConn'><connection-prop prop-type='data-schema-url' value=''/></connection>"
                + "<parameters><param key='helperUrl'>" + helperUrl() + "</param></parameters></form></form-list></fos>";
        // The keypad options go in as a JSON string nested inside the run option, not as an
        // object.
        JSONObject runOption = new JSONObject().put("securityKeyboardOption", SECURITY_KEYBOARD).put("textInputAreaLimit", "MultiLine");
        // Only paste tests get the copy-paste dialog notification, so the typing-limit test sees
        // plain truncation.
        if (testName.getMethodName().startsWith("pasting")) {
            runOption.put("textInputAreaLimitNotification", "Dialog_Copy_Paste");
        }
        // Waits up to 60 seconds for the activity; the harness report becomes the failure message
        // if the form did not load.
        activity = ViewerHarness.start(ViewerHarness.extrasIntent(runOption.toString(), fos), 60000).get();
        viewer = ViewerHarness.viewer(activity);
        assertTrue(ViewerHarness.report(activity), ViewerHarness.isLoaded(activity));
        // The screen is drawn before a user touches it (the page's touch view keeps its clip then).
        decor().draw(new Canvas(Bitmap.createBitmap(decor().getWidth(), decor().getHeight(), Bitmap.Config.ARGB_8888)));
    }

    @After
    public void stopServer() {
        // A delay of 0 stops the server without waiting for open exchanges.
        server.stop(0);
    }

    /**
     * Valid only after start has bound the server; tests compare the WebView's loaded URL against
     * this exact string.
     */
    private String helperUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/helper.html";
    }

    /**
     * Trace: typing Lee and pressing next commits it to name and moves the box to count, which
     * shows 10. Two pluses and one minus end at 15, so the spin step here is 5 (10 + 5 + 5 − 5).
     * Previous commits 15 to count and brings back name's text.
     */
    @Test
    public void textEditTakesTypedTextAndItsToolbarMovesInInputOrderAndSpinsNumbers() throws IOException {
        // Measured before the touch, so the later comparison proves completing the edit redrew the
        // control with its text.
        int blank = ink("name");
        touch("name");
        assertNotNull("edit box shown", editBox());
        editBox().setText("Lee");
        click(R.id.next_button);
        assertEquals("Lee", ((AbstractTextEdit) control("name")).getValue());
        // The box now belongs to count and shows that control's starting value.
        assertEquals("10", editBox().getText().toString());
        click(R.id.plus_button);
        click(R.id.plus_button);
        click(R.id.minus_button);
        assertEquals("15", editBox().getText().toString());
        click(R.id.previous_button);
        assertEquals("15", ((AbstractTextEdit) control("count")).getValue());
        assertEquals("Lee", editBox().getText().toString());
        click(R.id.complete_button);
        assertNull("edit box closed", editBox());
        assertTrue("drawn", ink("name") > blank);
    }

    /**
     * Cancelling the day picker still leaves the input-order bar visible, and its previous button
     * leads to memo, whose edit box then takes text.
     */
    @Test
    public void inputOrderButtonsLeadFromAPickerBackToTheTextEdit() {
        touch("day");
        find(decor(), DatePickerDialog.class).findViewById(R.id.cancel_button).performClick();
        // Gives the main looper time to run work the click posted before the bar is inspected.
        ViewerHarness.idleFor(200);
        View orderButtons = activity.findViewById(R.id.input_control_order_button_view);
        assertEquals(View.VISIBLE, orderButtons.getVisibility());
        orderButtons.findViewById(R.id.previous_button).performClick();
        ViewerHarness.idleFor(200);
        assertNotNull("memo's edit box shown", editBox());
        editBox().setText("note");
        click(R.id.complete_button);
        assertEquals("note", ((AbstractTextEdit) control("memo")).getValue());
    }

    /**
     * Touching agree_mail twice returns it to unselected, while agree_yes stays selected. In the
     * radio group, touching gender_f after gender_m deselects gender_m, and the group control,
     * found by its own id gender, reports F.
     */
    @Test
    public void checkBoxTogglesAndRadioGroupKeepsOne() {
        touch("agree_yes");
        touch("agree_mail");
        touch("agree_mail");
        assertTrue(((CheckBox) control("agree_yes")).getSelected());
        assertTrue(!((CheckBox) control("agree_mail")).getSelected());
        touch("gender_m");
        touch("gender_f");
        assertTrue(!((RadioButton) control("gender_m")).getSelected());
        assertTrue(((RadioButton) control("gender_f")).getSelected());
        assertEquals("F", ((RadioSelect) viewer.getDocumentFinder().findControlById("gender")).getValue());
    }

    /**
     * The dialog path picks the third row, confirms, then reopens and removes; the spinner path
     * picks the third item of its open list.
     */
    @Test
    public void dropDownDialogAndSpinnerSetTheChosenValueAndRemoveClearsIt() {
        touch("fruit");
        DropDownSelectDialog dialog = find(decor(), DropDownSelectDialog.class);
        assertNotNull("drop-down dialog shown", dialog);
        ListView list = dialog.findViewById(R.id.drop_down_select_listview);
        // Position 2 is the third row; the asserts show its value is "2" and its text "Pear".
        list.performItemClick(list.getChildAt(2), 2, list.getItemIdAtPosition(2));
        dialog.findViewById(R.id.confirm_button).performClick();
        ViewerHarness.idleFor(200);
        DropDownSelect fruit = (DropDownSelect) control("fruit");
        assertEquals("2", fruit.getValue());
        assertEquals("Pear", fruit.getText());
        touch("fruit");
        // Remove clears the value to an empty string instead of leaving the old choice.
        find(decor(), DropDownSelectDialog.class).findViewById(R.id.remove_button).performClick();
        ViewerHarness.idleFor(200);
        assertEquals("", fruit.getValue());

        touch("color");
        DropDownSelectSpinner spinner = find(decor(), DropDownSelectSpinner.class);
        assertNotNull("drop-down spinner shown", spinner);
        // The user picks an item in the spinner's open list; closing the list gives the window its
        // focus back, which ends the spinner.
        ListView popupList = ReflectionHelpers.callInstanceMethod(ReflectionHelpers.getField(spinner, "mPopup"), "getListView");
        // Position and id are both passed as 2, so the list's own row id is not looked up here.
        popupList.performItemClick(popupList.getChildAt(2), 2, 2);
        // Window focus coming back is what the spinner treats as its list closing, which hides it.
        decor().dispatchWindowFocusChanged(true);
        ViewerHarness.idleFor(200);
        assertEquals(View.GONE, spinner.getVisibility());
        assertEquals("B", ((DropDownSelect) control("color")).getValue());
    }

    @Test
    public void datePickerDialogSetsTheChosenDateAndRemoveClearsIt() throws IOException {
        int blank = ink("day");
        touch("day");
        DatePickerDialog dialog = find(decor(), DatePickerDialog.class);
        assertNotNull("date dialog shown", dialog);
        ((DatePicker) dialog.findViewById(R.id.date_picker)).updateDate(2024, 2, 5);
        // DatePicker months count from zero, so updateDate(2024, 2, 5) means March 5, stored as
        // 2024-03-05 and shown as 2024.03.05.
        dialog.findViewById(R.id.confirm_button).performClick();
        ViewerHarness.idleFor(200);
        kr.co.welnonor.eform.viewer.document.complete.control.picker.DatePicker day =
                (kr.co.welnonor.eform.viewer.document.complete.control.picker.DatePicker) control("day");
        assertEquals("2024-03-05", day.getValue());
        assertEquals("2024.03.05", day.getFormattedValue());
        assertTrue("drawn", ink("day") > blank);
        touch("day");
        find(decor(), DatePickerDialog.class).findViewById(R.id.remove_button).performClick();
        ViewerHarness.idleFor(200);
        assertEquals("", day.getValue());
    }

    /**
     * Confirm with no strokes keeps the dialog, and confirm after reset keeps it too; only a fresh
     * stroke followed by confirm applies the image. The image arrives asynchronously, so the value
     * is polled for up to 10 seconds before the redraw is checked and remove clears it.
     */
    @Test
    public void signatureDialogTurnsStrokesIntoTheControlImage() throws IOException {
        SignatureInput sign = (SignatureInput) control("sign");
        int blank = ink("sign");
        touch("sign");
        SignatureDialog dialog = find(decor(), SignatureDialog.class);
        assertNotNull("signature dialog shown", dialog);
        dialog.findViewById(R.id.confirm_button).performClick();
        assertNotNull("an empty signature keeps the dialog", find(decor(), SignatureDialog.class));
        stroke(dialog.findViewById(R.id.signature_drawing_view));
        dialog.findViewById(R.id.reset_button).performClick();
        dialog.findViewById(R.id.confirm_button).performClick();
        assertNotNull("reset empties the drawing", find(decor(), SignatureDialog.class));
        stroke(dialog.findViewById(R.id.signature_drawing_view));
        dialog.findViewById(R.id.confirm_button).performClick();
        // Polls the condition while idling the looper, and gives up after 10 seconds.
        assertTrue("signature applied", ViewerHarness.idleUntil(() -> !sign.getValue().isEmpty(), 10000));
        assertTrue("drawn", ink("sign") > blank);

        touch("sign");
        find(decor(), SignatureDialog.class).findViewById(R.id.remove_button).performClick();
        ViewerHarness.idleFor(200);
        assertEquals("", sign.getValue());
    }

    @Test
    public void directSignatureViewTurnsStrokesIntoTheControlImage() {
        // Same flow as the dialog, but the drawing area is a view shown in place of a dialog.
        SignatureInput sign = (SignatureInput) control("sign_direct");
        touch("sign_direct");
        SignatureDirectView view = find(decor(), SignatureDirectView.class);
        assertNotNull("direct signature view shown", view);
        stroke(view.findViewById(R.id.signature_drawing_view));
        view.findViewById(R.id.confirm_button).performClick();
        assertTrue("signature applied", ViewerHarness.idleUntil(() -> !sign.getValue().isEmpty(), 10000));
    }

    @Test
    public void barcodesAreDrawnFromTheirValuesAndARefusedValueShowsTheError() {
        // value AB12 in Code39, "hello" in QR and DataMatrix; EAN13 refuses "12".
        assertEquals(0, symbologyError("bar"));
        // Reads the renderer's error code; 0 is success in these asserts, and 2 is what the
        // refused sample value reports.
        assertEquals(2, symbologyError("ean"));
        ((BarCode) viewer.getDocumentFinder().findControlById("ean")).setValue("590123412345", true, true);
        // With a 12-digit value the same control encodes, and its error code returns to 0.
        assertEquals(0, symbologyError("ean"));
    }

    /**
     * Appending 120 characters one at a time checks the limit after each keystroke; the box keeps
     * a non-empty shorter text, and completing commits exactly what was kept.
     */
    @Test
    public void inputAreaLimitStopsATextThatIsTooLong() {
        touch("memo");
        StringBuilder typed = new StringBuilder();
        for (int i = 0; i < 120; i++) {
            editBox().append("W");
            typed.append('W');
        }
        String kept = editBox().getText().toString();
        assertTrue(kept, kept.length() > 0 && kept.length() < typed.length());
        click(R.id.complete_button);
        assertEquals(kept, ((AbstractTextEdit) control("memo")).getValue());
    }

    @Test
    public void pastingTooLongATextKeepsThePartThatFits() {
        touch("memo");
        // A new char array holds only '\0', so replacing it yields 120 W characters.
        String pasted = new String(new char[120]).replace('\0', 'W');
        editBox().append(pasted);
        ViewerHarness.idleFor(200);
        String value = ((AbstractTextEdit) control("memo")).getValue();
        assertTrue(value, value.length() > 0 && value.length() < pasted.length() && pasted.startsWith(value));
    }

    @Test
    public void securityKeyboardReturnsTheTypedTextIntoTheTextControl() {
        // Leaving the keypad with back returns nothing and ends the touch, so the next touch opens it again.
        typeOnKeypad(null);
        // Backing out of the keypad leaves the control's value empty.
        assertEquals("", ((AbstractTextEdit) control("pin")).getValue());
        typeOnKeypad("4321");
        assertEquals("4321", ((AbstractTextEdit) control("pin")).getValue());
    }

    /**
     * Robolectric only records the keypad launch, so this builds the keypad activity from the
     * recorded intent, drives it, and feeds its result back through the shadow. A null text
     * presses back; otherwise the text is entered and the keypad's button1 is clicked.
     */
    private void typeOnKeypad(String text) {
        touch("pin");
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertNotNull("keypad started", started);
        // The viewer starts the keypad with request code 101, and its result is matched to that
        // code.
        assertEquals(101, started.requestCode);
        NFilterSecurityKeyboardActivity.KeypadActivity keypad =
                Robolectric.buildActivity(NFilterSecurityKeyboardActivity.KeypadActivity.class, started.intent).setup().get();
        if (text == null) {
            keypad.onBackPressed();
        } else {
            ((EditText) keypad.findViewById(android.R.id.edit)).setText(text);
            keypad.findViewById(android.R.id.button1).performClick();
        }
        // Delivers the keypad's result code and data to the viewer as if the keypad had finished
        // on its own.
        shadowOf(activity).receiveResult(started.intent, shadowOf(keypad).getResultCode(), shadowOf(keypad).getResultIntent());
        ViewerHarness.idleFor(200);
    }

    @Test
    public void popupHelperLoadsItsPageAndTheBridgeWritesTheValuesBack() throws Exception {
        touch("helper");
        PopupHelperDialog dialog = find(decor(), PopupHelperDialog.class);
        assertNotNull("popup helper dialog shown", dialog);
        WebView webView = find(dialog, WebView.class);
        // The shadow records the requested URL without fetching it.
        assertEquals(helperUrl(), shadowOf(webView).getLastLoadedUrl());
        // The WebView of the test host neither fetches nor runs scripts: fetch the page and make
        // its bridge calls in order, as its script does.
        String page = new String(new URL(shadowOf(webView).getLastLoadedUrl()).openStream().readAllBytes(), StandardCharsets.UTF_8);
        Object bridge = shadowOf(webView).getJavascriptInterface("android");
        // Captures a method name and its argument list up to the first closing parenthesis; on the
        // helper page it finds SetControlValue with two arguments, SetPopupResult with one and
        // OkClose with none.
        Matcher call = Pattern.compile("android\\.(\\w+)\\(([^)]*)\\)").matcher(page);
        while (call.find()) {
            // Quotes are stripped and arguments split on commas, so an empty list gives zero
            // arguments; an argument holding a comma or quote would not survive.
            String[] args = call.group(2).isEmpty() ? new String[0] : call.group(2).replace("'", "").split(",");
            Class<?>[] types = new Class<?>[args.length];
            Arrays.fill(types, String.class);
            // Every argument is typed as String, so the lookup picks the public method with
            // exactly that many String parameters.
            Method method = bridge.getClass().getMethod(call.group(1), types);
            method.setAccessible(true);
            method.invoke(bridge, (Object[]) args);
        }
        PopupHelper helper = (PopupHelper) control("helper");
        // Results land asynchronously, so the helper value is polled; the other control's value
        // and the dialog's closing are checked after it.
        assertTrue("result applied", ViewerHarness.idleUntil(() -> "P-7".equals(helper.getValue()), 10000));
        assertEquals("Park", ((AbstractTextEdit) control("name")).getValue());
        assertNull("dialog closed", find(decor(), PopupHelperDialog.class));
    }

    @Test
    public void popupHelperSendsAPostDataEntryWithoutAnEqualsSignAsAnEmptyValue() {
        ((PopupHelper) control("helper")).setPostDataInfo("plain");
        touch("helper");
        PopupHelperDialog dialog = find(decor(), PopupHelperDialog.class);
        assertNotNull("popup helper dialog shown", dialog);
        assertEquals(helperUrl() + "?plain=", shadowOf(find(dialog, WebView.class)).getLastLoadedUrl());
    }

    @Test
    public void twoAreaCustomDialogNeedsBothSignaturesAndFillsBothControls() {
        // Touching sign_b opens one dialog with two drawing areas. Confirming with only the first
        // area signed keeps the dialog, and signing both fills both controls.
        SignatureInput first = (SignatureInput) control("sign_a");
        SignatureInput second = (SignatureInput) control("sign_b");
        touch("sign_b");
        SignatureCustomDialog dialog = find(decor(), SignatureCustomDialog.class);
        assertNotNull("custom signature dialog shown", dialog);
        stroke(dialog.findViewById(R.id.first_signature_drawing_view));
        dialog.findViewById(R.id.confirm_button).performClick();
        assertNotNull("one area signed keeps the dialog", find(decor(), SignatureCustomDialog.class));
        stroke(dialog.findViewById(R.id.second_signature_drawing_view));
        dialog.findViewById(R.id.confirm_button).performClick();
        assertTrue("both applied", ViewerHarness.idleUntil(() -> !first.getValue().isEmpty() && !second.getValue().isEmpty(), 10000));
    }

    @Test
    public void popupHelperGrantsLocationToItsOwnPageOnly() {
        touch("helper");
        WebView webView = find(find(decor(), PopupHelperDialog.class), WebView.class);
        List<String> granted = new ArrayList<>();
        // Records only origins the prompt allowed; refused origins leave no trace.
        GeolocationPermissions.Callback callback = (origin, allow, retain) -> { if (allow) granted.add(origin); };
        // Scheme, host and port of the helper server, with a trailing slash.
        String own = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        shadowOf(webView).getWebChromeClient().onGeolocationPermissionsShowPrompt(own, callback);
        // A foreign origin must not be granted, so the list ends holding only the page's own
        // origin.
        shadowOf(webView).getWebChromeClient().onGeolocationPermissionsShowPrompt("http://other.example/", callback);
        assertEquals(Arrays.asList(own), granted);
    }

    @Test
    public void fullAsciiCode93ReadsBackLowercaseThroughItsShiftSymbols() throws Exception {
        // Switches the bar control to Code93A and encodes lowercase text, then decodes the
        // renderer's pattern with zxing to prove the shift symbols read back as the same letters.
        BarCode bar = (BarCode) viewer.getDocumentFinder().findControlById("bar");
        bar.setBarcodeType(BarcodeType.Code93A);
        bar.setValue("ab", true, true);
        String pattern = ReflectionHelpers.getField(ReflectionHelpers.getField(bar.getRenderer(), "symbology"), "pattern");
        // Twenty extra bits leave 10 unset modules before and after the pattern as a quiet zone
        // for the reader.
        BitArray row = new BitArray(pattern.length() + 20);
        for (int i = 0; i < pattern.length(); i++) {
            // Each 'b' in the pattern is a dark module and becomes a set bit; any other character
            // stays a light module.
            if (pattern.charAt(i) == 'b') {
                row.set(i + 10);
            }
        }
        assertEquals("ab", new Code93Reader().decodeRow(0, row, null).getText());
    }

    @Test
    public void movingAnInlineTextMovesItsInputGuideWithIt() {
        AbstractTextEdit name = (AbstractTextEdit) control("name");
        // Moves the control to (300, 400) in form units, then asks it to refresh only its Location
        // attribute.
        name.setLocation(new Location(300, 400, name.getUnitConverter()));
        name.refreshAttributes(new ArrayList<>(Arrays.asList("Location")));
        AbstractTextEditRenderer renderer = (AbstractTextEditRenderer) name.getRenderer();
        Location text = ReflectionHelpers.getField(renderer.getTextInformation(), "drawStartLocation");
        Location guide = ReflectionHelpers.getField(ReflectionHelpers.getField(renderer, "inputGuideTextInformation"), "drawStartLocation");
        // The guide text must start where the value text starts, within 0.01 on each axis.
        assertEquals(text.getX(), guide.getX(), 0.01f);
        assertEquals(text.getY(), guide.getY(), 0.01f);
    }

    /** On the second page of application.epp, a locked text edit ahead of the notes does not stop the way back to page 1. */
    @Test
    public void previousInputButtonPassesALockedControlBackToTheEarlierPage() throws IOException {
        // Writes a modified copy of the application sample into the activity's cache directory.
        File epp = new File(activity.getCacheDir(), "application-locked.epp");
        String form = new String(Files.readAllBytes(new File("samples/application.epp").toPath()), StandardCharsets.UTF_8);
        // Gives text_name order 1 and text_notes order 2, and inserts a disabled InlineTextEdit
        // text_locked with order 1 before each MultilineTextEdit control element.
        Files.write(epp.toPath(), form.replace("id=\"text_name\"", "id=\"text_name\" input-control-order=\"1\"").replace("id=\"text_notes\"",
                "id=\"text_notes\" input-control-order=\"2\"").replace("<control control-type=\"MultilineTextEdit\"", "<control control-type=\"InlineTextEdit\" "
                + "id=\"text_locked\" input-control-order=\"1\" location=\"{x=100,y=1300}\" size=\"{width=500,height=100}\" enable=\"False\"/><control control-type=\"MultilineTextEdit\"").getBytes(StandardCharsets.UTF_8));
        // Replaces the activity from setup with one opened straight on the modified file.
        activity = ViewerHarness.start(ViewerHarness.viewIntent(epp), 60000).get();
        viewer = ViewerHarness.viewer(activity);
        viewer.getViewFlipper().moveToLastPage();
        // Page index 1 is the second page; the wait also needs the page to finish loading.
        assertTrue(ViewerHarness.idleUntil(() -> viewer.getViewerState().getCurrentPageIndex() == 1 && ViewerHarness.isLoaded(activity), 10000));
        // The new window is drawn once before it is touched, as setup does for the first.
        decor().draw(new Canvas(Bitmap.createBitmap(decor().getWidth(), decor().getHeight(), Bitmap.Config.ARGB_8888)));
        touch("text_notes");
        View previous = viewer.getUIManager().getKeyBoardToolBar().findViewById(R.id.previous_button);
        // Previous stays enabled from notes even though the locked control sits in the order ahead
        // of it.
        assertTrue("previous enabled", previous.isEnabled());
        previous.performClick();
        // Pressing previous skips the locked control and returns to page index 0.
        assertTrue(ViewerHarness.idleUntil(() -> viewer.getViewerState().getCurrentPageIndex() == 0, 10000));
    }

    /** Each input is typed into the Date-formatted "when" and must come out as the same moment. */
    @Test
    public void dateFormattedTextEditReadsTwoDigitYearsSlashesSecondsAndAfternoonMarkers() {
        // Two-digit years such as 24 become 2024, PM turns 1:45 into 13:45, a time with no date
        // gets 1970-01-01, and a missing seconds field becomes 00.
        String[][] typedAndFormatted = {
                {"01/15/2024", "2024-01-15 00:00:00"},
                {"24-01-15 1:45:30 PM", "2024-01-15 13:45:30"},
                {"24.01.15", "2024-01-15 00:00:00"},
                {"3:45:30 PM", "1970-01-01 15:45:30"},
                {"2024/01/15 13:45", "2024-01-15 13:45:00"}};
        for (String[] pair : typedAndFormatted) {
            // The typed input doubles as the failure message, so a failing row names itself.
            assertEquals(pair[0], pair[1], typeAndFormat("when", pair[0]));
        }
    }

    /** Each input is typed into "price" (format "$#,##0;($#,##0)"), or "rate" (format "0.0%"), and must show the symbol once. */
    @Test
    public void currencyAndPercentFormattedTextEditsShowTheirSymbolOnce() {
        // Negatives show in parentheses from the format's second section, and input already
        // carrying $, commas or parentheses is not marked twice.
        String[][] typedAndFormatted = {
                {"1234", "$1,234"},
                {"-1234", "($1,234)"},
                {"$1,234", "$1,234"},
                {"($ 1,234)", "($1,234)"}};
        for (String[] pair : typedAndFormatted) {
            assertEquals(pair[0], pair[1], typeAndFormat("price", pair[0]));
        }
        // The percent format's output has a space before the sign.
        assertEquals("12.5 %", typeAndFormat("rate", "12.5%"));
    }

    /** The Custom-formatted "code" keeps the literal text its format starts with. */
    @Test
    public void customFormattedTextEditKeepsLeadingLiteralText() {
        assertEquals("(021) 234-5678", typeAndFormat("code", "0212345678"));
    }

    // ------------------------------------------------------------------
    // a user's touch

    private int symbologyError(String id) {
        // Reads the renderer's private symbology and calls its getErrorCode through reflection.
        Object symbology = ReflectionHelpers.getField(viewer.getDocumentFinder().findControlById(id).getRenderer(), "symbology");
        return ReflectionHelpers.callInstanceMethod(symbology, "getErrorCode");
    }

    /** Types the text into the formatted text control, completes it and returns what the control shows. */
    private String typeAndFormat(String id, String text) {
        // Completing the edit applies the control's format, and the formatted value is read back
        // from the control.
        touch(id);
        editBox().setText(text);
        click(R.id.complete_button);
        return ((InlineTextEdit) control(id)).getFormattedValue();
    }

    /** The edit box shown over the touched text control. */
    private ClipEditText editBox() {
        // Returns null when no edit box is shown, which is how tests check the box has closed.
        return find(decor(), ClipEditText.class);
    }

    private View decor() {
        return activity.getWindow().getDecorView();
    }

    private void click(int id) {
        // Looks up the id through the whole activity window, then idles 200 ms for the click's
        // posted work.
        activity.findViewById(id).performClick();
        ViewerHarness.idleFor(200);
    }

    /** A zigzag of 16 points drawn with a finger on the view (a signature needs more than 10). */
    private static void stroke(View view) {
        // Every event shares this down time; each later one is 20 ms after the one before.
        long time = SystemClock.uptimeMillis();
        int count = 16;
        for (int i = 0; i < count; i++) {
            // The first event goes down, the last goes up, and the 14 in between move.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == count - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            // x starts at 10% of the width and steps by 5% (0.8 / 16), ending at 85% for i = 15; y
            // alternates 30% and 70% of the height, which makes the zigzag.
            float x = view.getWidth() * (0.1f + 0.8f * i / count);
            float y = view.getHeight() * (i % 2 == 0 ? 0.3f : 0.7f);
            MotionEvent event = MotionEvent.obtain(time, time + i * 20, action, x, y, 0);
            view.dispatchTouchEvent(event);
            // Returns the event to the pool once the view has handled it.
            event.recycle();
        }
        ViewerHarness.idleFor(100);
    }

    private AbstractTouchControl control(String id) {
        return (AbstractTouchControl) viewer.getDocumentFinder().findControlById(id);
    }

    /** Taps the middle of the control on the page's touch view, as a finger does. */
    private void touch(String id) {
        TouchView touchView = find(decor(), TouchView.class);
        RectF area = screenArea(touchView, id);
        long time = SystemClock.uptimeMillis();
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            // ACTION_DOWN is 0 and ACTION_UP is 1, so the up event comes 50 ms after the down at
            // the same point.
            touchView.dispatchTouchEvent(MotionEvent.obtain(time, time + action * 50, action, area.centerX(), area.centerY(), 0));
        }
        ViewerHarness.idleFor(200);
    }

    /** The control's area on the touch view, which maps a point linearly to the form (x / scale + offset). */
    private RectF screenArea(TouchView touchView, String id) {
        // The touch area is in form coordinates and must be carried into touch-view pixels.
        RectF area = control(id).getTouchArea();
        float[] f = new float[4];
        for (int i = 0; i < 4; i++) {
            // Probes calculateTouchX at screen 0 and 1000 (i % 2 * 1000), then calculateTouchY the
            // same way, giving f = {x0, x1000, y0, y1000}, each truncated to int.
            f[i] = (int) ReflectionHelpers.callInstanceMethod(touchView, i < 2 ? "calculateTouchX" : "calculateTouchY", ClassParameter.from(int.class, i % 2 * 1000));
        }
        // Since form = x / scale + offset, f[1] − f[0] is 1000 / scale. If f[0] is 50 and f[1] is
        // 550, then scale is 2, and a form x of 300 maps to (300 − 50) × 2 = 500.
        float xScale = 1000f / (f[1] - f[0]);
        float yScale = 1000f / (f[3] - f[2]);
        // Applies the inverse mapping to each edge of the control's area.
        return new RectF((area.left - f[0]) * xScale, (area.top - f[2]) * yScale, (area.right - f[0]) * xScale, (area.bottom - f[2]) * yScale);
    }

    /** Dark pixels drawn inside the control (its border left out) in the window's picture. */
    private int ink(String id) throws IOException {
        TouchView touchView = find(decor(), TouchView.class);
        RectF area = screenArea(touchView, id);
        int[] origin = new int[2];
        // The touch view's offset in the window turns its coordinates into screenshot pixels.
        touchView.getLocationInWindow(origin);
        File png = File.createTempFile("controls", ".png");
        png.deleteOnExit();
        // Writes the window as a PNG and decodes it, so the count reflects what was actually
        // rendered.
        ViewerHarness.writePng(activity, png);
        byte[] bytes = Files.readAllBytes(png.toPath());
        Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        int count = 0;
        // Insets of 3 pixels on every side keep the control's border out of the count.
        for (int y = origin[1] + (int) area.top + 3; y < origin[1] + (int) area.bottom - 3; y++) {
            for (int x = origin[0] + (int) area.left + 3; x < origin[0] + (int) area.right - 3; x++) {
                // Pixels with luminance under 0.5 count as dark ink.
                if (Color.luminance(bitmap.getPixel(x, y)) < 0.5f) {
                    count++;
                }
            }
        }
        return count;
    }

    /** The first shown view of the type under root. */
    static <T extends View> T find(View root, Class<T> type) {
        // A view that is not VISIBLE ends its branch and hides its whole subtree; a visible view
        // of the type is returned before its children are searched.
        if (root.getVisibility() != View.VISIBLE || type.isInstance(root)) {
            return root.getVisibility() == View.VISIBLE ? type.cast(root) : null;
        }
        // The loop condition also checks for a ViewGroup, so leaf views skip the search; children
        // are visited depth-first in index order.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            T found = find(((ViewGroup) root).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
