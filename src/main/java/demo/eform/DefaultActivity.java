/*
 * Shows one full-screen list whose only row joins a fixed viewer name, version and build number
 * with a localized description string. The list sits in a horizontal LinearLayout, which is
 * wrapped in a FrameLayout that becomes the content view, all built in code instead of from a
 * layout resource.
 */
package demo.eform;

import android.app.Activity;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.ArrayList;

import kr.co.welnonor.eform.R;

public class DefaultActivity extends Activity {
    private ArrayList<String> arrayList = new ArrayList();
    private LinearLayout mainLinearLayout;
    private FrameLayout parentFrameLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The leading space keeps the description apart from the build number when the pieces are
        // joined on the next line.
        String versionDescription = " " + getString(R.string.clip_eform_version_description);
        arrayList.add("Viewer for android " + " Version 2.5.111" + " Build No." + 522 + versionDescription);
        this.mainLinearLayout = new LinearLayout(this);
        this.mainLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
        // The row, the list and the frame all fill the window.
        this.mainLinearLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        ListView lv = new ListView(this);
        lv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The adapter keeps using this same ArrayList, so rows added later show only after the
        // adapter is notified.
        lv.setAdapter(new ArrayAdapter(this, android.R.layout.simple_list_item_1, this.arrayList));
        this.mainLinearLayout.addView(lv);
        this.parentFrameLayout = new FrameLayout(this);
        this.parentFrameLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        this.parentFrameLayout.addView(this.mainLinearLayout);
        setContentView(this.parentFrameLayout);
    }
}
