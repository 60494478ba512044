package kr.co.welnonor.eform;

import android.content.Intent;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command: opens the form file given by -Dform as a file manager's VIEW intent would,
 * prints what the viewer reports and writes the window to -Dpng. Not a test (its name does not
 * end in Test); run it with -Dtest=StartViewer.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartViewer {

    @Test
    public void start() throws Exception {
        String form = System.getProperty("form", "");
        File png = new File(System.getProperty("png", "target/start.png"));
        Intent intent = form.isEmpty() ? new Intent(Intent.ACTION_VIEW) : ViewerHarness.viewIntent(new File(form));
        ViewerActivity activity = ViewerHarness.start(intent, Long.getLong("timeout", 60000L)).get();
        String error = ViewerHarness.errorText(activity);
        System.out.println("[StartViewer] " + (error != null ? "error dialog: " + error : ViewerHarness.report(activity)));
        ViewerHarness.writePng(activity, png);
        System.out.println("[StartViewer] PNG: " + png.getAbsolutePath());
    }
}
