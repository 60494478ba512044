package kr.co.welnonor.eform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import kr.co.welnonor.eform.information.RunOption;
import kr.co.welnonor.eform.type.enumtype.LogLevel;
import kr.co.welnonor.eform.viewer.EFormViewer;
import kr.co.welnonor.eform.viewer.information.ViewerState;

/** The start: ViewerActivity opens a local form and shows its pages. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ViewerStartTest {

    private static final File SAMPLE_SET = new File("samples/sample-set.fos");

    @Test
    public void opensTheSampleSetFromAFileManager() throws Exception {
        ViewerActivity activity = ViewerHarness.start(ViewerHarness.viewIntent(SAMPLE_SET), 60000).get();
        EFormViewer viewer = ViewerHarness.viewer(activity);
        ViewerState state = viewer.getViewerState();

        // The viewer asked for its permissions (600) and loaded once they were granted.
        assertEquals(600, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertNull(ViewerHarness.errorText(activity));
        assertTrue(ViewerHarness.isLoaded(activity));
        assertEquals("Application", viewer.getFOSFinder().getCurrentForm().getName());
        assertEquals(2, state.getTotalDocumentCount());
        assertEquals(2, state.getTotalPageCount());
        assertEquals(0, state.getCurrentPageIndex());
        assertNotNull(viewer.getDocumentFinder().findControlById("signature_applicant"));

        File png = new File("target/test-start.png");
        ViewerHarness.writePng(activity, png);
        assertTrue(png.length() > 0);
    }

    @Test
    public void opensTheSameFormFromExplicitExtras() throws Exception {
        RunOption option = new RunOption();
        option.setFirstPageLoad(true);
        option.setLogLevel(LogLevel.INFO);
        String fos = new String(Files.readAllBytes(SAMPLE_SET.toPath()), StandardCharsets.UTF_8);

        ViewerActivity activity = ViewerHarness.start(ViewerHarness.extrasIntent(option.getJson(), fos), 60000).get();
        EFormViewer viewer = ViewerHarness.viewer(activity);

        assertNull(ViewerHarness.errorText(activity));
        assertEquals(LogLevel.INFO, viewer.getRunOption().getLogLevel());
        assertTrue(viewer.getRunOption().isFirstPageLoad());
        assertEquals("Application", viewer.getFOSFinder().getCurrentForm().getName());
        assertEquals(2, viewer.getViewerState().getTotalPageCount());
    }

    @Test
    public void showsTheKeysOwnMessageForASecureKeyOfTheWrongLength() throws Exception {
        // A 10-byte key. SaveJobsTest opens forms with a 16-byte key.
        String fos = new String(Files.readAllBytes(new File("samples/scripts.fos").toPath()), StandardCharsets.UTF_8);

        ViewerActivity activity = ViewerHarness.start(ViewerHarness.extrasIntent("{\"secureKey\":\"0123456789\"}", fos), 30000).get();

        assertEquals("[E0033] The security key is not valid.", ViewerHarness.errorText(activity));
    }

    @Test
    public void showsTheErrorDialogForAnUnknownFile() {
        ViewerActivity activity = ViewerHarness.start(ViewerHarness.viewIntent(new File("samples/README.md")), 30000).get();

        String error = ViewerHarness.errorText(activity);
        assertNotNull(error);
        assertTrue(error, error.startsWith("[E"));
    }

    @Test
    public void showsTheErrorDialogWithoutAFile() {
        ViewerActivity activity = ViewerHarness.start(new Intent(Intent.ACTION_VIEW), 30000).get();

        assertNotNull(ViewerHarness.errorText(activity));
    }
}
