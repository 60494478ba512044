package kr.co.welnonor.eform.pen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;
import android.widget.ListView;

import com.sun.net.httpserver.HttpServer;

import java.io.File;

import kr.co.welnonor.eform.ViewerActivity;
import kr.co.welnonor.eform.ViewerHarness;
import kr.co.welnonor.eform.information.StaticVariables;
import kr.co.welnonor.eform.type.data.AttachPageItem;
import kr.co.welnonor.eform.ui.R;
import kr.co.welnonor.eform.viewer.EFormViewer;
import kr.co.welnonor.eform.viewer.document.complete.section.PageSection;
import kr.co.welnonor.eform.viewer.util.type.enumtype.PageType;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** Attached pages from the start on samples/pen.fos: the popup's list, attach and remove. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner.class)
public class AttachPageTest {

    /** The background colour of samples/pen.epp, shown on attached pages that use it. */
    private static final int BACKGROUND = 0xFFFFC878;

    private HttpServer server;
    private ViewerActivity activity;

    @Before
    public void start() throws Exception {
        server = PenHarness.startServer();
        activity = PenHarness.start(server, "", "");
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    /** The popup's entries, by type. */
    private String items() {
        PenHarness.click(activity, R.id.attach_page_button);
        ListView list = activity.findViewById(R.id.page_attach_item_list_view);
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            names.append(((AttachPageItem) list.getAdapter().getItem(i)).getAttachPageItemType()).append(' ');
        }
        PenHarness.click(activity, R.id.attach_page_button);
        return names.toString().trim();
    }

    /** Opens the popup, picks an entry and answers its dialog (ticking "use background" first when asked). */
    private void choose(int index, String button, boolean tickBackground) {
        PenHarness.click(activity, R.id.attach_page_button);
        ((ListView) activity.findViewById(R.id.page_attach_item_list_view)).performItemClick(null, index, index);
        if (tickBackground) {
            PenHarness.find(PenHarness.shownDialog(activity), CheckBox.class, false).performClick();
        }
        PenHarness.press(activity, button);
        ViewerHarness.idleFor(1500);
    }

    private String pages() {
        EFormViewer viewer = ViewerHarness.viewer(activity);
        return viewer.getDocumentFinder().getPageManager().getOrderingPageListSize() + " at " + (viewer.getViewerState().getCurrentPageIndex() + 1)
                + " of " + (viewer.getViewFlipper().getLastPageIndex() + 1);
    }

    private PageSection current() {
        EFormViewer viewer = ViewerHarness.viewer(activity);
        return viewer.getDocumentFinder().findPageSectionByIndex(viewer.getViewerState().getCurrentPageIndex());
    }

    @Test
    public void attachBasicPageNextWithBackgroundAndRemoveIt() throws Exception {
        // The FOS's page-template-list put the Memo template at the end at load; the popup lists
        // the server's templates after the blank page.
        assertEquals("3 at 1 of 3", pages());
        assertEquals("BasicPage CameraPage PageTemplate", items());

        choose(0, "attachNext", true);
        assertEquals("4 at 2 of 4", pages());
        assertEquals(PageType.Attach, current().getPageType());
        assertTrue(current().getUseBackground());
        assertTrue(PenHarness.ink(activity, "attach", BACKGROUND) > 100000);

        assertEquals("RemovePage BasicPage CameraPage PageTemplate", items());
        choose(0, "confirm", false);
        assertEquals("3 at 2 of 3", pages());
        assertEquals("p2", current().getPageId());
    }

    @Test
    public void attachTemplateBeforeAndRemoveIt() throws Exception {
        choose(2, "attachPre", false);
        assertEquals("4 at 1 of 4", pages());
        assertEquals(4, ViewerHarness.viewer(activity).getViewerState().getTotalPageCount());
        choose(0, "confirm", false);
        assertEquals("3 at 1 of 3", pages());
        assertEquals("p1", current().getPageId());

        // A camera page at the end, without the background.
        choose(1, "attachLast", false);
        assertEquals("4 at 4 of 4", pages());
        assertEquals(PageType.Attach, current().getPageType());
        assertFalse(current().getUseBackground());
        assertEquals(0, PenHarness.ink(activity, "camera", BACKGROUND));

        // A stroke on it, then the temp save: both go into the saved document.
        PenHarness.click(activity, R.id.drawing_toggle_basic_mode);
        PenHarness.stroke(activity, 50, 150, 250, 300);
        PenHarness.click(activity, R.id.drawing_toggle_drawing_mode);
        String pageId = current().getId();
        File temp = new File(StaticVariables.FORM_VIEW_WORK_TEMP_DIRECTORY, ViewerHarness.viewer(activity).getSaveManager().getSaveFileName() + ".ept");
        temp.delete();
        PenHarness.click(activity, R.id.temp_save_button);
        PenHarness.press(activity, "confirm");
        assertTrue(ViewerHarness.idleUntil(temp::isFile, 30000));
        String saved = PenHarness.read(temp.getPath());
        assertTrue(saved.contains("<page id=\"" + pageId + "\"><drawing-info"));
    }
}
