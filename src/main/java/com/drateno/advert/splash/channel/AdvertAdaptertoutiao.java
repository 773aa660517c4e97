/*
 * Loads a Toutiao splash ad through the bytedance open ad SDK on each showSplashAdvert call and
 * puts its view into the window's decor view. The slot id is read from online config, and
 * ToutiaoAdapter initialises the SDK before the request. Load errors, timeouts and exceptions
 * during setup become error code 3 on the caller's ChannelCallback, and a missing id becomes code
 * 0. After a load, the ad's interaction events are passed on as event codes. The lifecycle hooks
 * do nothing.
 */
package com.drateno.advert.splash.channel;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.drateno.advert.ChannelCallback;
import com.drateno.advert.onlineconfig.Yodo1OnlineConfigAgent;
import com.drateno.advert.platform.toutiao.ToutiaoAdapter;
import com.drateno.advert.splash.SplashAdvert;
import com.drateno.util.common.Logger;

public class AdvertAdaptertoutiao extends SplashAdvert {

    /**
     * Created again on each show call from the shared ad manager that ToutiaoAdapter holds.
     */
    private TTAdNative mTTAdNative;
    private int fetchDelay = 1000;

    /**
     * The window's decor view; it becomes the ad's parent once a splash loads.
     */
    FrameLayout mSplashContainer;

    @Override
    public String getAdvertCode() {
        return "Toutiao";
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
    public void showSplashAdvert(final Activity activity, final ChannelCallback callback) {
        String mCodeId = Yodo1OnlineConfigAgent.getAdvertParam(Yodo1OnlineConfigAgent.AdvertType.Platform_SplashAd, "Toutiao", "ad_toutiao_splash_id");
        // Init runs before the id check, so the SDK is set up even when no slot id is configured.
        ToutiaoAdapter.init(activity);
        if (TextUtils.isEmpty(mCodeId)) {
            Logger.error("toutiao  splash is null");
            callback.onError(0, "toutiao  appid is null", getAdvertCode());
            return;
        }
        try {
            // Any exception while creating the native loader, casting the decor view or building
            // the request is caught below and reported as error 3 with the exception message.
            mTTAdNative = ToutiaoAdapter.getAdManager().createAdNative(activity);

            // The decor view is cast to FrameLayout; if it is some other type, the cast throws and
            // the catch block reports it.
            mSplashContainer = (FrameLayout) activity.getWindow().getDecorView();

            // Asks for deep-link support and 1080x1920 images for the configured slot.
            AdSlot adSlot = new AdSlot.Builder()
                    .setCodeId(mCodeId)
                    .setSupportDeepLink(true)
                    .setImageAcceptedSize(1080, 1920)
                    .build();
            mTTAdNative.loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {
                @Override
                public void onError(int code, String message) {
                    Logger.error("toutiao  splash onError : " + message);
                    callback.onError(3, "tt onError : " + message, getAdvertCode());

                }

                @Override
                public void onTimeout() {
                    Logger.error("toutiao  splash onTimeout");
                    // A timeout uses the same code 3 as an error; only the message text differs.
                    callback.onError(3, "tt onTimeout ", getAdvertCode());

                }

                @Override
                public void onSplashAdLoad(TTSplashAd ad) {
                    Logger.debug("tt  初始化开屏广告设置  onSplashAdLoad");

                    View view = ad.getSplashView();
                    // Removing every child of the decor view also removes the activity's own
                    // layout, so the ad view fills the window by itself.
                    mSplashContainer.removeAllViews();
                    mSplashContainer.addView(view);

                    //设置开屏广告交互监听
                    ad.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                        @Override
                        public void onAdClicked(View view, int type) {
                            // Click sends 2 and show sends 4; skip and time-over both send 0, so
                            // the caller cannot tell them apart.
                            callback.onEvent(2, getAdvertCode());

                        }

                        @Override
                        public void onAdShow(View view, int type) {
                            callback.onEvent(4, getAdvertCode());

                        }

                        @Override
                        public void onAdSkip() {
                            callback.onEvent(0, getAdvertCode());

                        }

                        @Override
                        public void onAdTimeOver() {
                            callback.onEvent(0, getAdvertCode());

                        }
                    });
                }
            });

        } catch (Exception e) {
            Logger.info("TT  onError  " + e.getMessage());
            callback.onError(3, "tt onError : " + e.getMessage(), getAdvertCode());

        }
    }

}
