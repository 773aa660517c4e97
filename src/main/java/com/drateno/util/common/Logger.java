package com.drateno.util.common;

import android.util.Log;

/**
 * The SDK's log: info, warn and error while the log is on (the default), debug and verbose only
 * once debugging is turned on.
 */
public final class Logger {

    private static final String TAG = "drateno";
    /**
     * debugEnabled gates only verbose and debug, and logEnabled gates only info, warn and error.
     * Turning the log off still leaves debug lines while debugging is on.
     */
    private static boolean debugEnabled = false;
    private static boolean logEnabled = true;

    private Logger() {
    }

    public static void setDebugEnabled(boolean enabled) {
        debugEnabled = enabled;
    }

    public static void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }

    public static void verbose(String msg) {
        if (debugEnabled) Log.v(TAG, msg);
    }

    public static void debug(String msg) {
        if (debugEnabled) Log.d(TAG, msg);
    }

    public static void info(String msg) {
        if (logEnabled) Log.i(TAG, msg);
    }

    public static void warn(String msg) {
        if (logEnabled) Log.w(TAG, msg);
    }

    public static void error(String msg) {
        if (logEnabled) Log.e(TAG, msg);
    }
}
