/*
 * Starts DefaultActivity under Robolectric and checks that its list shows one row built from the
 * version header and the description string.
 */
package demo.eform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import kr.co.welnonor.eform.R;

@RunWith(RobolectricTestRunner.class)
public class DefaultActivityTest {

    @Test
    public void showsTheVersionRow() {
        DefaultActivity activity = Robolectric.setupActivity(DefaultActivity.class);
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The list is the first child three levels below the content view, so this follows the
        // activity's layout.
        ListView list = (ListView) ((ViewGroup) ((ViewGroup) content.getChildAt(0)).getChildAt(0)).getChildAt(0);
        assertEquals(1, list.getAdapter().getCount());
        String row = (String) list.getAdapter().getItem(0);
        assertTrue(row, row.startsWith("Viewer for android  Version 2.5.111 Build No.522 "));
        assertTrue(row, row.endsWith(activity.getString(R.string.clip_eform_version_description)));
        // The ListView makes no child views until it is measured and laid out.
        list.measure(1080, 1920);
        list.layout(0, 0, 1080, 1920);
        assertEquals(row, ((TextView) list.getChildAt(0)).getText().toString());
    }
}
