package com.drateno.nohttp;

import android.app.Activity;
import android.content.pm.PackageManager;

import com.drateno.nohttp.rest.e;
import com.drateno.util.common.Logger;

import java.util.Arrays;

/**
 * Makes requests.
 */
public final class m {

    private static final m INSTANCE = new m();

    private m() {
    }

    public static e a(String url, RequestMethod method) {
        return new e(url, method);
    }

    public static m d() {
        return INSTANCE;
    }

    /**
     * Logs each permission the HTTP layer needs that the app's manifest does not ask for.
     */
    public void a(Activity activity) {
        String[] requested = null;
        try {
            requested = activity.getPackageManager().getPackageInfo(activity.getPackageName(),
                    PackageManager.GET_PERMISSIONS).requestedPermissions;
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        for (String permission : new String[]{"android.permission.INTERNET", "android.permission.ACCESS_NETWORK_STATE"}) {
            if (requested == null || !Arrays.asList(requested).contains(permission)) {
                Logger.error("nohttp: the manifest lacks the permission " + permission);
            }
        }
    }
}
