// Stand-in for the Bytedance ad SDK's entry point: init keeps the config, getAdManager hands out the manager built on it.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public final class TTAdSdk {

    private static TTAdManager manager;

    private TTAdSdk() {
    }

    public static void init(Context context, TTAdConfig config) {
        manager = new TTAdManager(context.getApplicationContext(), config);
    }

    /** null before init */
    public static TTAdManager getAdManager() {
        return manager;
    }
}
