/*
 * Shows a Uniplay splash ad in the activity's content view on each showSplashAdvert call, using a
 * placement id read from online config. No state is kept between calls. SDK events go straight to
 * the given ChannelCallback, and the lifecycle hooks do nothing.
 */
package com.drateno.advert.splash.channel;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;
import android.widget.FrameLayout;

import com.uniplay.adsdk.SplashAdListener;
import com.uniplay.adsdk.SplashAdView;
import com.drateno.advert.ChannelCallback;
import com.drateno.advert.onlineconfig.Yodo1OnlineConfigAgent;
import com.drateno.advert.splash.SplashAdvert;
import com.drateno.util.common.Logger;

public class AdvertAdapteruniplay extends SplashAdvert {

    public AdvertAdapteruniplay() {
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
        return "Uniplay";
    }

    @Override
    public void showSplashAdvert(final Activity activity, final ChannelCallback callback) {
        String splashId = Yodo1OnlineConfigAgent.getAdvertParam(Yodo1OnlineConfigAgent.AdvertType.Platform_SplashAd, "Uniplay", "ad_uniplay_splash_id");
        // A missing id reports error 0 and the SDK view is never created.
        if (TextUtils.isEmpty(splashId)) {
            Logger.debug("Uniplay SPLASH_ID  NULL");
            callback.onError(0, "Uniplay   splashId  null", getAdvertCode());
            return;
        }
        // android.R.id.content holds the activity's layout; the splash view is attached under it.
        FrameLayout container = (FrameLayout) activity.findViewById(android.R.id.content);
        try {
            // No reference to the view is kept, so later work happens only through the listener;
            // an exception thrown here becomes error 3 with its message.
            new SplashAdView(activity, container, splashId, new SplashAdListener() {
                @Override
                public void onSplashAdShow() {
                    // Show sends event 4, click sends 2 and dismiss sends 0.
                    callback.onEvent(4, getAdvertCode());
                }

                @Override
                public void onSplashAdClick() {
                    callback.onEvent(2, getAdvertCode());

                }

                @Override
                public void onSplashAdFailed(String message) {
                    Logger.info("Uniplay onLoadFailed : " + message);
                    // The SDK's message is only logged; the caller gets code 0 and a fixed text,
                    // the same code used for a missing id.
                    callback.onError(0, "Uniplay   onLoadFailed", getAdvertCode());

                }

                @Override
                public void onSplashAdDismiss() {
                    callback.onEvent(0, getAdvertCode());
                }
            });
        } catch (Exception e) {
            Logger.debug("Uniplay  onError  " + e.getMessage());
            callback.onError(3, "Uniplay onError : " + e.getMessage(), getAdvertCode());
        }
    }

}
