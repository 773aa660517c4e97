/*
 * Adapts a rewarded-ad SDK to VideoAdvert without starting loads itself. onCreate initialises the
 * shared OnewayAdapter and registers an OnewayRewardedListener. That listener's onAdReady sets the
 * package-private isLoaded flag and notifies the stored reload callback. reloadVideoAdvert only
 * checks configuration and reports an ad that is already ready. showVideoAdvert needs both
 * isLoaded and the SDK's own isReady, and it clears isLoaded after every attempt.
 */
package com.drateno.advert.video.channel;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;

import com.drateno.advert.ChannelCallback;
import com.drateno.advert.platform.oneway.OnewayAdapter;
import com.drateno.advert.platform.oneway.OnewayConfig;
import com.drateno.advert.ReloadAdCallback;
import com.drateno.advert.video.VideoAdvert;
import com.drateno.util.common.Logger;

import mobi.oneway.sdk.OWRewardedAd;
import mobi.oneway.sdk.OWRewardedAdListener;

public class AdvertAdapteroneway extends VideoAdvert {
    boolean isLoaded;

    ChannelCallback adCallback;
    ReloadAdCallback reloadCallback;
    private OWRewardedAdListener rewardedAdListener;

    public AdvertAdapteroneway() {
        rewardedAdListener = new OnewayRewardedListener(this);
    }


    @Override
    public void showVideoAdvert(Activity activity, ChannelCallback videoAdvertListener) {
        this.adCallback = videoAdvertListener;

        // Both failure paths send the same code and message.
        if (isLoaded) {
            if (OWRewardedAd.isReady()) {
                OWRewardedAd.show(activity);
            } else {
                videoAdvertListener.onError(2, "未成功预加载",getAdvertCode());
            }
        } else {
            videoAdvertListener.onError(2, "未成功预加载",getAdvertCode());
        }
        // After any show attempt, videoAdvertIsLoaded stays false until onAdReady fires again.
        isLoaded = false;
    }


    @Override
    public void reloadVideoAdvert(Activity activity, ReloadAdCallback callback) {

        this.reloadCallback = callback;

        // publishId is read from OnewayConfig; an empty value fails with code 5 before anything
        // else.
        if (TextUtils.isEmpty(OnewayConfig.publishId)) {
            Logger.error("AdvertAdapterOneway, video PUBLISH_ID is null");
            callback.onReloadFailed(5, 0, "",getAdvertCode());
            return;
        }
        // The SDK loads by itself; an ad it made ready before this call is reported here.
        if (isLoaded) {
            // When no ad is ready yet, nothing is reported now. Success arrives later from
            // onAdReady through the callback saved above.
            callback.onReloadSuccess(getAdvertCode());
        }

    }

    @Override
    public boolean videoAdvertIsLoaded(Activity activity) {
        return isLoaded;
    }

    @Override
    public void validateAdsAdapter(Activity activity) {
        OnewayAdapter.getInstance().registerActivities(activity);
    }

    @Override
    public void onCreate(Activity activity) {

        OnewayAdapter.getInstance().initSdk(activity);

        OWRewardedAd.init(rewardedAdListener);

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
    public void onCreateApplication(Application application) {

    }

    @Override
    public String getAdvertCode() {
        return "Oneway";
    }
}
