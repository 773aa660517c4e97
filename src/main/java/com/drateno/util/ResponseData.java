package com.drateno.util;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * A finished request's body as its callback sees it (null when the request failed), and the app's
 * version and name.
 */
public final class ResponseData {

    private final int type;
    private final String data;

    public ResponseData(int type, String data) {
        this.type = type;
        this.data = data;
    }

    public int getType() {
        return type;
    }

    public String getData() {
        return data;
    }

    public static int getVersionCode(Context context) {
        try {
            // Returns 0 when the package cannot be found.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    public static String getAppName(Context context) {
        // getApplicationLabel returns a CharSequence; String.valueOf makes it a String.
        return String.valueOf(context.getPackageManager().getApplicationLabel(context.getApplicationInfo()));
    }
}
