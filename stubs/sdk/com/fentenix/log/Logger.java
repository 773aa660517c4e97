// Stand-in for the pay SDK's logger: writes to Android's log.
package com.fentenix.log;

import android.util.Log;

public class Logger {

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void info(String tag, String... msgs) {
        Log.i(tag, String.join(" ", msgs));
    }
}
