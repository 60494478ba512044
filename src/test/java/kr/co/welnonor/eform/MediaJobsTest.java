/*
 * Drives the viewer through the media controls of samples/media.epp under Robolectric with native
 * graphics. Two shadows replace the hardware: Camera.takePicture hands over the sample JPEG, and
 * MediaRecorder can fail one start on demand and, on stop, writes the sample voice clip with a
 * 3000 ms duration. Before each test, start() registers cameras and motion sensors, serves the
 * clip over a local HTTP server and seeds its frame and length into the media shadows. It then
 * launches the viewer with an FOS that names the form, the picture and the clip URL. Tests act
 * through the window with tap, click, pick and press, advance time with until and settle, and the
 * server is stopped after each test.
 */
package kr.co.welnonor.eform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.RectF;
import android.hardware.Camera;
import android.media.MediaMetadataRetriever;
import android.media.MediaRecorder;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import kr.co.welnonor.eform.information.StaticVariables;
import kr.co.welnonor.eform.ui.view.TouchView;
import kr.co.welnonor.eform.viewer.EFormViewer;
import kr.co.welnonor.eform.viewer.document.complete.control.AbstractTouchControl;

/**
 * The media jobs on samples/media.epp, from the start: the camera and the microphone are the
 * platform's shadows, fed with the pictures and the clip shipped in samples/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = {MediaJobsTest.PhotoCamera.class, MediaJobsTest.VoiceRecorder.class})
public class MediaJobsTest {

    // Resolved once at class load, and every sample path below is built from it, including those
    // the form's controls are compared against.
    static final File SAMPLES = new File("samples").getAbsoluteFile();
    // Served whole by the HTTP server, with its byte length sent as the response length.
    static final File CLIP = new File(SAMPLES, "media-clip.mp4");
    /** The clip's address on the small media server the test starts. */
    static String clipUrl;
    // Built in start() and kept so a test can relaunch the viewer with the same toolbar options.
    String runOption;

    /** The camera's sensor: the shutter hands over the sample photo as JPEG. */
    @Implements(Camera.class)
    public static class PhotoCamera extends ShadowCamera {
        /**
         * Calls only the jpeg callback, at once on the caller's thread and with null as the
         * Camera. The shutter and raw callbacks are never called.
         */
        @Implementation
        protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
            jpeg.onPictureTaken(read("media-photo.jpg"), null);
        }
    }

    /** The microphone: a stopped recording leaves the sample voice clip in the output file. */
    @Implements(MediaRecorder.class)
    public static class VoiceRecorder extends ShadowMediaRecorder {
        /** The microphone is taken by another app for the next start. */
        static boolean busy;
        /** As on a device, a recorder whose start failed takes no more calls. */
        boolean failed;

        /**
         * A set busy flag fails just one start: it is cleared here, and this instance is marked
         * failed before the exception is thrown.
         */
        @Implementation
        protected void start() {
            if (busy) {
                busy = false;
                failed = true;
                throw new RuntimeException("start failed");
            }
            super.start();
        }

        /**
         * After a failed start this instance rejects new output files, so recording again needs a
         * fresh recorder.
         */
        @Implementation
        protected void setOutputFile(String path) {
            if (failed) {
                throw new IllegalStateException();
            }
            super.setOutputFile(path);
        }

        /**
         * The real stop runs first, then the output file is overwritten with the sample clip.
         * REPLACE_EXISTING is needed because the path may already exist.
         */
        @Implementation
        protected void stop() {
            super.stop();
            try {
                Files.copy(new File(SAMPLES, "media-voice.mp4").toPath(), new File(getOutputPath()).toPath(), StandardCopyOption.REPLACE_EXISTING);
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
            // Registers the duration under the output path, as a millisecond string like real
            // METADATA_KEY_DURATION values, so a retriever opened on this file reports 3 seconds.
            ShadowMediaMetadataRetriever.addMetadata(getOutputPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "3000");
        }
    }

    // Replaced whenever a test relaunches the viewer, together with viewer.
    ViewerActivity activity;
    // Created and started afresh for each test in start().
    com.sun.net.httpserver.HttpServer server;
    EFormViewer viewer;

    // Turns IOException into an unchecked exception so the shadows' overridden methods, which
    // declare none, can call it.
    static byte[] read(String name) {
        try {
            return Files.readAllBytes(new File(SAMPLES, name).toPath());
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The calling app's FOS: the sample form with the picture and the clip as parameters. */
    static String fos() {
        return fos(new File(SAMPLES, "media-picture.png").getPath());
    }

    // The form path and both parameters are joined straight into the XML. clipUrl must already be
    // set by start(), or the video parameter becomes the text "null". For example,
    // fos("image/sample-picture.png") passes a relative picture path.
    static String fos(String picture) {
        return "<?xml version='1.0' encoding='utf-8'?><fos version='1.0'><global><parameters></parameters></global><form-list>"
                + "<form name='media' open-sequence='1' path='" + new File(SAMPLES, "media.epp") + "' request-encode='utf-8' response-encode='utf-8' compression='false'>"
                + "<form-get-parameters/><connection connection-type='xml' name='xmlConn'><connection-prop prop-type='data-schema-url' value=''/></connection>"
                + "<parameters><param key='picture'>" + picture + "</param>"
                + "<param key='video'>" + clipUrl + "</param></parameters></form></form-list></fos>";
    }

    @Before
    public void start() throws Exception {
        // Ids 0 and 1 as back and front; the camera test expects id 1 after switching faces.
        for (int facing = 0; facing < 2; facing++) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            info.facing = facing;
            ShadowCamera.addCameraInfo(facing, info);
        }
        // The level sensor's gyroscope and accelerometer.
        android.hardware.SensorManager sensors = (android.hardware.SensorManager) org.robolectric.RuntimeEnvironment.getApplication().getSystemService(android.content.Context.SENSOR_SERVICE);
        // Makes getDefaultSensor return these two types, which the identity card test feeds with
        // events.
        for (int type : new int[] {android.hardware.Sensor.TYPE_GYROSCOPE, android.hardware.Sensor.TYPE_ACCELEROMETER}) {
            shadowOf(sensors).addSensor(org.robolectric.shadows.ShadowSensor.newInstance(type));
        }
        // The clip is served from this machine; its first frame and length are what the device's decoder gives.
        server = com.sun.net.httpserver.HttpServer.create(new java.net.InetSocketAddress("127.0.0.1", 0), 0);
        // Any path gets status 200 and the whole clip; close() ends the exchange so the client
        // sees a complete body.
        server.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, CLIP.length());
            Files.copy(CLIP.toPath(), exchange.getResponseBody());
            exchange.close();
        });
        server.start();
        clipUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/media-clip.mp4";
        // The media shadows look frames and media info up by data source, so the URL the viewer
        // uses must match this string exactly.
        DataSource clip = DataSource.toDataSource(clipUrl);
        // The sample photo is registered as the clip's frame at time 1000 and serves as the
        // thumbnail.
        ShadowMediaMetadataRetriever.addFrame(clip, 1000, android.graphics.BitmapFactory.decodeByteArray(read("media-photo.jpg"), 0, read("media-photo.jpg").length));
        // MediaInfo(3000, 0) is a 3000 ms duration with no preparation delay; the video test's
        // seek bar maximum of 3 comes from it.
        org.robolectric.shadows.ShadowMediaPlayer.addMediaInfo(clip, new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(3000, 0));
        // Shows the record and record-load toolbar buttons that the recording tests click.
        String uiStyle = "{\"toolbar\":{\"buttons\":{\"record\":{\"visible\":true},\"record-load\":{\"visible\":true}}}}";
        runOption = new org.json.JSONObject().put("uiStyle", uiStyle).toString();
        // Launches with a limit of 60000 and takes the activity from the returned result.
        activity = ViewerHarness.start(ViewerHarness.extrasIntent(runOption, fos()), 60000).get();
        viewer = ViewerHarness.viewer(activity);
        // No error text means the form and its parameters loaded.
        assertNull(ViewerHarness.errorText(activity));
    }

    @org.junit.After
    public void stopServer() {
        // A delay of 0 closes at once, freeing the port before the next test's server starts.
        server.stop(0);
    }

    <T> T control(String id) {
        // Unchecked cast to whatever the caller assigns to; a wrong type fails with
        // ClassCastException at the assignment.
        return (T) viewer.getDocumentFinder().findControlById(id);
    }

    /** The first view of the type that is set visible, depth first. */
    static <T extends View> T find(View root, Class<T> type) {
        // Only the node's own visibility is checked, so a visible view inside a hidden parent can
        // still be returned. The result is null when nothing matches.
        T found = type.isInstance(root) && root.getVisibility() == View.VISIBLE ? type.cast(root) : null;
        // Stops at the first child subtree that yields a match, giving pre-order depth-first
        // order.
        for (int i = 0; found == null && root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            found = find(((ViewGroup) root).getChildAt(i), type);
        }
        return found;
    }

    /** A finger tap on the middle of a control, through the window. */
    void tap(AbstractTouchControl control) {
        TouchView touchView = find(activity.getWindow().getDecorView(), TouchView.class);
        RectF area = control.getTouchArea();
        // Samples the touch view's screen-to-document mapping at 0 and 1000 to invert it, assuming
        // it is linear. If calculateTouchX gives 50 and 550, a centre at 300 maps to at[0] + (300
        // - 50) * 1000 / 500 = at[0] + 500.
        int x0 = ReflectionHelpers.callInstanceMethod(touchView, "calculateTouchX", ClassParameter.from(int.class, 0));
        int x1 = ReflectionHelpers.callInstanceMethod(touchView, "calculateTouchX", ClassParameter.from(int.class, 1000));
        int y0 = ReflectionHelpers.callInstanceMethod(touchView, "calculateTouchY", ClassParameter.from(int.class, 0));
        int y1 = ReflectionHelpers.callInstanceMethod(touchView, "calculateTouchY", ClassParameter.from(int.class, 1000));
        int[] at = new int[2];
        // Window coordinates are added because the events go to the decor view, which dispatches
        // in window space.
        touchView.getLocationInWindow(at);
        float x = at[0] + (area.centerX() - x0) * 1000f / (x1 - x0);
        float y = at[1] + (area.centerY() - y0) * 1000f / (y1 - y0);
        // Down and up at the same point, 50 ms apart and sharing one down time, so they read as a
        // tap rather than a drag or long press.
        long now = SystemClock.uptimeMillis();
        activity.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        activity.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Leaves time for what the tap posts, such as opening the camera view.
        settle(1500);
    }

    /**
     * Runs the main looper's clock and real time together, so delayed posts and threads both go
     * on, and draws the window now and then as the screen does.
     */
    boolean until(java.util.function.BooleanSupplier condition, long millis) {
        View decor = activity.getWindow().getDecorView();
        // Needs the decor laid out, since a zero width or height makes createBitmap throw.
        android.graphics.Canvas screen = new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), android.graphics.Bitmap.Config.ARGB_8888));
        // Each 20 ms step advances the main looper's clock by 20 ms and then sleeps 20 ms of real
        // time, so background threads also progress. A limit of 10000 gives 500 steps.
        for (long spent = 0; spent < millis; spent += 20) {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            // Draws on every fifth step (0, 100, 200 ms and so on), so work done during drawing
            // still runs.
            if (spent % 100 == 0) {
                decor.draw(screen);
            }
            // Checked after each idle step. It returns false instead of throwing on timeout, so
            // callers wrap it in assertTrue.
            if (condition.getAsBoolean()) {
                return true;
            }
            java.util.concurrent.locks.LockSupport.parkNanos(20_000_000L);
        }
        return false;
    }

    void settle(long millis) {
        // The condition is never met, so this always runs the full time.
        until(() -> false, millis);
    }

    void click(View root, int id) {
        View view = root.findViewById(id);
        // performClick does not check the enabled state itself, so this keeps tests from pressing
        // what a user could not.
        assertTrue(view + " enabled", view.isEnabled());
        view.performClick();
        settle(300);
    }

    /** Shoots with the embedded camera, switches face, applies, then removes the picture. */
    @Test
    public void cameraShootsAppliesAndRemoves() throws Exception {
        kr.co.welnonor.eform.viewer.document.complete.control.camera.Camera camera = control("camera");
        tap(camera);
        View embedded = camera.getCameraEmbedded();
        assertTrue(camera.isCameraActivated());
        // The device is read again after the face switch, because switching opens a new Camera
        // instance.
        Camera device = ((kr.co.welnonor.eform.ui.dialog.camera.CameraSurface) embedded.findViewById(R.id.camera_surface)).getCamera();
        assertTrue(shadowOf(device).isPreviewing());
        click(embedded, R.id.switch_camera_face_button);
        // Id 1 is the front camera registered in start().
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
        device = ((kr.co.welnonor.eform.ui.dialog.camera.CameraSurface) embedded.findViewById(R.id.camera_surface)).getCamera();
        click(embedded, R.id.shoot_button);
        // The shot waits on autofocus; reporting success lets the picture come through
        // PhotoCamera.
        shadowOf(device).invokeAutoFocusCallback(true, device);
        settle(300);
        click(embedded, R.id.apply_button);
        // The saved value must be a path in the camera image folder, and the embedded camera must
        // have closed, within 10 s.
        assertTrue(until(() -> camera.getValue().startsWith(StaticVariables.FORM_VIEW_WORK_CAMERA_IMAGE_DIRECTORY) && !camera.isCameraActivated(), 10000));
        assertNull(ViewerHarness.errorText(activity));
        assertTrue(new File(camera.getValue()).isFile());
        assertNotNull(camera.getImageData());

        // Tapping again reopens the saved picture in the same embedded view captured above, where
        // the remove button is found.
        tap(camera);
        String saved = camera.getValue();
        click(embedded, R.id.remove_button);
        assertEquals("", camera.getValue());
        // Removing also deletes the saved file, not just the value.
        assertFalse(new File(saved).exists());
        assertNull(camera.getImageData());
    }

    /** The open file select dialog's list, and a click on the entry of the given name. */
    ListView fileList() {
        // Fails at once if no file select dialog is on screen.
        View dialog = find(activity.getWindow().getDecorView(), kr.co.welnonor.eform.ui.dialog.fileselect.FileSelectDialog.class);
        assertNotNull("file select dialog", dialog);
        return dialog.findViewById(R.id.file_select_listview);
    }

    void pick(String name) {
        ListView list = fileList();
        // Matches the exact name and clicks a freshly built row for that position, using the
        // position as the row id.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (((kr.co.welnonor.eform.ui.dialog.fileselect.FileSelectItem) list.getAdapter().getItem(i)).getName().equals(name)) {
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
                settle(100);
                return;
            }
        }
        // Reports the missing name instead of silently clicking nothing.
        throw new AssertionError(name + " not listed");
    }

    java.util.List<String> listed() {
        java.util.List<String> names = new java.util.ArrayList<>();
        // Looks the dialog up again on each pass, so it reads whatever list is currently shown.
        for (int i = 0; i < fileList().getAdapter().getCount(); i++) {
            names.add(((kr.co.welnonor.eform.ui.dialog.fileselect.FileSelectItem) fileList().getAdapter().getItem(i)).getName());
        }
        return names;
    }

    /** Camera with the gallery on: the local file is browsed for and put into the control. */
    @Test
    public void localFileGoesIntoTheCamera() throws Exception {
        // Pictures holds an empty folder, the sample picture and a one-byte text file. The
        // expected listing below leaves out notes.txt.
        File pictures = new File(Environment.getExternalStorageDirectory(), "Pictures");
        new File(pictures, "Empty").mkdirs();
        Files.copy(new File(SAMPLES, "media-picture.png").toPath(), new File(pictures, "media-picture.png").toPath());
        Files.write(new File(pictures, "notes.txt").toPath(), new byte[] {1});
        kr.co.welnonor.eform.viewer.document.complete.control.camera.Camera camera = control("camera_gallery");
        tap(camera);
        View chooser = camera.getViewHaveToAddAtControlView();
        assertTrue(chooser.isShown());
        click(chooser, R.id.use_local_file_button);
        pick("Pictures");
        pick("Empty");
        // An empty folder shows the no-file message.
        assertEquals(View.VISIBLE, fileList().getRootView().findViewById(R.id.no_file_text).getVisibility());
        // In the empty folder the only entry leads back up, since the listing afterwards is
        // Pictures' content again behind that same first entry.
        pick(listed().get(0));
        assertEquals(java.util.Arrays.asList(listed().get(0), "Empty", "media-picture.png"), listed());
        pick("media-picture.png");
        click(fileList().getRootView(), R.id.confirm_button);
        // Waits up to 10 s for the picked file to be copied into the camera's cache.
        assertTrue(until(() -> camera.isCreateCameraCacheFile(), 10000));
        assertNull(ViewerHarness.errorText(activity));
        assertNotNull(camera.getImageData());
        assertTrue(camera.getValue().length() > 100);
        // Touched again it shows the saved picture; removing it goes back to the chooser.
        tap(camera);
        assertTrue(camera.isCameraComplete() && camera.isCameraActivated());
        click(camera.getCameraEmbedded(), R.id.remove_button);
        assertEquals("", camera.getValue());
        assertTrue(chooser.isShown());
        assertFalse(camera.isCameraActivated());
    }

    /** A folder browsed into and cancelled is not where the dialog opens after a file is confirmed. */
    @Test
    public void cancelledBrowsingDoesNotMoveTheNextOpening() throws Exception {
        // The picture sits at the storage root, with Pictures as a folder to browse into and then
        // cancel.
        File root = Environment.getExternalStorageDirectory();
        new File(root, "Pictures").mkdirs();
        Files.copy(new File(SAMPLES, "media-picture.png").toPath(), new File(root, "media-picture.png").toPath());
        kr.co.welnonor.eform.viewer.document.complete.control.camera.Camera camera = control("camera_gallery");
        tap(camera);
        View chooser = camera.getViewHaveToAddAtControlView();
        click(chooser, R.id.use_local_file_button);
        pick("Pictures");
        click(fileList().getRootView(), R.id.cancel_button);
        click(chooser, R.id.use_local_file_button);
        // This pick only works if the dialog reopened at the root rather than in Pictures.
        pick("media-picture.png");
        click(fileList().getRootView(), R.id.confirm_button);
        assertTrue(until(() -> camera.isCreateCameraCacheFile(), 10000));
        tap(camera);
        click(camera.getCameraEmbedded(), R.id.remove_button);
        click(chooser, R.id.use_local_file_button);
        // After a confirmed pick and a removal, the reopened dialog still lists the root's
        // picture.
        assertTrue(listed().toString(), listed().contains("media-picture.png"));
    }

    /** Identity card camera: card choice, guide frame, level sensor, shot, reshoot, apply with the card's mosaic areas. */
    @Test
    public void identityCardIsShotWithItsMosaic() throws Exception {
        kr.co.welnonor.eform.viewer.document.complete.control.camera.IdentityCardCamera card = control("identity_card");
        tap(card);
        View dialog = find(activity.getWindow().getDecorView(), kr.co.welnonor.eform.ui.dialog.camera.identitycard.IdentityCardCameraDialog.class);
        assertNotNull(dialog);
        ViewGroup cards = dialog.findViewById(R.id.card_list);
        assertTrue(cards.getChildCount() > 0);
        // Picks the first card type, which opens the camera with its guide.
        cards.getChildAt(0).performClick();
        settle(300);
        Camera device = ((kr.co.welnonor.eform.ui.dialog.camera.CameraSurface) dialog.findViewById(R.id.camera_surface)).getCamera();
        assertTrue(shadowOf(device).isPreviewing());
        View guide = dialog.findViewById(R.id.identity_card_layout);
        assertTrue(guide.isShown());
        // The device tilts: the level marker moves off its frame.
        View frame = ReflectionHelpers.getField(guide, "levelBlack");
        View marker = ReflectionHelpers.getField(guide, "levelOrange");
        android.hardware.SensorManager sensors = (android.hardware.SensorManager) activity.getSystemService(android.content.Context.SENSOR_SERVICE);
        // Three rounds with timestamps one second apart in nanoseconds, as SensorEvent.timestamp
        // counts. The gyroscope reports no rotation, and the accelerometer reports a reading with
        // an x part.
        for (long time = 1; time <= 3; time++) {
            for (int type : new int[] {android.hardware.Sensor.TYPE_GYROSCOPE, android.hardware.Sensor.TYPE_ACCELEROMETER}) {
                android.hardware.SensorEvent event = org.robolectric.shadows.SensorEventBuilder.newBuilder().setSensor(sensors.getDefaultSensor(type))
                        .setValues(type == android.hardware.Sensor.TYPE_GYROSCOPE ? new float[] {0, 0, 0} : new float[] {3, 0, 9}).setTimestamp(time * 1000000000L).build();
                shadowOf(sensors).sendSensorEventToListeners(event);
            }
        }
        settle(100);
        // The marker must sit more than 1 pixel off the frame horizontally.
        assertNotEquals(frame.getX(), marker.getX(), 1);
        click(dialog, R.id.shoot_button);
        shadowOf(device).invokeAutoFocusCallback(true, device);
        settle(300);
        // Reshooting must return to the live preview before a second shot.
        click(dialog, R.id.reshoot_button);
        assertTrue(shadowOf(device).isPreviewing());
        click(dialog, R.id.shoot_button);
        shadowOf(device).invokeAutoFocusCallback(true, device);
        settle(300);
        click(dialog, R.id.apply_button);
        assertTrue(until(() -> card.isCreateCameraCacheFile() && !card.isCameraActivated(), 10000));
        assertNull(ViewerHarness.errorText(activity));
        assertNotNull(card.getImageData());
        // The photo's fine stripes stay outside the card's first mosaic area and are blocked out inside it.
        byte[] applied = card.readCameraCacheFile("BYTE_ARRAY");
        android.graphics.Bitmap picture = android.graphics.BitmapFactory.decodeByteArray(applied, 0, applied.length);
        // At 42% of the height the row keeps its stripes, and at 20% it lies inside the first
        // mosaic area, where neighbours mostly match.
        assertTrue(sameNeighbours(picture, 0.42f) > 0.8f);
        assertTrue(sameNeighbours(picture, 0.2f) < 0.5f);
    }

    /** The share of pixels equal to their right neighbour along a row, from 15% to 45% of the width. */
    static float sameNeighbours(android.graphics.Bitmap picture, float row) {
        // With a width of 1000, x runs from 150 to 449, giving 300 comparisons. x + 1 stays inside
        // the bitmap because 45% is well short of the edge.
        int y = (int) (picture.getHeight() * row);
        int same = 0;
        int from = (int) (picture.getWidth() * 0.15f);
        int to = (int) (picture.getWidth() * 0.45f);
        for (int x = from; x < to; x++) {
            same += picture.getPixel(x, y) == picture.getPixel(x + 1, y) ? 1 : 0;
        }
        return (float) same / (to - from);
    }

    /** Image boxes: the picture from base64 data in the form and from the file the FOS names. */
    @Test
    public void imageBoxesDrawTheirPictures() throws Exception {
        kr.co.welnonor.eform.viewer.document.complete.control.image.ImageBox base64 = control("image_base64");
        kr.co.welnonor.eform.viewer.document.complete.control.image.ImageBox path = control("image_path");
        // The control keeps the FOS picture parameter exactly as passed.
        assertEquals(new File(SAMPLES, "media-picture.png").getPath(), path.getValue());
        for (kr.co.welnonor.eform.viewer.document.complete.control.image.ImageBox box : new kr.co.welnonor.eform.viewer.document.complete.control.image.ImageBox[] {base64, path}) {
            assertFalse(box.isLoadFail());
            // The renderer's private image data must be set, which shows the picture was decoded.
            assertNotNull(ReflectionHelpers.getField(box.getRenderer(), "imageData"));
        }

        // A path that is not absolute names one of the app's assets.
        activity = ViewerHarness.start(ViewerHarness.extrasIntent(runOption, fos("image/sample-picture.png")), 60000).get();
        viewer = ViewerHarness.viewer(activity);
        kr.co.welnonor.eform.viewer.document.complete.control.image.ImageBox asset = control("image_path");
        assertFalse(asset.isLoadFail());
        assertNotNull(ReflectionHelpers.getField(asset.getRenderer(), "imageData"));
    }

    /** Presses the named button of the confirm dialog on screen. */
    void press(String button) {
        View dialog = find(activity.getWindow().getDecorView(), kr.co.welnonor.eform.ui.dialog.confirm.ConfirmDialog.class);
        // Fails naming the button if no confirm dialog is shown or it has no such button.
        assertTrue(button, dialog != null && ViewerHarness.clickDialogButton(dialog, button));
        settle(300);
    }

    /** Record start and stop with their dialogs, the file list (play, remove), and a recording loaded from a folder. */
    @Test
    public void recordingsLandInTheAudioFolderAndTheList() throws Exception {
        View window = activity.getWindow().getDecorView();
        // Recording starts only after the confirm dialog.
        click(window, R.id.record_button);
        press("confirm");
        assertTrue(viewer.getViewerState().isRecording());
        settle(1000);
        click(window, R.id.record_button);
        // Saving stops the recorder, and VoiceRecorder.stop fills the file with the sample clip.
        press("save");
        assertFalse(viewer.getViewerState().isRecording());
        // The recorder's own list, so the removal further down is seen in it directly.
        java.util.List<kr.co.welnonor.eform.information.ResultRecordFile> files = viewer.getRecorder().getFileList();
        assertEquals(1, files.size());
        File recorded = new File(files.get(0).getPath());
        assertEquals(StaticVariables.FORM_VIEW_WORK_AUDIO_DIRECTORY, recorded.getParent());
        assertTrue(recorded.isFile());

        ListView list = window.findViewById(R.id.record_file_list_view);
        assertEquals(1, list.getAdapter().getCount());
        // The player shadow needs media info for this exact path before the file can be played.
        org.robolectric.shadows.ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(recorded.getPath()), new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(3000, 0));
        // Clicking the row opens the playback popup.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        View popup = window.findViewById(R.id.record_file_list_popup);
        click(popup, R.id.play_button);
        settle(500);
        // Half a second of playing must move the seek bar off zero.
        assertTrue(((android.widget.SeekBar) popup.findViewById(R.id.time_seek_bar)).getProgress() > 0);
        list.getAdapter().getView(0, null, list).findViewById(R.id.record_file_remove_button).performClick();
        // Removing empties the recorder's list and deletes the file.
        press("remove");
        assertEquals(0, files.size());
        assertFalse(recorded.exists());

        // The loaded recording becomes the list's only entry and is shown by the same adapter.
        assertEquals(loadRecording().getPath(), viewer.getRecorder().getFileList().get(0).getPath());
        assertEquals(1, list.getAdapter().getCount());
    }

    /** A start that fails once, as with the microphone taken, leaves the next start working. */
    @Test
    public void recordingStartsAgainAfterAFailedStart() throws Exception {
        View window = activity.getWindow().getDecorView();
        // Only the next start fails, and it marks that recorder as failed, so the second attempt
        // must use a new one.
        VoiceRecorder.busy = true;
        click(window, R.id.record_button);
        press("confirm");
        assertFalse(viewer.getViewerState().isRecording());
        click(window, R.id.record_button);
        press("confirm");
        assertTrue(viewer.getViewerState().isRecording());
    }

    /** Loads media-voice.mp4 from a Voices folder through the record-load button and the file dialog. */
    File loadRecording() throws Exception {
        // Written to a Voices folder on external storage and given a 3 s duration so the viewer
        // can read its length.
        File voice = new File(Environment.getExternalStorageDirectory(), "Voices/media-voice.mp4");
        voice.getParentFile().mkdirs();
        Files.copy(new File(SAMPLES, "media-voice.mp4").toPath(), voice.toPath(), StandardCopyOption.REPLACE_EXISTING);
        ShadowMediaMetadataRetriever.addMetadata(voice.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "3000");
        click(activity.getWindow().getDecorView(), R.id.record_load_button);
        // Loading goes through a confirm dialog before the file dialog opens.
        press("load");
        pick("Voices");
        pick("media-voice.mp4");
        click(fileList().getRootView(), R.id.confirm_button);
        return voice;
    }

    /** In a toolkit session, a temp save hands the recordings on to the caller in the result. */
    @Test
    public void recordingsReachTheCallerInTheResult() throws Exception {
        kr.co.welnonor.eform.viewer.provider.ToolkitCaller caller = new kr.co.welnonor.eform.viewer.provider.ToolkitCaller(activity, "0123456789abcdef");
        // The caller builds the launch intent, so results come back to it instead of this test.
        activity = ViewerHarness.start(caller.open(fos(), runOption, 32767, false), 60000).get();
        viewer = ViewerHarness.viewer(activity);
        File voice = loadRecording();
        click(activity.getWindow().getDecorView(), R.id.temp_save_button);
        press("confirm");
        // Waits up to 30 s for the temp save to deliver a result.
        assertTrue(until(() -> !caller.results.isEmpty(), 30000));
        // Private field of the result, read by reflection.
        java.util.List<kr.co.welnonor.eform.information.ResultRecordFile> audio = ReflectionHelpers.getField(caller.results.get(0), "audioPath");
        assertEquals(voice.getPath(), audio.get(0).getPath());
        caller.close();
    }

    /** The media player: its thumbnail from the clip, then the player view plays, seeks and resizes. */
    @Test
    public void videoShowsItsThumbnailAndPlays() throws Exception {
        kr.co.welnonor.eform.viewer.document.complete.control.mediaplayer.MediaPlayer control = control("video");
        View videoPlayer = find(activity.getWindow().getDecorView(), kr.co.welnonor.eform.ui.videoplayer.VideoPlayer.class);
        View thumbnail = videoPlayer.findViewById(R.id.thumbnail_view);
        // Waits up to 5 s for the thumbnail built from the frame registered in start().
        assertTrue(until(() -> ((android.graphics.drawable.BitmapDrawable) ((android.widget.ImageView) thumbnail.findViewById(R.id.thumbnail_image)).getDrawable()).getBitmap() != null, 5000));
        click(thumbnail, R.id.start_button);
        View playerView = videoPlayer.findViewById(R.id.player_view);
        assertTrue(playerView.isShown());
        assertFalse(thumbnail.isShown());
        android.widget.VideoView video = playerView.findViewById(R.id.video_view);
        assertEquals(clipUrl, shadowOf(video).getVideoURIString());
        // The video view was given the clip URL and told to start.
        assertEquals(org.robolectric.shadows.ShadowVideoView.START, shadowOf(video).getCurrentVideoState());
        // A separate player prepared on the same URL gets the 3000 ms duration from start(), and
        // passing it to the listener completes preparation.
        android.media.MediaPlayer device = new android.media.MediaPlayer();
        device.setDataSource(clipUrl);
        device.prepare();
        shadowOf(video).getOnPreparedListener().onPrepared(device);
        android.widget.SeekBar seekBar = playerView.findViewById(R.id.time_seek_bar);
        // The seek bar counts whole seconds, so 3000 ms gives a maximum of 3.
        assertEquals(3, seekBar.getMax());
        // A user move to 2 seeks the video to 2 × 1000 = 2000 ms.
        shadowOf(seekBar).getOnSeekBarChangeListener().onProgressChanged(seekBar, 2, true);
        assertEquals(2000, video.getCurrentPosition());
        assertTrue(until(() -> seekBar.getProgress() == 2, 2000));

        click(playerView, R.id.change_size_button);
        assertTrue(((kr.co.welnonor.eform.ui.videoplayer.VideoPlayer) videoPlayer).isMaximized());
        settle(300);
        // Maximized, the player spans the viewer's width, within 1 pixel.
        assertEquals(viewer.getViewerBasicData().getViewerWidth(), playerView.getWidth(), 1);
        click(playerView, R.id.change_size_button);
        assertFalse(((kr.co.welnonor.eform.ui.videoplayer.VideoPlayer) videoPlayer).isMaximized());
        // Restoring puts the player view back under the video player.
        assertEquals(videoPlayer, playerView.getParent());
    }

    /** Camera with the gallery on and its camera chosen: when the control moves, the camera view moves with it. */
    @Test
    public void galleryCameraViewMovesWithItsControl() {
        kr.co.welnonor.eform.viewer.document.complete.control.camera.Camera camera = control("camera_gallery");
        tap(camera);
        click(camera.getViewHaveToAddAtControlView(), R.id.use_camera_button);
        assertTrue(camera.isCameraActivated());
        // Moves the control down by 200 in its original units, keeping x.
        camera.setLocation(new kr.co.welnonor.eform.viewer.util.type.Location(camera.getLocation().getOriginalX(), camera.getLocation().getOriginalY() + 200, camera.getUnitConverter()));
        // The renderer is refreshed first, then the touch view, so the camera view is placed from
        // the new location.
        camera.getRenderer().refreshLocation();
        camera.refreshControlTouchViewLocation();
        // The embedded camera view must follow the renderer's new top, within half a pixel.
        assertEquals(camera.getRenderer().getStartLocation().getY(), camera.getCameraEmbedded().getY(), 0.5f);
    }
}
