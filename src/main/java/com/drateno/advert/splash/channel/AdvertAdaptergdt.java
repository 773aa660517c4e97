/*
 * Shows a GDT splash ad over the activity's content view each time showSplashAdvert is called.
 * Before that it reads the app id and placement id from online config into shared PlatformIds
 * fields. The fetch delay handed to the SDK comes from the Platform_SplashAdShowTime config value,
 * read in seconds. SDK listener events go straight to the caller's ChannelCallback, and the
 * lifecycle hooks do nothing.
 */
package com.drateno.advert.splash.channel;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;
import com.drateno.advert.ChannelCallback;
import com.drateno.advert.onlineconfig.Yodo1OnlineConfigAgent;
import com.drateno.advert.platform.ids.PlatformIds;
import com.drateno.advert.splash.SplashAdvert;
import com.drateno.config.OnlineConfigManager;
import com.drateno.util.common.Logger;

public class AdvertAdaptergdt extends SplashAdvert {
    /**
     * Milliseconds handed to the SplashAD constructor; every show call recomputes it.
     */
    private int fetchDelay = 3000;


    public AdvertAdaptergdt() {
    }

    @Override
    public void onCreateApplication(Application application) {

    }

    @Override
    public void onCreate(Activity activity) {

    }

    @Override
    public void onResume(Activity activity) {

    }

    @Override
    public void onPause(Activity activity) {

    }

    @Override
    public void onDestroy(Activity activity) {

    }

    @Override
    public String getAdvertCode() {
        return "gdt";
    }

    @Override
    public void showSplashAdvert(final Activity activity, final ChannelCallback callback) {
        PlatformIds.gdtSplashId = Yodo1OnlineConfigAgent.getAdvertParam(Yodo1OnlineConfigAgent.AdvertType.Platform_SplashAd, "gdt", "ad_gdt_splash_id");
        PlatformIds.gdtAppId = Yodo1OnlineConfigAgent.getAdvertParam(Yodo1OnlineConfigAgent.AdvertType.Platform_SplashAd, "gdt", "ad_gdt_app_id");
        String showTime = OnlineConfigManager.getInstance().getConfigParam("Platform_SplashAdShowTime", "3");
        try {
            // For example, the default "3" becomes 3000 and "5" becomes 5000; a value such as
            // "abc" throws and falls back to 3000.
            fetchDelay = Integer.valueOf(showTime) * 1000;
        } catch (NumberFormatException e) {
            fetchDelay = 3000;
            Logger.error("fetchDelay 数据异常");
        }

        // The show aborts only when both ids are empty; if just one is empty, the SDK still starts
        // with the other.
        if (TextUtils.isEmpty(PlatformIds.gdtAppId) && TextUtils.isEmpty(PlatformIds.gdtSplashId)) {
            Logger.info("GDT appid为空  不展示开屏广告");
            callback.onError(0, "gdt  appid is null", getAdvertCode());
            return;
        }
        Logger.info("gdt  splash  show");
        // android.R.id.content is the parent of the activity's layout, so the splash is placed
        // above the app's own views.
        ViewGroup container = (ViewGroup) activity.findViewById(android.R.id.content);
        // 开始展示广告
        new SplashAD(activity, container, PlatformIds.gdtAppId, PlatformIds.gdtSplashId, new SplashADListener() {
            @Override
            public void onADDismissed() {

                // Dismiss sends event 0, a missing ad sends error 3 with the SDK message,
                // presentation sends 4 and a click sends 2.
                callback.onEvent(0, getAdvertCode());
            }

            @Override
            public void onNoAD(AdError adError) {
                Logger.info("gdt  splash  onNoAD : " + adError.getErrorCode());
                callback.onError(3, adError.getErrorMsg(), getAdvertCode());
            }

            @Override
            public void onADPresent() {
                callback.onEvent(4, getAdvertCode());

            }

            @Override
            public void onADClicked() {
                callback.onEvent(2, getAdvertCode());

            }

            // Tick and exposure are not passed on to the caller.
            @Override
            public void onADTick(long l) {

            }

            @Override
            public void onADExposure() {

            }
        }, fetchDelay);
    }

}
