/*
 * Reads the app's own versionName from the package manager, giving an empty string when the
 * package can't be found or has no versionName set.
 */
package com.drateno.sdk.util;

import android.content.Context;
import android.content.pm.PackageManager;

public final class AppUtils {

    private AppUtils() {
    }

    /**
     * @return the app's versionName, "" when unknown
     */
    public static String getVersionName(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
