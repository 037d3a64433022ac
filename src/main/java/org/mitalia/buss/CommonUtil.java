/*
 * Location and runtime permission helpers. hasAllPermissionsGranted finds the first denied result,
 * and when it is not -1 that index is what RequestPermission takes to retry or open settings.
 */
package org.mitalia.buss;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.Uri;
import android.provider.Settings;

public class CommonUtil {

    // GPS 是否打开；openSettings 为 true 时，未打开就跳到系统定位设置
    public static boolean CheckGPSEnabled(Activity activity, boolean openSettings) {
        LocationManager locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        // The value is read before any settings screen opens, so the caller gets false even if the
        // user then turns GPS on.
        boolean enabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        if (!enabled && openSettings) {
            activity.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
        }
        return enabled;
    }

    // 第一个被拒绝的权限下标，全部允许时为 -1
    public static int hasAllPermissionsGranted(int[] grantResults) {
        // Results follow request order, so {GRANTED, DENIED, DENIED} returns 1, and an empty array
        // returns -1.
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                return i;
            }
        }
        return -1;
    }

    // 还能询问时再请求一次，否则打开应用详情页让用户手动开启
    public static void RequestPermission(Activity activity, String[] permissions, int index) {
        if (activity.shouldShowRequestPermissionRationale(permissions[index])) {
            // Only this one permission is asked again, and 1024 is the request code the activity's
            // permission result callback receives.
            activity.requestPermissions(new String[]{permissions[index]}, 1024);
        } else {
            activity.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", activity.getPackageName(), null)));
        }
    }
}
