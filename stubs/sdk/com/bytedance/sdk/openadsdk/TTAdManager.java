// Stand-in for the Bytedance ad SDK's ad manager: holds the app context and the config the SDK was started with.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdManager {

    final Context context;
    final TTAdConfig config;

    TTAdManager(Context context, TTAdConfig config) {
        this.context = context;
        this.config = config;
    }

    public TTAdNative createAdNative(Context context) {
        return new TTAdNative(context);
    }
}
