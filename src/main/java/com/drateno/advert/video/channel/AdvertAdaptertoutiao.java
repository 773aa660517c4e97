/*
 * Adapts a reward-video ad SDK to the VideoAdvert contract. onCreate initialises the platform and
 * reads the placement id from online config. reloadVideoAdvert starts at most one load at a time,
 * and showVideoAdvert plays the ad only once it is both loaded and cached. Three shared fields
 * track progress: isLoading is set when a load is requested, mttRewardVideoAd holds the loaded ad
 * until it is shown, and isCached turns true only after the SDK reports the video cached. Load
 * results go to the latest ReloadAdCallback, and playback events go to the ChannelCallback from
 * the latest show.
 */
package com.drateno.advert.video.channel;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.drateno.advert.ChannelCallback;
import com.drateno.advert.ReloadAdCallback;
import com.drateno.advert.onlineconfig.Yodo1OnlineConfigAgent;
import com.drateno.advert.platform.toutiao.ToutiaoAdapter;
import com.drateno.advert.video.VideoAdvert;
import com.drateno.util.common.Logger;

/**
 * Tōutiào Video advert adapter.
 */
public class AdvertAdaptertoutiao extends VideoAdvert {
    @Override
    public void onCreate(Activity context)
    {
        ToutiaoAdapter.init(context);

        // The id is looked up under the Toutiao platform entry. When it is empty the method
        // returns before creating the native loader, and reloadVideoAdvert repeats the same empty
        // check and fails with code 5 before touching the loader.
        video_id = Yodo1OnlineConfigAgent.getAdvertParam(Yodo1OnlineConfigAgent.AdvertType.Platform_VideoAd, "Toutiao", "ad_toutiao_video_id");
        if (TextUtils.isEmpty(video_id))
        {
            Logger.error("toutiao  video_id is null");
            return;
        }

        mTTAdNative = ToutiaoAdapter.getAdManager().createAdNative(context);
    }

    @Override
    public void onCreateApplication(Application application)
    {
    }

    @Override
    public void onResume(Activity context)
    {
    }

    @Override
    public void onPause(Activity context)
    {
    }

    @Override
    public void onDestroy(Activity context)
    {
    }

    @Override
    public String getAdvertCode() {
        return "Toutiao";
    }

    @Override
    public boolean videoAdvertIsLoaded(Activity context)
    {
        // Both conditions are needed because the ad object arrives in onRewardVideoAdLoad but
        // isCached turns true only later, in onRewardVideoCached. An ad that is loaded but not yet
        // cached therefore reports not ready.
        return mttRewardVideoAd != null && isCached;
    }

    @Override
    public void showVideoAdvert(Activity context, ChannelCallback callback)
    {
        // Stored before the readiness check so that interaction-listener events reach this caller;
        // in the failure branch the caller is told at once with code 2.
        videoCallback = callback;

        if (mttRewardVideoAd != null && isCached)
        {
            mttRewardVideoAd.showRewardVideoAd(context);
            // Dropping the reference makes each loaded ad show once. It also lets the next
            // reloadVideoAdvert start a new load, because that method only loads while this field
            // is null.
            mttRewardVideoAd = null;
        }
        else
        {
            Logger.error("AdvertAdaptertoutiao rewardVideoAd 没有广告缓存");
            videoCallback.onError(2, "未成功预加载",getAdvertCode());
        }
        // Both flags are reset in both branches, so after any show attempt a new load can start
        // and readiness must be earned again by a new cache event.
        isCached = false;
        isLoading = false;
    }


    ChannelCallback videoCallback;

    @Override
    public void reloadVideoAdvert(Activity context, ReloadAdCallback callback)
    {
        reloadCallback = callback;
        if (TextUtils.isEmpty(video_id)) {
            Logger.error("toutiao  video_id is null");
            callback.onReloadFailed(5, 0, "", getAdvertCode());
            return;
        }
        // Only one request runs at a time. While an unshown ad is held or a load is pending, the
        // call just logs, and the caller gets no callback in that branch.
        if (mttRewardVideoAd==null && !isLoading) {
            AdSlot adSlot = new AdSlot.Builder()
                    .setCodeId(video_id)
                    .setSupportDeepLink(true)
                    .setImageAcceptedSize(1080, 1920)
                    .build();

            // Results arrive in rewardAdLister. isLoading is cleared by onError or by
            // showVideoAdvert, not by a successful load.
            mTTAdNative.loadRewardVideoAd(adSlot, rewardAdLister);
            isLoading =true;
        }else
        {
            Logger.error("toutiao  reloadVideoAdvert  当前正在loading");
        }

    }

    /**
     * The load listener below is shared by every request and reads this field when it fires, so
     * the callback notified is whichever one the latest reloadVideoAdvert passed in.
     */
    ReloadAdCallback reloadCallback;
    TTRewardVideoAd mttRewardVideoAd;
    boolean isCached = false;
    private TTAdNative mTTAdNative;

    //广告是否在请求中
    private boolean isLoading = false;

    private String video_id;

    // callbacks for rewardade
    private TTAdNative.RewardVideoAdListener rewardAdLister = new TTAdNative.RewardVideoAdListener() {
        @Override
        public void onError(int code, String message) {
            Logger.error("AdvertAdaptertoutiao rewardVideo onError code==" + code+"  message=="+message);
            isLoading = false;
            if (reloadCallback!=null) {
                reloadCallback.onReloadFailed(6, code, message, getAdvertCode());
            }
        }

        @Override
        public void onRewardVideoAdLoad(TTRewardVideoAd ttRewardVideoAd) {

            // Success is reported before the ad is stored and before it is cached, so
            // videoAdvertIsLoaded can still return false right after onReloadSuccess.
            if (reloadCallback!=null) {
                reloadCallback.onReloadSuccess(getAdvertCode());
            }

            mttRewardVideoAd = ttRewardVideoAd;

            // set ad interaction listener
            mttRewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
                // Playback events map to ChannelCallback codes: 4 on show, 2 on bar click, 0 on
                // close and 5 on completion. Video errors and reward verification are only logged.
                @Override
                public void onAdShow() {
                    Logger.debug("AdvertAdaptertoutiao rewardVideoAd show");
                    if(videoCallback!=null)
                    {
                        videoCallback.onEvent(4,getAdvertCode());
                    }
                }

                @Override
                public void onAdVideoBarClick() {
                    if(videoCallback!=null)
                    {
                        videoCallback.onEvent(2,getAdvertCode());
                    }
                }

                @Override
                public void onAdClose() {
                    Logger.debug("AdvertAdaptertoutiao rewardVideoAd close");
                    if(videoCallback!=null)
                    {
                        videoCallback.onEvent(0,getAdvertCode());
                    }
                }

                @Override
                public void onVideoComplete() {
                    Logger.debug("AdvertAdaptertoutiao rewardVideoAd complete");
                    if(videoCallback!=null)
                    {
                        videoCallback.onEvent(5,getAdvertCode());
                    }
                }

                @Override
                public void onVideoError() {
                    Logger.debug("AdvertAdaptertoutiao rewardVideoAd onVideoError");
                }

                @Override
                public void onRewardVerify(boolean verified, int amount, String name) {
                    Logger.debug("AdvertAdaptertoutiao rewardVideoAd verify:" + verified + " amount:" + amount + " name:" + name);
                }
            });
        }

        @Override
        public void onRewardVideoCached() {
            // Sets the second readiness condition checked by videoAdvertIsLoaded and
            // showVideoAdvert.
            isCached = true;
            Logger.debug("toutiao  onRewardVideoCached");
        }
    };


}
