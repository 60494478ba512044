/*
 * Information dialog variant whose version label uses the
 * clip_eform_information_app_version_exclude_clip string; both constructors give the panel the
 * empty background after the base setup.
 */
package kr.co.welnonor.eform.ui.dialog.information;

import android.content.Context;
import android.view.View;

import kr.co.welnonor.eform.ui.R;
import kr.co.welnonor.eform.ui.management.UISingletonManager;

public class ExternalInformationDialog extends AbstractInformationDialog {

    public ExternalInformationDialog(final Context context, final View removeView)
    {
        super(context, removeView);
        setEmptyPanelBackground();
    }

    /**
     * eForm 버전 설정
     */
    public void setVersionName(String versionName)
    {
        // Joins the label and the version with a single space.
        String appVersionString = context.getString(R.string.clip_eform_information_app_version_exclude_clip);
        versionNameTextView.setText(appVersionString + " " + versionName);
    }

    public ExternalInformationDialog(final Context context, final View removeView, final boolean isTablet, final UISingletonManager manager) {
        super(context, removeView, isTablet, manager);
        setEmptyPanelBackground();
    }
}
