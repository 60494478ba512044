package kr.co.welnonor.eform;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import kr.co.welnonor.eform.ui.button.BorderlessButton;
import kr.co.welnonor.eform.ui.dialog.confirm.ConfirmDialog;
import kr.co.welnonor.eform.viewer.EFormViewer;
import kr.co.welnonor.eform.viewer.information.ViewerState;

/**
 * Starts ViewerActivity under Robolectric as a user's app would, waits for the viewer's loading
 * threads and draws the window to a PNG. Shared by the tests and StartViewer; their classes carry
 * {@code @GraphicsMode(NATIVE)} so that drawing is real.
 */
public final class ViewerHarness {

    private ViewerHarness() {
    }

    /** The intent a file manager sends when a form file is opened. */
    public static Intent viewIntent(File file) {
        return new Intent(Intent.ACTION_VIEW, Uri.fromFile(file.getAbsoluteFile()));
    }

    /** The intent of a calling app that hands the FOS over itself (local open). */
    public static Intent extrasIntent(String runOptionJson, String fos) {
        Intent intent = new Intent();
        intent.putExtra("RunOption", runOptionJson);
        intent.putExtra("localOpen", true);
        intent.putExtra("fos", fos);
        intent.putExtra("toolkitVersion", 32767);
        return intent;
    }

    /** Grants what the manifest asks for (a superset of what the viewer requests), as the user does at the prompt. */
    public static void grantPermissions() {
        Application application = RuntimeEnvironment.getApplication();
        try {
            PackageInfo info = application.getPackageManager().getPackageInfo(application.getPackageName(), PackageManager.GET_PERMISSIONS);
            shadowOf(application).grantPermissions(info.requestedPermissions);
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Starts the activity, answers the viewer's permission prompt (request code 600) as a user who
     * allows everything, and waits for the load.
     */
    public static ActivityController<ViewerActivity> start(Intent intent, long timeoutMillis) {
        String logcat = System.getProperty("logcat", "");
        if (!logcat.isEmpty()) {
            try {
                ShadowLog.stream = new PrintStream(new FileOutputStream(logcat), true);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        // A tablet held upright, the device the viewer is made for.
        RuntimeEnvironment.setQualifiers(System.getProperty("qualifiers", "w800dp-h1280dp-port-mdpi"));
        intent.setClass(RuntimeEnvironment.getApplication(), ViewerActivity.class);
        ActivityController<ViewerActivity> controller = Robolectric.buildActivity(ViewerActivity.class, intent).setup();
        ViewerActivity activity = controller.get();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        if (request != null) {
            grantPermissions();
            activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[request.requestedPermissions.length]);
        }
        waitForLoad(activity, timeoutMillis);
        return controller;
    }

    public static EFormViewer viewer(ViewerActivity activity) {
        return ReflectionHelpers.getField(activity, "eFormViewer");
    }

    /** Runs the main looper until the condition holds or the time is up. */
    public static boolean idleUntil(BooleanSupplier condition, long timeoutMillis) {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            if (System.currentTimeMillis() > end) {
                return false;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
    }

    /** Idles the main looper for a while so that posted work and short timers run. */
    public static void idleFor(long millis) {
        idleUntil(() -> false, millis);
    }

    /** Waits until the document is loaded and its progress dialog is gone, or an error dialog shows. */
    public static boolean waitForLoad(ViewerActivity activity, long timeoutMillis) {
        boolean done = idleUntil(() -> isLoaded(activity) || errorText(activity) != null || activity.isFinishing(), timeoutMillis);
        idleFor(300);
        return done;
    }

    public static boolean isLoaded(ViewerActivity activity) {
        EFormViewer viewer = viewer(activity);
        ViewerState state = viewer.getViewerState();
        return state != null && state.isCompleteLoadingDocument() && viewer.getDocument() != null
                && !progressShowing(viewer);
    }

    private static boolean progressShowing(EFormViewer viewer) {
        Object dialogManager = ReflectionHelpers.getField(viewer.getUIManager(), "dialogManager");
        Object progress = ReflectionHelpers.callInstanceMethod(dialogManager, "getProgressDialog");
        return ReflectionHelpers.callInstanceMethod(progress, "isShowing");
    }

    /** The text of the viewer's error dialog (exit or plain) when one is showing, else null. */
    public static String errorText(ViewerActivity activity) {
        EFormViewer viewer = viewer(activity);
        if (viewer.getUIManager() == null) {
            return null;
        }
        for (ConfirmDialog dialog : new ConfirmDialog[] {viewer.getUIManager().getErrorExitDialog(), viewer.getUIManager().getErrorDialog()}) {
            if (dialog != null && dialog.isShowing()) {
                return dialog.getContentsScrollViewString();
            }
        }
        return null;
    }

    /** Clicks a dialog's button by its dialog button id ("confirm", "cancel", "save", "move", ...). */
    public static boolean clickDialogButton(View dialog, String dialogButtonId) {
        if (dialog instanceof BorderlessButton && dialogButtonId.equals(((BorderlessButton) dialog).getDialogButtonId())) {
            return dialog.performClick();
        }
        if (dialog instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) dialog;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (clickDialogButton(group.getChildAt(i), dialogButtonId)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Draws the activity's window into a PNG. A SurfaceView's content is not part of the view
     * tree's drawing (the system composes it under the window), so each one is drawn here in its
     * place and the views above it are drawn again over it.
     */
    public static void writePng(ViewerActivity activity, File png) throws IOException {
        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        decor.draw(canvas);
        composeSurfaces(decor, decor, canvas);
        File parent = png.getAbsoluteFile().getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        try (OutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static void composeSurfaces(View decor, View view, Canvas canvas) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof SurfaceView) {
            drawAt(canvas, view, () -> ReflectionHelpers.callInstanceMethod(view, "onDraw", ClassParameter.from(Canvas.class, canvas)));
            // Views drawn after the surface's branch lie above it.
            View child = view;
            for (ViewParent parent = view.getParent(); parent instanceof ViewGroup; child = (View) parent, parent = parent.getParent()) {
                ViewGroup group = (ViewGroup) parent;
                for (int i = group.indexOfChild(child) + 1; i < group.getChildCount(); i++) {
                    View above = group.getChildAt(i);
                    if (above.getVisibility() == View.VISIBLE) {
                        drawAt(canvas, above, () -> above.draw(canvas));
                    }
                }
                if (group == decor) {
                    break;
                }
            }
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                composeSurfaces(decor, group.getChildAt(i), canvas);
            }
        }
    }

    private static void drawAt(Canvas canvas, View view, Runnable draw) {
        int[] location = new int[2];
        view.getLocationInWindow(location);
        int save = canvas.save();
        canvas.translate(location[0], location[1]);
        canvas.clipRect(0, 0, view.getWidth(), view.getHeight());
        draw.run();
        canvas.restoreToCount(save);
    }

    /** One line of what the viewer reports: form, pages, current page. */
    public static String report(ViewerActivity activity) {
        EFormViewer viewer = viewer(activity);
        ViewerState state = viewer.getViewerState();
        if (state == null || viewer.getFOSFinder() == null || viewer.getFOSFinder().getCurrentForm() == null) {
            return "no form loaded";
        }
        return "form=" + viewer.getFOSFinder().getCurrentForm().getName()
                + " document=" + (state.getCurrentDocumentNumber() + 1) + "/" + state.getTotalDocumentCount()
                + " pages=" + state.getTotalPageCount()
                + " currentPage=" + (state.getCurrentPageIndex() + 1);
    }
}
