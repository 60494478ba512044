package kr.co.welnonor.eform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import kr.co.welnonor.eform.ui.dialog.confirm.ConfirmDialog;
import kr.co.welnonor.eform.viewer.EFormViewer;
import kr.co.welnonor.eform.viewer.information.ViewerState;

/** Page moves, zoom and scroll, the information dialog, the exit confirm and the back key on the sample set. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ViewerPageMoveTest {

    private ViewerActivity activity;
    private EFormViewer viewer;
    private ViewerState state;

    @Before
    public void start() {
        activity = ViewerHarness.start(ViewerHarness.viewIntent(new File("samples/sample-set.fos")), 60000).get();
        viewer = ViewerHarness.viewer(activity);
        state = viewer.getViewerState();
        assertTrue(ViewerHarness.isLoaded(activity));
    }

    /** A button of the bottom toolbar (the same ids recur in the other toolbars). */
    private View bottomToolbar(int id) {
        return activity.findViewById(R.id.toolbar_bottom).findViewById(id);
    }

    private void click(int id) {
        bottomToolbar(id).performClick();
        ViewerHarness.idleFor(200);
    }

    /** Clicks a page move button and waits until the page is shown. */
    private void moveTo(int id, int pageIndex) {
        bottomToolbar(id).performClick();
        ViewerHarness.idleUntil(() -> state.getCurrentPageIndex() == pageIndex && ViewerHarness.isLoaded(activity), 10000);
        assertEquals(pageIndex, state.getCurrentPageIndex());
    }

    @Test
    public void movesBetweenPagesFromTheBottomToolbar() {
        moveTo(R.id.next_button, 1);
        assertTrue(ShadowToast.shownToastCount() > 0);
        assertEquals("2", ((android.widget.TextView) bottomToolbar(R.id.current_page_index_in_toolbar)).getText().toString());
        moveTo(R.id.move_to_first_button, 0);
        moveTo(R.id.move_to_last_button, 1);
        moveTo(R.id.previous_button, 0);
    }

    @Test
    public void zoomsAndScrolls() {
        View touchView = ReflectionHelpers.getField(ReflectionHelpers.getField(ReflectionHelpers.getField(viewer.getUIManager(), "viewerUI"), "viewerMasterView"), "touchView");
        float scale = viewer.getUIManager().getScale();
        int scrollY = (int) ReflectionHelpers.getField(touchView, "currentScrollY");

        // One finger drags the page up.
        long t = 1000;
        touchView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 400, 900, 0));
        for (int i = 1; i <= 5; i++) {
            touchView.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, 400, 900 - i * 60, 0));
        }
        touchView.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 400, 600, 0));
        ViewerHarness.idleFor(500);
        assertNotEquals(scrollY, (int) ReflectionHelpers.getField(touchView, "currentScrollY"));

        // Two fingers spread apart zoom in.
        t = 5000;
        MotionEvent.PointerProperties[] properties = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        properties[0].id = 0;
        properties[0].toolType = MotionEvent.TOOL_TYPE_FINGER;
        properties[1].id = 1;
        properties[1].toolType = MotionEvent.TOOL_TYPE_FINGER;
        touchView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, properties, coords(350, 600), 0, 0, 1, 1, 0, 0, 0, 0));
        touchView.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, properties, coords(350, 600, 450, 600), 0, 0, 1, 1, 0, 0, 0, 0));
        for (int i = 1; i <= 10; i++) {
            touchView.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 + i * 20, MotionEvent.ACTION_MOVE, 2, properties, coords(350 - i * 20, 600, 450 + i * 20, 600), 0, 0, 1, 1, 0, 0, 0, 0));
        }
        touchView.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, properties, coords(150, 600, 650, 600), 0, 0, 1, 1, 0, 0, 0, 0));
        touchView.dispatchTouchEvent(MotionEvent.obtain(t, t + 310, MotionEvent.ACTION_UP, 1, properties, coords(150, 600), 0, 0, 1, 1, 0, 0, 0, 0));
        ViewerHarness.idleFor(500);
        assertTrue(viewer.getUIManager().getScale() > scale);
    }

    private static MotionEvent.PointerCoords[] coords(float... xy) {
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[xy.length / 2];
        for (int i = 0; i < coords.length; i++) {
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
            coords[i].pressure = 1;
            coords[i].size = 1;
        }
        return coords;
    }

    @Test
    public void showsTheInformationDialog() {
        click(R.id.info);
        View dialog = ReflectionHelpers.callInstanceMethod(ReflectionHelpers.getField(viewer.getUIManager(), "dialogManager"), "getViewerInformationDialog");
        assertTrue(dialog.isShown());
    }

    @Test
    public void theBackKeyAsksBeforeLeavingAndConfirmEnds() {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        ViewerHarness.idleFor(300);
        ConfirmDialog exitDialog = viewer.getUIManager().getExitDialog();
        assertTrue(exitDialog.isShowing());
        assertFalse(activity.isFinishing());

        assertTrue(ViewerHarness.clickDialogButton(exitDialog, "confirm"));
        ViewerHarness.idleFor(300);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theLastPageSaveOpensTheNextForm() {
        moveTo(R.id.move_to_last_button, 1);
        click(R.id.next_button);
        ConfirmDialog nextDialog = viewer.getUIManager().getNextDocumentOpenConfirmDialog();
        assertTrue(nextDialog.isShowing());

        assertTrue(ViewerHarness.clickDialogButton(nextDialog, "save"));
        ViewerHarness.idleUntil(() -> state.getCurrentDocumentNumber() == 1 && ViewerHarness.isLoaded(activity), 60000);
        ViewerHarness.idleFor(300);
        assertEquals(1, state.getCurrentDocumentNumber());
        assertEquals("Consent", viewer.getFOSFinder().getCurrentForm().getName());
        assertEquals(1, state.getTotalPageCount());
    }
}
