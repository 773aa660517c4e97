/*
 * On Android 6.0 and later, reads the permissions the app's manifest requests, keeps those not yet
 * granted, and asks for all of them in one runtime request under a fixed request code.
 */
package com.drateno.util.common;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks the user for the permissions the manifest declares and that are not granted yet.
 */
public final class PermissionRequester {

    /**
     * Package-private, so code in this package can match it against the request code an
     * onRequestPermissionsResult receives.
     */
    static final int REQUEST_CODE = 1001;

    private PermissionRequester() {
    }

    public static void request(Activity activity) {
        // Below API 23 requested permissions are granted at install, and Activity has no
        // checkSelfPermission or requestPermissions.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return;
        List<String> missing = new ArrayList<>();
        try {
            PackageManager pm = activity.getPackageManager();
            PackageInfo info = pm.getPackageInfo(activity.getPackageName(), PackageManager.GET_PERMISSIONS);
            if (info.requestedPermissions != null) {
                for (String permission : info.requestedPermissions) {
                    if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                        missing.add(permission);
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            Logger.error("PermissionRequester: " + e.getMessage());
        }
        if (!missing.isEmpty()) {
            Logger.debug("PermissionRequester requests " + missing);
            activity.requestPermissions(missing.toArray(new String[0]), REQUEST_CODE);
        }
    }
}
