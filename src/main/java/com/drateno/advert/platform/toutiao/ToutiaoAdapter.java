/*
 * Two roles share this class. Its static part initialises the Toutiao ad SDK once per process from
 * online config and guards access to the SDK's ad manager. Its instance part is a bean holding an
 * advert code, a ratio and a maximum show count, all as strings. init must succeed before
 * getAdManager is called, which otherwise throws; the bean fields are independent of that state.
 */
package com.drateno.advert.platform.toutiao;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.drateno.advert.onlineconfig.Yodo1OnlineConfigAgent;
import com.drateno.util.ResponseData;
import com.drateno.util.common.Logger;

public class ToutiaoAdapter {
    /**
     * Static, so one successful init covers every instance and call site; it is set only after
     * TTAdSdk.init returns.
     */
    private static boolean initialized = false;
    private String advertCode;
    private String ratio;
    private String maxShowTimes;

    public static TTAdManager getAdManager() {
        if (!initialized) {
            // Fails fast instead of returning a manager from an uninitialised SDK; an init that
            // found no app ID also leads here.
            throw new RuntimeException("TTAdSdk is not init, please check.");
        }
        return TTAdSdk.getAdManager();
    }

    /**
     * 初始化头条广告
     *
     * @param context 上下文
     */
    public static void init(Context context) {
        // The application context, not the caller's, is handed to the SDK and to the app-name
        // lookup.
        Context appContext = context.getApplicationContext();
        if (!initialized) {
            // The app ID is looked up in order from the interstitial, video and splash parameters,
            // and each later one is tried only when the earlier result is empty.
            String appId = Yodo1OnlineConfigAgent.getAdvertParam(Yodo1OnlineConfigAgent.AdvertType.Platform_InterstitialAd, "Toutiao", "ad_toutiao_appid");
            if (TextUtils.isEmpty(appId))
                appId = Yodo1OnlineConfigAgent.getAdvertParam(Yodo1OnlineConfigAgent.AdvertType.Platform_VideoAd, "Toutiao", "ad_toutiao_appid");
            if (TextUtils.isEmpty(appId))
                appId = Yodo1OnlineConfigAgent.getAdvertParam(Yodo1OnlineConfigAgent.AdvertType.Platform_SplashAd, "Toutiao", "ad_toutiao_appid");
            if (TextUtils.isEmpty(appId)) {
                Logger.error("今日头条 appid 未设置");
                // Returning leaves initialized false, so a later init retries.
                return;
            }
            TTAdSdk.init(appContext, new TTAdConfig.Builder().appId(appId)
                    .useTextureView(true)
                    .appName(ResponseData.getAppName(appContext))
                    .titleBarTheme(1)
                    .allowShowNotify(true)
                    .allowShowPageWhenScreenLock(true)
                    .debug(false)
                    .directDownloadNetworkType(4)
                    .supportMultiProcess(false)
                    .build());
            initialized = true;
        }
    }

    public String getAdvertCode() {
        return advertCode;
    }

    public void setAdvertCode(String advertCode) {
        this.advertCode = advertCode;
    }

    public String getRatio() {
        return ratio;
    }

    public void setRatio(String ratio) {
        this.ratio = ratio;
    }

    public String getMaxShowTimes() {
        return maxShowTimes;
    }

    public void setMaxShowTimes(String maxShowTimes) {
        this.maxShowTimes = maxShowTimes;
    }

    @Override
    public String toString() {
        return "AdControl{" +
                "advertCode='" + advertCode + '\'' +
                ", ratio='" + ratio + '\'' +
                ", maxShowTimes='" + maxShowTimes + '\'' +
                '}';
    }
}
