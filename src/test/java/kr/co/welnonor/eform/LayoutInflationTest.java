/*
 * Registers a back and a front camera with Robolectric's camera shadow, then inflates every file
 * in the layout resource folder into a throwaway FrameLayout of a set-up activity, failing with
 * the layout's name if any inflation throws.
 */
package kr.co.welnonor.eform;

import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.hardware.Camera;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCamera;

@RunWith(RobolectricTestRunner.class)
public class LayoutInflationTest {

    /** Each of the project's own layouts inflates with the view classes it names. */
    @Test
    public void everyLayoutInflatesWithItsViewClasses() {
        // The camera layouts open the device's cameras: a back and a front one.
        for (int facing = 0; facing < 2; facing++) {
            // Facing 0 is CAMERA_FACING_BACK and 1 is CAMERA_FACING_FRONT, and each is registered
            // under a camera id equal to its facing.
            Camera.CameraInfo info = new Camera.CameraInfo();
            info.facing = facing;
            ShadowCamera.addCameraInfo(facing, info);
        }
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LayoutInflater inflater = LayoutInflater.from(activity);
        // Relative to the working directory, so the test must run from the module folder or list()
        // returns null and the next line throws.
        String[] layouts = new File("src/main/res/layout").list();
        assertNotEquals(0, layouts.length);
        for (String file : layouts) {
            // Strips the extension, so "main.xml" becomes the resource name "main".
            String name = file.replace(".xml", "");
            // An unknown name gives 0, and inflating id 0 then throws, which the catch below
            // reports.
            int id = activity.getResources().getIdentifier(name, "layout", activity.getPackageName());
            try {
                // With attachToRoot true the parent is returned, so the real check is that
                // inflation throws nothing.
                assertNotNull(inflater.inflate(id, new FrameLayout(activity), true));
            } catch (RuntimeException e) {
                // Keeps the exception as the cause and puts the failing layout's name in the
                // message.
                throw new AssertionError(name, e);
            }
        }
    }
}
