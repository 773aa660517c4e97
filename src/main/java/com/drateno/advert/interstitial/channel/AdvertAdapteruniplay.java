/*
 * Wraps the Uniplay SDK interstitial for the advert framework. onCreate reads the placement id
 * from online config into the shared ExtraIds field and builds one SDK ad object wired to
 * adListener. reloadInterstitialAdvert asks the SDK to load and showIntersititalAdvert shows an ad
 * once the SDK reports it ready. The listener passes SDK events to whichever callbacks the latest
 * reload and show calls stored. onCreate must run first, because reload and show both depend on
 * the id and ad object it sets up, and each new call replaces the stored callback, so only the
 * latest caller hears events.
 */
package com.drateno.advert.interstitial.channel;

import android.app.Activity;
import android.app.Application;
import android.os.Handler;
import android.text.TextUtils;

import com.uniplay.adsdk.InterstitialAd;
import com.uniplay.adsdk.InterstitialAdListener;
import com.drateno.advert.ChannelCallback;
import com.drateno.advert.ReloadAdCallback;
import com.drateno.advert.interstitial.InterstitialAdvert;
import com.drateno.advert.onlineconfig.Yodo1OnlineConfigAgent;
import com.drateno.advert.platform.extra.ExtraIds;
import com.drateno.util.common.Logger;
import com.drateno.nohttp.NoHttp;

public class AdvertAdapteruniplay extends InterstitialAdvert {
    /**
     * 插屏广告
     */
    InterstitialAd interstitialAd;
    /**
     * 广告事件回调
     */
    ReloadAdCallback callback;
    /**
     * 插屏广告事件回调
     */
    ChannelCallback interstitialCallback;

    /**
     * Counts direct loads: the first reload loads at once and every later one is posted a minute
     * later. It only ever goes up, so once it is 1 it stays 1.
     */
    private int index = 0;
    /**
     * Set after a reload request and cleared by a successful show or a failed load, so repeated
     * reload calls while a request is out or an ad waits do nothing.
     */
    private boolean hasLoded = false;

    @Override
    public void onCreateApplication(Application application) {

    }

    @Override
    public void onCreate(Activity activity) {
        // Stored in a static field so reloadInterstitialAdvert can check it later; an empty id
        // leaves interstitialAd null, and show then reports an error while reload reports failure.
        ExtraIds.uniplayInterstitialId = Yodo1OnlineConfigAgent.getAdvertParam(Yodo1OnlineConfigAgent.AdvertType.Platform_InterstitialAd, "Uniplay", "ad_uniplay_interstitial_id");
        if (TextUtils.isEmpty(ExtraIds.uniplayInterstitialId)) {
            Logger.info("Uniplay INTERSTITIAL_ID  null");
            return;

        }
        // adListener is a field initializer, so it already exists by the time onCreate attaches it
        // here.
        interstitialAd = new InterstitialAd(activity, ExtraIds.uniplayInterstitialId);
                /* set the ad listener */
        interstitialAd.setInterstitialAdListener(adListener);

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
    public void validateAdsAdapter(Activity activity) {
        NoHttp.getInstance().checkPermissions(activity);
    }

    @Override
    public void showIntersititalAdvert(final Activity activity, final ChannelCallback callback) {
        // Kept so the show, click and close events that follow reach this caller through
        // adListener.
        this.interstitialCallback = callback;
        Logger.debug("drateno advert uniplay,  call showIntersititalAdvert...");
        if (interstitialAd != null && interstitialAd.isInterstitialAdReady()) {
            interstitialAd.showInterstitialAd(activity);
            // Clearing the flag after a show lets the next reload request a fresh ad.
            hasLoded = false;
            return;
        }
        // Reached when there is no ad object or the SDK says nothing is ready; the caller gets
        // error code 2 and nothing is shown.
        callback.onError(2, "未成功预加载", "Uniplay");
    }

    @Override
    public void reloadInterstitialAdvert(Activity activity, ReloadAdCallback callback) {
        this.callback = callback;
        if (TextUtils.isEmpty(ExtraIds.uniplayInterstitialId)) {
            Logger.info("Uniplay INTERSTITIAL_ID  null");
            // With no configured id the request fails at once with code 5 and the flag is left
            // unchanged.
            callback.onReloadFailed(5, 0, "", getAdvertCode());
            return;
        }
        // Stops repeat requests while one is pending or a loaded ad has not been shown yet.
        if (hasLoded) {
            Logger.debug("Uniplay  Has loadInterstitialAd");
            return;
        }
        if (interstitialAd != null) {
            // For example, the first reload loads now with index 0→1, and the second and later
            // reloads wait 60,000 ms before loading.
            if (index == 0) {
                interstitialAd.loadInterstitialAd();
                index++;
            } else {
                //延迟1分钟再加载
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        Logger.debug("Uniplay  loadInterstitialAd   1min后");
                        interstitialAd.loadInterstitialAd();

                    }
                }, 60 * 1000);
            }
        }
        // Marks a request as outstanding; only a successful show or onInterstitialAdFailed clears
        // it.
        hasLoded = true;
    }

    @Override
    public boolean interstitialAdvertIsLoaded(Activity activity) {
        return interstitialAd != null && interstitialAd.isInterstitialAdReady();
    }

    /**
     * Reads the callback fields when each event fires, not when it was created; the null checks
     * cover events that arrive before any reload or show call has stored a callback.
     */
    private InterstitialAdListener adListener = new InterstitialAdListener() {
        @Override
        public void onInterstitialAdReady() {
            if (callback != null) {
                // The flag stays set here, so reloads are ignored until the ready ad is shown.
                callback.onReloadSuccess(getAdvertCode());
            }
        }

        @Override
        public void onInterstitialAdShow() {
            if (interstitialCallback != null) {
                // Show is reported as event 4, click as 2 and close as 0, always tagged "Uniplay".
                interstitialCallback.onEvent(4, "Uniplay");
            }

        }

        @Override
        public void onInterstitialAdClick() {
            if (interstitialCallback != null) {
                interstitialCallback.onEvent(2, "Uniplay");
            }
        }

        @Override
        public void onInterstitialAdFailed(String error) {
            Logger.info("uniplay,  onInterstitialAdFailed ： " + error);
            // Clearing the flag lets the next reload try again; because index is already 1 by
            // then, that retry waits a minute.
            hasLoded = false;
            if (callback != null) {
                callback.onReloadFailed(6, 0, error, getAdvertCode());
            }

        }

        @Override
        public void onInterstitialAdClose() {
            Logger.debug("uniplay,  onInterstitialAdClose  ");
            if (interstitialCallback != null) {
                interstitialCallback.onEvent(0, "Uniplay");
            }
        }
    };

}
