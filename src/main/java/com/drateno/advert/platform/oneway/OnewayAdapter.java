/*
 * Singleton that resolves the Oneway publish ID from online config, stores it in OnewayConfig and
 * configures the SDK with it. It also runs a one-time check of the SDK's show activity. Each
 * action is guarded by its own flag, so it runs once per instance.
 */
package com.drateno.advert.platform.oneway;

import android.app.Activity;
import android.text.TextUtils;

import com.drateno.advert.onlineconfig.Yodo1OnlineConfigAgent;
import com.drateno.common.util.ComponentChecker;
import com.drateno.util.common.Logger;

import java.util.Arrays;

import mobi.oneway.sdk.OnewaySdk;

public final class OnewayAdapter {
    private static OnewayAdapter instance = null;
    private boolean sdkInitialized = false;
    private boolean activitiesRegistered = false;

    public static OnewayAdapter getInstance() {
        if (instance == null) {
            instance = new OnewayAdapter();
        }
        return instance;
    }

    public final void initSdk(Activity activity) {
        if (!sdkInitialized) {
            // The video parameter is tried first, and the interstitial one only if the video value
            // is empty. The result is written to the shared static even when it is empty.
            OnewayConfig.publishId = Yodo1OnlineConfigAgent.getAdvertParam(Yodo1OnlineConfigAgent.AdvertType.Platform_VideoAd, "Oneway", "ad_oneway_publish_id");
            if (TextUtils.isEmpty(OnewayConfig.publishId)) {
                OnewayConfig.publishId = Yodo1OnlineConfigAgent.getAdvertParam(Yodo1OnlineConfigAgent.AdvertType.Platform_InterstitialAd, "Oneway", "ad_oneway_publish_id");
            }
            if (TextUtils.isEmpty(OnewayConfig.publishId)) {
                Logger.error("AdvertAdapterOneway, video PUBLISH_ID is null");
                // Returning leaves sdkInitialized false, so a later call repeats the lookup.
                return;
            }
            OnewaySdk.configure(activity, OnewayConfig.publishId);
            sdkInitialized = true;
        }
    }

    public final void registerActivities(Activity activity) {
        if (!activitiesRegistered) {
            ComponentChecker.checkActivities(activity, Arrays.asList("mobi.oneway.sdk.AdShowActivity"));
            activitiesRegistered = true;
        }
    }
}
