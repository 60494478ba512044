package kr.co.welnonor.eform.pen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.view.View;
import android.widget.SeekBar;

import com.sun.net.httpserver.HttpServer;

import java.io.File;

import kr.co.welnonor.eform.ViewerActivity;
import kr.co.welnonor.eform.ViewerHarness;
import kr.co.welnonor.eform.information.StaticVariables;
import kr.co.welnonor.eform.type.data.PenData;
import kr.co.welnonor.eform.ui.R;
import kr.co.welnonor.eform.ui.management.PenManager;
import kr.co.welnonor.eform.viewer.EFormViewer;
import kr.co.welnonor.eform.viewer.module.pendraw.PenDrawInformation;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Pen drawing from the start on samples/pen.fos: draw, undo/redo, erase, the two pens, the pen
 * settings, save and load. Native graphics: the line eraser measures stroke paths (PathMeasure),
 * which the legacy shadows answer with (0,0).
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner.class)
public class PenDrawingTest {

    private HttpServer server;

    @Before
    public void startServer() throws Exception {
        server = PenHarness.startServer();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    @Test
    public void drawUndoRedoAndErase() throws Exception {
        ViewerActivity activity = PenHarness.start(server, "", "");
        PenHarness.click(activity, R.id.drawing_toggle_basic_mode);
        int blank = PenHarness.ink(activity, "blank", Color.BLACK);
        PenHarness.stroke(activity, 50, 150, 250, 300);
        PenHarness.stroke(activity, 50, 400, 250, 400);
        assertEquals(2, PenHarness.strokeCount(activity));
        assertTrue(PenHarness.ink(activity, "draw", Color.BLACK) > blank);
        PenHarness.click(activity, R.id.undo_button);
        assertEquals(1, PenHarness.strokeCount(activity));
        PenHarness.click(activity, R.id.redo_button);
        assertEquals(2, PenHarness.strokeCount(activity));

        // The line eraser takes out the stroke it crosses.
        PenHarness.click(activity, R.id.pen_erase_line);
        PenHarness.stroke(activity, 150, 350, 150, 450);
        assertEquals(1, PenHarness.strokeCount(activity));
        PenHarness.click(activity, R.id.drawing_eraser_current_page);
        assertEquals(0, PenHarness.strokeCount(activity));
        assertEquals(blank, PenHarness.ink(activity, "erased", Color.BLACK));
        PenHarness.click(activity, R.id.undo_button);
        assertEquals(1, PenHarness.strokeCount(activity));

        // Erasing all pages asks first.
        PenHarness.click(activity, R.id.drawing_eraser_whole_page);
        PenHarness.press(activity, "confirm");
        assertEquals(0, PenHarness.strokeCount(activity));
    }

    @Test
    public void twoPensDrawWithTheirOwnPens() throws Exception {
        ViewerActivity activity = PenHarness.start(server, "", "\"drawing-pen\":{\"color\":{\"r\":0,\"g\":128,\"b\":0},\"width\":3,"
                + "\"second-pen\":{\"color\":{\"r\":255,\"g\":0,\"b\":255},\"width\":6}}");
        PenHarness.click(activity, R.id.drawing_toggle_basic_mode);
        PenHarness.stroke(activity, 50, 150, 250, 300);
        assertEquals(0xFF008000, PenHarness.lastStroke(activity).getColor().getColor());
        PenHarness.click(activity, R.id.pen_setting_toggle_second);
        int magenta = PenHarness.ink(activity, "pen-two-before", 0xFFFF00FF);
        PenHarness.stroke(activity, 50, 300, 250, 450);
        assertEquals(0xFFFF00FF, PenHarness.lastStroke(activity).getColor().getColor());
        assertEquals(6f, PenHarness.lastStroke(activity).getPenWidth().getOriginalValue(), 0.01f);
        PenHarness.click(activity, R.id.pen_setting_toggle);
        PenHarness.stroke(activity, 50, 450, 250, 600);
        assertEquals(3f, PenHarness.lastStroke(activity).getPenWidth().getOriginalValue(), 0.01f);
        assertTrue(PenHarness.ink(activity, "two-pens", 0xFFFF00FF) > magenta);
    }

    @Test
    public void saveThenLoadBack() throws Exception {
        ViewerActivity activity = PenHarness.start(server, "", "");
        EFormViewer viewer = ViewerHarness.viewer(activity);
        PenHarness.click(activity, R.id.drawing_toggle_basic_mode);
        PenHarness.stroke(activity, 50, 150, 250, 300);
        PenHarness.click(activity, R.id.drawing_save_drawing);
        PenHarness.press(activity, "confirm");
        ViewerHarness.idleUntil(() -> viewer.getUIManager().getInformationDialog().isShowing() || ViewerHarness.errorText(activity) != null, 10000);
        File saved = new File(StaticVariables.FORM_VIEW_WORK_DATA_DIRECTORY, viewer.getSaveManager().getSaveFileName() + "_pen.xml");
        String penData = PenHarness.read(saved.getPath());
        assertTrue(penData, penData.contains("<page id=\"p1\"><drawing-info"));

        PenHarness.click(activity, R.id.drawing_eraser_whole_page);
        PenHarness.press(activity, "confirm");
        assertEquals(0, PenHarness.strokeCount(activity));
        // A repository that answers a failure code leaves the page as it is and says why.
        PenHarness.penDrawing = null;
        PenHarness.click(activity, R.id.drawing_load_drawing);
        PenHarness.press(activity, "confirm");
        ViewerHarness.idleUntil(() -> PenHarness.shownDialog(activity) != null, 10000);
        assertTrue(PenHarness.shownDialog(activity).getContentsScrollViewString().contains("no pen data"));
        PenHarness.press(activity, "confirm");
        assertEquals(0, PenHarness.strokeCount(activity));
        // The repository hands back what was saved; the load button reads it.
        PenHarness.penDrawing = penData.replaceFirst("<\\?xml[^>]*>", "");
        PenHarness.click(activity, R.id.drawing_load_drawing);
        PenHarness.press(activity, "confirm");
        ViewerHarness.idleUntil(() -> PenHarness.strokeCount(activity) == 1 || ViewerHarness.errorText(activity) != null, 10000);
        assertEquals(1, PenHarness.strokeCount(activity));

        // The next session names the saved file in its FOS and gets the stroke at document load.
        PenHarness.penDrawingFile = saved.getAbsolutePath();
        try {
            ViewerActivity again = PenHarness.start(server, "\"penDrawingLoadOnDocumentLoad\":true", "");
            assertEquals(1, PenHarness.strokeCount(again));
        } finally {
            PenHarness.penDrawingFile = null;
        }
    }

    @Test
    public void penDataLoadsWithTheDocument() throws Exception {
        // attachments/pen-drawing of samples/pen.fos points at the server; the run option loads it.
        PenHarness.penDrawing = "<pen-drawing><document id=\"pen\" version=\"1\"><page id=\"p1\">"
                + "<drawing-info pen-color=\"{a=255,r=0,g=0,b=255}\" pen-width=\"4\">200,300,600,700?1000,1100</drawing-info></page></document></pen-drawing>";
        ViewerActivity activity = PenHarness.start(server, "\"penDrawingLoadOnDocumentLoad\":true", "");
        assertEquals(1, PenHarness.strokeCount(activity));
        assertEquals(255, PenHarness.lastStroke(activity).getColor().getBlue());
        // It shows on the page: erasing the page takes its blue off.
        int shown = PenHarness.ink(activity, "loaded", Color.BLUE);
        PenHarness.click(activity, R.id.drawing_toggle_basic_mode);
        PenHarness.click(activity, R.id.drawing_eraser_current_page);
        assertTrue(PenHarness.ink(activity, "loaded-erased", Color.BLUE) < shown);
    }

    @Test
    public void originPenSettingChangesNextStroke() throws Exception {
        // On a tablet the run option's default (pen-setting runAsV2 false) chooses the origin popup.
        ViewerActivity activity = PenHarness.start(server, "", "");
        PenHarness.click(activity, R.id.drawing_toggle_basic_mode);
        PenHarness.click(activity, R.id.pen_setting_toggle);
        PenManager pen = PenHarness.penManager(activity);
        assertTrue(pen.isPenSettingPopupShowing());
        PenHarness.popupView(pen, "penSettingPopup", R.id.pen_button_3).performClick();
        float presetWidth = pen.getCurrentPenForPenData().getPenWidth();
        PenHarness.popupView(pen, "penSettingPopup", R.id.detail_pen).performClick();
        ((SeekBar) PenHarness.popupView(pen, "penDetailSettingPopup", R.id.pen_width_seek_bar)).setProgress(9);
        PenHarness.popupView(pen, "penDetailSettingPopup", R.id.instant_color_select_2).performClick();
        PenData chosen = pen.getCurrentPenForPenData();
        assertEquals(0xFF0000, chosen.getColorWithoutAlpha() & 0xFFFFFF);
        assertTrue(chosen.getPenWidth() != presetWidth);

        // Touching the page closes the popup; the next stroke takes the chosen pen.
        PenHarness.stroke(activity, 50, 150, 50, 150);
        int before = PenHarness.ink(activity, "origin-before", Color.RED);
        PenHarness.stroke(activity, 50, 150, 250, 300);
        PenDrawInformation stroke = PenHarness.lastStroke(activity);
        assertEquals(255, stroke.getColor().getRed());
        assertEquals(0, stroke.getColor().getBlue());
        assertTrue(PenHarness.ink(activity, "origin", Color.RED) > before);
        assertEquals(chosen.getPenWidth(), stroke.getPenWidth().getOriginalValue(), 0.01f);
    }

    @Test
    public void improvedPenSettingAndDetailDialog() throws Exception {
        ViewerActivity activity = PenHarness.start(server, "", "\"dialog\":{\"pen-setting\":{\"runAsV2\":true}}");
        PenHarness.click(activity, R.id.drawing_toggle_basic_mode);
        PenHarness.click(activity, R.id.pen_setting_toggle);
        PenManager pen = PenHarness.penManager(activity);
        PenHarness.popupView(pen, "penSettingPopup", R.id.pen_button_3).performClick();
        View width = PenHarness.popupView(pen, "penSettingPopup", R.id.pen_width_seek_bar).findViewById(R.id.pen_seek_bar_progress);
        PenHarness.stroke(width, width.getWidth() - 1, 5, width.getWidth() - 1, 5);
        View alpha = PenHarness.popupView(pen, "penSettingPopup", R.id.pen_alpha_seek_bar).findViewById(R.id.pen_seek_bar_progress);
        PenHarness.stroke(alpha, 31, 5, 31, 5);
        assertEquals(9f, pen.getCurrentPenForPenData().getPenWidth(), 0.01f);
        assertTrue(pen.getCurrentPenForPenData().getPenAlpha() < 128);
        PenHarness.popupView(pen, "penSettingPopup", R.id.pen_detail_setting_button).performClick();
        View picker = activity.findViewById(R.id.color_picker);
        PenHarness.stroke(picker, picker.getWidth() * 0.6f, picker.getHeight() * 0.3f, picker.getWidth() * 0.6f, picker.getHeight() * 0.3f);
        View brightness = activity.findViewById(R.id.brightness_picker);
        PenHarness.stroke(brightness, brightness.getWidth() * 0.5f, brightness.getHeight() * 0.5f, brightness.getWidth() * 0.5f, brightness.getHeight() * 0.5f);
        activity.findViewById(R.id.pen_detail_setting_confirm).performClick();
        ViewerHarness.idleFor(200);
        // The dialog's colour becomes the pen's and heads the recent colours.
        PenData chosen = pen.getCurrentPenForPenData();
        int rgb = chosen.getColorWithoutAlpha() & 0xFFFFFF;
        assertTrue(rgb != 0xFF0000);
        assertTrue(pen.getRecentColorListForJsonString(), pen.getRecentColorListForJsonString().startsWith(
                "[{\"r\":" + (rgb >> 16) + ",\"g\":" + ((rgb >> 8) & 0xFF) + ",\"b\":" + (rgb & 0xFF) + "}"));

        PenHarness.stroke(activity, 50, 150, 50, 150);
        PenHarness.stroke(activity, 50, 150, 250, 300);
        PenDrawInformation stroke = PenHarness.lastStroke(activity);
        assertEquals(chosen.getColor(), stroke.getColor().getColor());
    }
}
