package kr.co.welnonor.eform.pen;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.function.Supplier;

import kr.co.welnonor.eform.R;
import kr.co.welnonor.eform.ViewerActivity;
import kr.co.welnonor.eform.ViewerHarness;
import kr.co.welnonor.eform.ui.dialog.confirm.ConfirmDialog;
import kr.co.welnonor.eform.ui.management.PenManager;
import kr.co.welnonor.eform.ui.management.ToolbarManager;
import kr.co.welnonor.eform.ui.view.TouchView;
import kr.co.welnonor.eform.viewer.module.pendraw.PenDrawInformation;

import org.json.JSONObject;
import org.robolectric.util.ReflectionHelpers;

/** The pen and attach-page tests' server and what they do as a user: press, answer a dialog, draw. */
final class PenHarness {

    /** What the server's /pen answers inside its result envelope; null answers the failure code 9. */
    static volatile String penDrawing = "<pen-drawing/>";
    /** When set, the FOS's attachments/pen-drawing names this local file instead of the server. */
    static String penDrawingFile = null;

    private PenHarness() {
    }

    /**
     * The repository of samples/pen.fos on this machine: /templates lists the page templates,
     * /template hands samples/pen-template.epp and /pen the pen data, each in the result envelope.
     */
    static HttpServer startServer() throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        String template = read("samples/pen-template.epp").replaceFirst("<\\?xml[^>]*>", "");
        reply(server, "/templates", () -> "<pagetemplates><pagetemplate id=\"1001\" name=\"Memo\" version=\"1\"/></pagetemplates>");
        reply(server, "/template", () -> template);
        reply(server, "/pen", () -> penDrawing);
        server.start();
        return server;
    }

    private static void reply(HttpServer server, String path, Supplier<String> data) {
        server.createContext(path, exchange -> {
            exchange.getRequestBody().readAllBytes();
            String answer = data.get();
            byte[] body = ("<?xml version=\"1.0\" encoding=\"utf-8\"?><result><message><code>" + (answer == null ? "9</code><description>no pen data" : "0</code><description>ok")
                    + "</description></message><data>" + answer + "</data></result>").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
    }

    static String read(String path) throws IOException {
        return new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8);
    }

    /** Opens samples/pen.fos pointed at the server with the pen and attach buttons shown, plus more uiStyle sections. */
    static ViewerActivity start(HttpServer server, String runOption, String moreStyle) throws IOException {
        String fos = read("samples/pen.fos").replace("http://127.0.0.1:0/pen\"", penDrawingFile == null ? "http://127.0.0.1:0/pen\"" : penDrawingFile + "\"")
                .replace("http://127.0.0.1:0/", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
        String style = "{\"toolbar\":{\"buttons\":{\"pendrawing-save\":{\"visible\":true},\"pendrawing-load\":{\"visible\":true},\"pendrawing-eraseall\":{\"visible\":true},"
                + "\"pendrawing-second-pen-setting\":{\"visible\":true},\"pageattach\":{\"visible\":true,\"use-camera-attach-page\":true}}}"
                + (moreStyle.isEmpty() ? "" : "," + moreStyle) + "}";
        String json = "{" + runOption + (runOption.isEmpty() ? "" : ",") + "\"uiStyle\":" + JSONObject.quote(style) + "}";
        return ViewerHarness.start(ViewerHarness.extrasIntent(json, fos), 60000).get();
    }

    static void click(ViewerActivity activity, int id) {
        activity.findViewById(id).performClick();
        ViewerHarness.idleFor(200);
    }

    /** Presses a button ("confirm", "attachNext", ...) of the confirm dialog on top. */
    static void press(ViewerActivity activity, String buttonId) {
        if (!ViewerHarness.clickDialogButton(shownDialog(activity), buttonId)) {
            throw new AssertionError("no button " + buttonId);
        }
        ViewerHarness.idleFor(200);
    }

    static ConfirmDialog shownDialog(ViewerActivity activity) {
        return find(activity.getWindow().getDecorView(), ConfirmDialog.class, true);
    }

    /** The last view of the type in the tree (the top one), only showing dialogs when asked. */
    static <T extends View> T find(View view, Class<T> type, boolean showing) {
        T found = type.isInstance(view) && (!showing || ((ConfirmDialog) view).isShowing() && view.getParent() != null) ? type.cast(view) : null;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T child = find(((ViewGroup) view).getChildAt(i), type, showing);
            found = child != null ? child : found;
        }
        return found;
    }

    /** A stylus stroke on the page from (x1,y1) to (x2,y2), pixels of the touch view. */
    static void stroke(ViewerActivity activity, float x1, float y1, float x2, float y2) {
        stroke(find(activity.getWindow().getDecorView(), TouchView.class, false), x1, y1, x2, y2);
    }

    static void stroke(View view, float x1, float y1, float x2, float y2) {
        long down = SystemClock.uptimeMillis();
        for (int i = 0; i <= 9; i++) {
            MotionEvent.PointerProperties properties = new MotionEvent.PointerProperties();
            properties.toolType = MotionEvent.TOOL_TYPE_STYLUS;
            MotionEvent.PointerCoords coords = new MotionEvent.PointerCoords();
            coords.x = x1 + (x2 - x1) * Math.min(i, 8) / 8f;
            coords.y = y1 + (y2 - y1) * Math.min(i, 8) / 8f;
            coords.pressure = 1;
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 9 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            MotionEvent event = MotionEvent.obtain(down, down + i * 10, action, 1, new MotionEvent.PointerProperties[] {properties},
                    new MotionEvent.PointerCoords[] {coords}, 0, 0, 1, 1, 0, 0, 0, 0);
            view.dispatchTouchEvent(event);
            event.recycle();
        }
        ViewerHarness.idleFor(200);
    }

    static ArrayList<PenDrawInformation> strokes(ViewerActivity activity) {
        return ViewerHarness.viewer(activity).getPenDrawingManager().getPagePenPathManager().getPenDrawInformationList();
    }

    static int strokeCount(ViewerActivity activity) {
        return strokes(activity).size();
    }

    static PenDrawInformation lastStroke(ViewerActivity activity) {
        return strokes(activity).get(strokeCount(activity) - 1);
    }

    /** The first pen's manager on the drawing toolbar. */
    static PenManager penManager(ViewerActivity activity) {
        Object viewerUI = ReflectionHelpers.getField(ViewerHarness.viewer(activity).getUIManager(), "viewerUI");
        return ReflectionHelpers.<ToolbarManager>getField(viewerUI, "toolbarManager").getDrawingTopToolbarManager().getPenManager();
    }

    /** A view of the pen's setting popup ("penSettingPopup") or of the origin detail popup ("penDetailSettingPopup"). */
    static View popupView(PenManager pen, String popupField, int id) {
        Object manager = ReflectionHelpers.getField(pen, "penSettingPopupManager");
        if (popupField.equals("penDetailSettingPopup")) {
            manager = ReflectionHelpers.getField(manager, "penDetailSettingPopupManager");
        }
        return ReflectionHelpers.<View>getField(manager, popupField).findViewById(id);
    }

    /**
     * Writes the window to target/pen/NAME.png and counts the pixels of about the colour (60 a
     * channel) between the toolbars, so that the buttons' states don't count.
     */
    static int ink(ViewerActivity activity, String name, int color) throws IOException {
        File png = new File("target/pen/" + name + ".png");
        ViewerHarness.writePng(activity, png);
        byte[] bytes = Files.readAllBytes(png.toPath());
        Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        int[] at = new int[2];
        int top = 0;
        for (int id : new int[] {R.id.toolbar_top_basic_mode, R.id.toolbar_top_drawing_mode}) {
            View bar = activity.findViewById(id);
            bar.getLocationInWindow(at);
            top = bar.isShown() ? Math.max(top, at[1] + bar.getHeight()) : top;
        }
        activity.findViewById(R.id.toolbar_bottom).getLocationInWindow(at);
        int count = 0;
        for (int x = 0; x < bitmap.getWidth(); x++) {
            for (int y = top; y < at[1]; y++) {
                int pixel = bitmap.getPixel(x, y);
                if (Math.abs(Color.red(pixel) - Color.red(color)) < 60 && Math.abs(Color.green(pixel) - Color.green(color)) < 60
                        && Math.abs(Color.blue(pixel) - Color.blue(color)) < 60) {
                    count++;
                }
            }
        }
        return count;
    }
}
