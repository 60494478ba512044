/*
 * Decides, before the form viewer loads, whether runtime permissions must be requested. On devices
 * below Android M, or when every candidate permission is already granted, it calls
 * eFormViewer.load() directly. Otherwise it either asks for the missing permissions with request
 * code 600, or, when the system says a rationale should be shown, opens a settings dialog. That
 * dialog's buttons either load anyway or open the app's system settings page with request code
 * 601. The manifest permission list read at construction limits which optional permissions are
 * checked at all.
 */
package kr.co.welnonor.eform.viewer.util.permission;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;

import java.util.ArrayList;
import java.util.List;

import kr.co.welnonor.eform.ViewerActivity;
import kr.co.welnonor.eform.event.IEventHandler;
import kr.co.welnonor.eform.event.eventargs.ButtonClickEventArgs;
import kr.co.welnonor.eform.ui.dialog.confirm.ConfirmDialog;
import kr.co.welnonor.eform.util.IRelease;
import kr.co.welnonor.eform.viewer.EFormViewer;

public class PermissionCheck implements IRelease {

    private EFormViewer eFormViewer = null;
    private Context context = null;
    /**
     * Comes from the viewer's UI manager; its two button handlers are attached once, in the
     * constructor.
     */
    private ConfirmDialog permissionSettingDialog = null;
    /**
     * Permissions declared in this app's manifest, used to drop optional candidates the app never
     * declares; empty if the package lookup fails.
     */
    private ArrayList<String> applicationPermissionList = null;

    public PermissionCheck(EFormViewer eFormViewer) {
        this.eFormViewer = eFormViewer;
        // The context is later cast to Activity and to ViewerActivity, so the viewer must be
        // hosted by a ViewerActivity.
        this.context = eFormViewer.getContext();

        initializePermissionWarningDialog();

        applicationPermissionList = PermissionUtility.getApplicationPermissionList(context);
    }

    /**
     * Returns only the candidates not yet granted. Example: isVoiceToTextField false and location
     * declared gives five candidates (contacts, storage, phone state, camera, location); if only
     * camera is granted, four come back.
     */
    private String[] getRejectPermission(boolean isVoiceToTextField) {
        List<String> permissionList = new ArrayList<>();

        permissionList.add("android.permission.READ_CONTACTS");
        permissionList.add("android.permission.WRITE_EXTERNAL_STORAGE");
        permissionList.add("android.permission.READ_PHONE_STATE");
        permissionList.add("android.permission.CAMERA");
        permissionList.add("android.permission.ACCESS_FINE_LOCATION");
        permissionList.add("android.permission.RECORD_AUDIO");

        //음성 텍스트 설정이 아니거나 Manifest 에 마이크 권한이 없는 경우 마이크 권한을 제거한다.
        if (!applicationPermissionList.contains("android.permission.RECORD_AUDIO") || !isVoiceToTextField) {
            // Microphone is checked only when voice-to-text is wanted and the manifest declares
            // RECORD_AUDIO; either condition failing removes it.
            permissionList.remove("android.permission.RECORD_AUDIO");
        }

        //사용자 Manifest 에 권한이 포함되어 있지 않은 경우 제거한다.
        if (!applicationPermissionList.contains("android.permission.ACCESS_FINE_LOCATION")) {
            // An undeclared permission can never be granted, so checking it would block loading
            // forever.
            permissionList.remove("android.permission.ACCESS_FINE_LOCATION");
        }

        //획득하지 못한 권한만 반환한다.
        return PermissionUtility.getRequiredPermissions(context, permissionList.toArray(new String[permissionList.size()]));
    }

    private void initializePermissionWarningDialog() {
        permissionSettingDialog = eFormViewer.getUIManager().getPermissionCheckDialog();

        //취소 버튼 클릭
        permissionSettingDialog.setButtonEventHandler("cancel", new IEventHandler<ButtonClickEventArgs>() {
            @Override
            public void eventReceived(Object sender, ButtonClickEventArgs args) {
                permissionSettingDialog.dismiss();
                // Cancel still loads the viewer, so the form opens with the missing permissions
                // left ungranted.
                eFormViewer.load();
            }
        });

        //퍼미션 설정 버튼 클릭 Intent to Settings
        permissionSettingDialog.setButtonEventHandler("setting", new IEventHandler<ButtonClickEventArgs>() {
            @Override
            public void eventReceived(Object sender, ButtonClickEventArgs args) {
                permissionSettingDialog.dismiss();

                Intent myAppSettings = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                // Targets this app's own details page; the result returns to the activity's
                // onActivityResult with request code 601.
                myAppSettings.setData(Uri.parse("package:" + context.getPackageName()));
                ((Activity) context).startActivityForResult(myAppSettings, 601);
            }
        });
    }

    /**
     * @param isVoiceToTextField 본 기기의 음성 텍스트 설정
     */
    public void checkPermission(boolean isVoiceToTextField) {
        //마시멜로 버전 미만
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            eFormViewer.load();

            //메시멜로 버전 이상 (권한 획득 프로세스 존재)
        } else {

            //거부된 권한 유형 리스트
            final String[] rejectPermission = getRejectPermission(isVoiceToTextField);

            //거부된 권한이 있을경우 Request, 없을 경우 eFormViewer.load()
            if (rejectPermission.length > 0) {

                //퍼미션의 거부하기 누를 경우 true 를 반환한다.
                if (PermissionUtility.getShouldShowRequestPermissionRationale((Activity) context, rejectPermission)) {
                    //퍼미션 설정 다이얼로그 출력
                    permissionSettingDialog.show();

                    //사용자가 아직 권한을 한번도 거절하지 않았다는 의미
                } else {

                    // First-time request: the result arrives through the activity's
                    // onRequestPermissionsResult with request code 600, and nothing on this path
                    // calls load.
                    ActivityCompat.requestPermissions((ViewerActivity) context, rejectPermission, 600);
                }
            } else {
                eFormViewer.load();
            }
        }
    }

    public boolean checkRequiredPermission(boolean isVoiceToTextField) {
        //마시멜로 미만 true 리턴
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        } else {
            //거부된 권한 유형 리스트
            final String[] rejectPermission = getRejectPermission(isVoiceToTextField);

            // Uses the same candidate list as checkPermission but only reports; true means nothing
            // is missing.
            return (rejectPermission.length <= 0);
        }
    }

    public ConfirmDialog getPermissionSettingDialog() {
        return permissionSettingDialog;
    }

    @Override
    public void release() {
        if (permissionSettingDialog != null) {
            permissionSettingDialog.release();
            permissionSettingDialog = null;
        }

        if (applicationPermissionList != null) {
            applicationPermissionList.clear();
            applicationPermissionList = null;
        }

        // The instance must not be used after release, because the other methods dereference these
        // fields without null checks.
        eFormViewer = null;
    }
}
