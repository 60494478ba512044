package kr.co.welnonor.eform.viewer.util.permission;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Static helpers for runtime permission checks; keeps no state.
 */
public class PermissionUtility {

    private static final String PERMISSION_ERROR_TAG = "kr.co.welnonor.eform.viewer.util.permission.PermissionUtility";

    /**
     * 해당 권한을 획득했는지 확인한다.
     *
     * @param context             Context
     * @param requestedPermission 권한
     * @return true : 권한을 획득함. false : 권한을 획득하지 못함
     */
    public static boolean checkHavePermission(Context context, String requestedPermission) {
        // From Marshmallow on, the runtime grant is checked. On older versions,
        // checkCallingOrSelfPermission also accepts the permission when an IPC caller holds it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return ContextCompat.checkSelfPermission(context, requestedPermission) == PackageManager.PERMISSION_GRANTED;
        } else {
            return context.checkCallingOrSelfPermission(requestedPermission) == PackageManager.PERMISSION_GRANTED;
        }
    }

    /**
     * @param context 컨텍스트
     * @return 사용자가 등록한 Manifest 권한 리스트를 가져온다.
     */
    public static ArrayList<String> getApplicationPermissionList(Context context) {
        // Never returns null. When the package lookup fails, it returns an empty list, so every
        // optional permission counts as undeclared.
        ArrayList<String> permissionList = new ArrayList<>();
        PackageManager packageManager = context.getPackageManager();

        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(),
                    PackageManager.GET_PERMISSIONS);

            String[] permissionArray = packageInfo.requestedPermissions;

            // requestedPermissions is null when the manifest declares no permissions.
            if (permissionArray != null) {
                permissionList.addAll(Arrays.asList(permissionArray));
            }
        } catch (Exception e) {
            Log.e(PERMISSION_ERROR_TAG, e.getMessage(), e);
        }
        return permissionList;
    }

    /**
     * 권한 요청 배열 중 획득하지 못한 권한을 반환한다.
     *
     * @param context             Context
     * @param requestedPermission 권한 리스트
     * @return 획득하지 못한 권한 배열
     */
    public static String[] getRequiredPermissions(Context context, String... requestedPermission) {
        ArrayList<String> returnPermissionList = new ArrayList<>();

        for (String permission : requestedPermission) {
            int result = ContextCompat.checkSelfPermission(context, permission);

            //획득하지 못한 권한
            if (result != PackageManager.PERMISSION_GRANTED) returnPermissionList.add(permission);
        }
        return returnPermissionList.toArray(new String[returnPermissionList.size()]);
    }

    /**
     * 권한의 거부하기 누를 경우 true 를 반환한다.
     *
     * @param activity          Activity
     * @param requestPermission 권한 리스트
     * @return 하나라도 설명이 필요한 권한이 있으면 true, 없으면 false 를 반환
     */
    public static boolean getShouldShowRequestPermissionRationale(Activity activity, String... requestPermission) {
        boolean result = false;

        for (String permission : requestPermission) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                result = true;
                break;
            }
        }

        return result;
    }
}
