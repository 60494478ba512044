/*
 * Information dialog variant that labels the version with the clip_eform_information_app_version
 * string and keeps the panel background left by the base constructor.
 */
package kr.co.welnonor.eform.ui.dialog.information;

import android.content.Context;
import android.view.View;

import kr.co.welnonor.eform.ui.R;
import kr.co.welnonor.eform.ui.management.UISingletonManager;

public class InformationDialog extends AbstractInformationDialog {

    public InformationDialog(final Context context, final View removeView)
    {
        super(context, removeView);
    }

    /**
     * eForm 버전 설정
     */
    public void setVersionName(String versionName)
    {
        // Joins the label and the version with a single space.
        String appVersionString = context.getString(R.string.clip_eform_information_app_version);
        versionNameTextView.setText(appVersionString + " " + versionName);
    }

    public InformationDialog(final Context context, final View removeView, final boolean isTablet, final UISingletonManager manager) {
        super(context, removeView, isTablet, manager);
    }
}
