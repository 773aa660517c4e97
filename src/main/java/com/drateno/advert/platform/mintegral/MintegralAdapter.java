/*
 * Lazily created singleton that prepares the Mintegral SDK in two independent steps. One step
 * passes the SDK's activity, service and receiver class names to ComponentChecker. The other reads
 * the app ID and key from online config and initialises the SDK against the application. Each step
 * is guarded by its own flag, so it runs at most once per instance. An initialisation that finds
 * no credentials leaves its flag unset, so a later call tries again.
 */
package com.drateno.advert.platform.mintegral;

import android.app.Activity;
import android.text.TextUtils;

import com.mintegral.msdk.MIntegralSDK;
import com.mintegral.msdk.out.MIntegralSDKFactory;
import com.drateno.advert.onlineconfig.Yodo1OnlineConfigAgent;
import com.drateno.common.util.ComponentChecker;
import com.drateno.util.common.Logger;

import java.util.Arrays;
import java.util.Map;

public final class MintegralAdapter {
    private static MintegralAdapter instance = null;
    /**
     * Set only after all three checks have been issued, and never cleared afterwards.
     */
    private boolean componentsRegistered = false;
    private boolean sdkInitialized = false;

    private MintegralAdapter() {
    }

    public static MintegralAdapter getInstance() {
        if (instance == null) {
            instance = new MintegralAdapter();
        }
        return instance;
    }

    public final void registerComponents(Activity activity) {
        if (!componentsRegistered) {
            ComponentChecker.checkActivities(activity, Arrays.asList("com.mintegral.msdk.activity.MTGCommonActivity", "com.mintegral.msdk.reward.player.MTGRewardVideoActivity", "com.mintegral.msdk.mtgjscommon.authority.activity.MTGAuthorityActivity"));
            ComponentChecker.checkServices(activity, Arrays.asList("com.mintegral.msdk.shell.MTGService"));
            ComponentChecker.checkReceivers(activity, Arrays.asList("com.alphab.receiver.AlphabReceiver", "com.mintegral.msdk.click.AppReceiver"));
            componentsRegistered = true;
        }
    }

    public final void initSdk(Activity activity) {
        if (!sdkInitialized) {
            // 先从视频广告的参数中获取，都为空时再从插屏广告的参数中获取
            String appId = Yodo1OnlineConfigAgent.getAdvertParam(Yodo1OnlineConfigAgent.AdvertType.Platform_VideoAd, "mintegral", "ad_mintegral_appid");
            String appKey = Yodo1OnlineConfigAgent.getAdvertParam(Yodo1OnlineConfigAgent.AdvertType.Platform_VideoAd, "mintegral", "ad_mintegral_appkey");
            // The fallback happens only when both video values are empty; if either one is
            // present, the video pair is kept even when its other half is empty.
            if (TextUtils.isEmpty(appId) && TextUtils.isEmpty(appKey)) {
                appId = Yodo1OnlineConfigAgent.getAdvertParam(Yodo1OnlineConfigAgent.AdvertType.Platform_InterstitialAd, "mintegral", "ad_mintegral_appid");
                appKey = Yodo1OnlineConfigAgent.getAdvertParam(Yodo1OnlineConfigAgent.AdvertType.Platform_InterstitialAd, "mintegral", "ad_mintegral_appkey");
            }
            // Initialisation proceeds when at least one of ID or key is non-empty. Returning here
            // leaves sdkInitialized false, so the next call retries.
            if (TextUtils.isEmpty(appId) && TextUtils.isEmpty(appKey)) {
                Logger.error("Mobvista  key未获取到");
                return;
            }
            Logger.debug("Mintegral  AppID:  " + appId);
            // Only whether the key is set is logged, never its value.
            Logger.debug("Mintegral  AppKey:  " + (TextUtils.isEmpty(appKey) ? "" : "***"));
            MIntegralSDK sdk = MIntegralSDKFactory.getMIntegralSDK();
            Map<String, String> configurationMap = sdk.getMTGConfigurationMap(appId, appKey);
            sdk.init(configurationMap, activity.getApplication());
            sdkInitialized = true;
        }
    }
}
