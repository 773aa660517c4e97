/*
 * Shows Oneway interstitial ads through the static OWInterstitialAd API. onCreate starts the
 * shared Oneway SDK and registers one listener. The SDK then fetches ads by itself, and onAdReady
 * raises isLoaded and reports success to the latest ReloadAdCallback. reloadInterstitialAdvert
 * makes no request; it checks the publish id and reports an ad that is already ready. Display
 * requires both this adapter's flag and the SDK's own readiness.
 */
package com.drateno.advert.interstitial.channel;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;

import com.drateno.advert.ChannelCallback;
import com.drateno.advert.ReloadAdCallback;
import com.drateno.advert.interstitial.InterstitialAdvert;
import com.drateno.advert.platform.oneway.OnewayAdapter;
import com.drateno.advert.platform.oneway.OnewayConfig;
import com.drateno.util.common.Logger;

import mobi.oneway.sdk.OWInterstitialAd;
import mobi.oneway.sdk.OWInterstitialAdListener;
import mobi.oneway.sdk.OnewayAdCloseType;
import mobi.oneway.sdk.OnewaySdkError;

public class AdvertAdapteroneway extends InterstitialAdvert {

    /**
     * Raised only by onAdReady and cleared only after a show attempt.
     */
    boolean isLoaded;

    @Override
    public void onCreateApplication(Application application) {

    }

    @Override
    public void validateAdsAdapter(final Activity activity) {
        // Passes the activity to the shared Oneway adapter for registration.
        OnewayAdapter.getInstance().registerActivities(activity);
    }

    @Override
    public void onCreate(Activity activity) {
        OnewayAdapter.getInstance().initSdk(activity);
        // Registers the listener once; every ready, show, click, close and error event arrives
        // through it.
        OWInterstitialAd.init(interstitialAdListener);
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
        return "Oneway";
    }

    ChannelCallback intersititalCallback;
    ReloadAdCallback callback;

    @Override
    public void showIntersititalAdvert(final Activity activity, ChannelCallback adCallBack) {
        intersititalCallback = adCallBack;
        // Both conditions must hold, so an ad the SDK no longer considers ready is not shown even
        // if the flag is set.
        if (isLoaded && OWInterstitialAd.isReady()) {
            OWInterstitialAd.show(activity);
        }else{
            intersititalCallback.onError(2, "未成功预加载" ,getAdvertCode());
        }
        // Cleared on both paths, so another display waits for the next onAdReady.
        isLoaded = false;
    }

    @Override
    public void reloadInterstitialAdvert(final Activity activity, ReloadAdCallback adCallBack) {
        callback = adCallBack;
        // An empty publish id fails at once with code 5.
        if (TextUtils.isEmpty(OnewayConfig.publishId)) {
            adCallBack.onReloadFailed(5 , 0 ,"", getAdvertCode());
            return;
        }
        // The SDK loads by itself; an ad it made ready before this call is reported here.
        if (isLoaded) {
            adCallBack.onReloadSuccess(getAdvertCode());
        }
    }


    @Override
    public boolean interstitialAdvertIsLoaded(Activity activity) {
        return isLoaded;
    }

    private OWInterstitialAdListener interstitialAdListener = new OWInterstitialAdListener() {
        @Override
        public void onAdReady() {
            // The flag is set even when no reload callback exists yet, so a later reload can still
            // report this ad.
            isLoaded = true;
            if (callback != null)
                callback.onReloadSuccess(getAdvertCode());
        }

        @Override
        public void onAdShow(String placementId) {
            if (intersititalCallback != null) {
                intersititalCallback.onEvent(4, getAdvertCode());
            }
        }

        @Override
        public void onAdClick(String placementId) {
            if (intersititalCallback != null) {
                intersititalCallback.onEvent(2, getAdvertCode());
            }
        }

        @Override
        public void onAdFinish(String placementId, OnewayAdCloseType closeType,
                               String reward) {

        }

        @Override
        public void onAdClose(String placementId, OnewayAdCloseType closeType) {
            if (intersititalCallback != null) {
                intersititalCallback.onEvent(0, getAdvertCode());
            }
        }

        @Override
        public void onSdkError(OnewaySdkError err, String placementId) {
            Logger.error("oneway onSdkError : " + err.name() + "  " + placementId);
            if (callback != null)
                callback.onReloadFailed(6, 0 , "SDKError： " + err.name() + "  " + placementId, getAdvertCode());
        }
    };
}
