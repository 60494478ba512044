/*
 * Hosts one EFormViewer for the life of this activity. onCreate sets the content view, gives the
 * viewer its main FrameLayout and initializes it from this activity and the launching Intent. Each
 * later callback shown here calls the superclass first and then forwards to the same viewer. The
 * back key is the exception: it goes to the viewer alone.
 */
package kr.co.welnonor.eform;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.FrameLayout;

import kr.co.welnonor.eform.viewer.EFormViewer;
import kr.co.welnonor.eform.viewer.exception.EFormException;

/**
 * 뷰어를 실행하는 Activity. EFormViewer를 생성하고 Activity의 콜백을 전달한다.
 */
public class ViewerActivity extends Activity {

    /**
     * Made when the activity is constructed, so a recreated activity gets a fresh viewer rather
     * than reusing the old one.
     */
    private EFormViewer eFormViewer = new EFormViewer();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before findViewById, or R.id.main is not found and null is handed to the
        // viewer.
        setContentView(R.layout.activity_viewer);
        eFormViewer.setMainLayout((FrameLayout) findViewById(R.id.main));
        try {
            eFormViewer.initialize(this, getIntent());
        } catch (EFormException e) {
            // initialize has already shown its error dialog, which ends the viewer.
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        eFormViewer.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 600 : 권한 요청 (PermissionCheck)
        if (requestCode == 600) {
            eFormViewer.executeAfterPermissionCheck();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        eFormViewer.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onResume() {
        super.onResume();
        eFormViewer.onResume();
    }

    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        eFormViewer.onUserInteraction();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        eFormViewer.onWindowFocusChanged(hasFocus);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            eFormViewer.keycodeBackProcess();
            // Returning true consumes back, so the superclass default never runs for it; every
            // other key falls through to super.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
