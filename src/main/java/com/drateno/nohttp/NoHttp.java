/*
 * Makes string requests and checks the app's manifest for the permissions its HTTP code needs; a
 * single shared instance exists from class load.
 */
package com.drateno.nohttp;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import com.drateno.nohttp.rest.StringRequest;
import com.drateno.util.common.Logger;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Makes requests.
 */
public final class NoHttp {

    private static final NoHttp INSTANCE = new NoHttp();

    private NoHttp() {
    }

    public static StringRequest createStringRequest(String url, RequestMethod method) {
        return new StringRequest(url, method);
    }

    public static NoHttp getInstance() {
        return INSTANCE;
    }

    /**
     * Logs each permission the HTTP layer needs that the app's manifest does not ask for.
     */
    public void checkPermissions(Activity activity) {
        // If the package lookup fails or the app requests no permissions, the list stays empty and
        // both permissions are logged as missing.
        List<String> requested = Collections.emptyList();
        try {
            String[] permissions = activity.getPackageManager()
                    .getPackageInfo(activity.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
            if (permissions != null) requested = Arrays.asList(permissions);
        } catch (PackageManager.NameNotFoundException ex) {
            Logger.error("nohttp: " + ex.getMessage());
        }
        // This only logs; it neither throws nor asks the user for any permission.
        for (String permission : new String[]{Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE}) {
            if (!requested.contains(permission)) {
                Logger.error("nohttp: AndroidManifest.xml 缺少权限 " + permission);
            }
        }
    }
}
