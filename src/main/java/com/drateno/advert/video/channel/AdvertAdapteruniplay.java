/*
 * Adapts a singleton video SDK to the VideoAdvert contract. onCreate reads the placement id from
 * online config into the shared ExtraIds holder and initialises the SDK with one listener.
 * reloadVideoAdvert asks the SDK to load, and showVideoAdvert plays when the SDK says a video is
 * ready. Readiness is kept by the SDK rather than by fields here. The listener routes load results
 * to the latest ReloadAdCallback and playback events to the latest ChannelCallback.
 */
package com.drateno.advert.video.channel;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;

import com.uniplay.adsdk.VideoAd;
import com.uniplay.adsdk.VideoAdListener;
import com.drateno.advert.ChannelCallback;
import com.drateno.advert.ReloadAdCallback;
import com.drateno.advert.onlineconfig.Yodo1OnlineConfigAgent;
import com.drateno.advert.platform.extra.ExtraIds;
import com.drateno.advert.video.VideoAdvert;
import com.drateno.util.common.Logger;

/**
 * Uniplay Video advert adapter.
 */
public class AdvertAdapteruniplay extends VideoAdvert
{
    @Override
    public void onCreate(Activity context)
    {
        ExtraIds.uniplayVideoId = Yodo1OnlineConfigAgent.getAdvertParam(Yodo1OnlineConfigAgent.AdvertType.Platform_VideoAd, "Uniplay", "ad_uniplay_video_id");
        // With no id the SDK is never initialised. Later show and reload calls repeat this empty
        // check and fail with codes 2 and 5 instead of calling the SDK.
        if (TextUtils.isEmpty(ExtraIds.uniplayVideoId)) {
            Logger.error("Uniplay VideoId  null");
            return;
        }
        VideoAd.getInstance().init(context, ExtraIds.uniplayVideoId, videoAdListener);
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
        return "Uniplay";
    }

    @Override
    public boolean videoAdvertIsLoaded(Activity context)
    {
        // Readiness comes straight from the SDK singleton, so there is no local cached flag to
        // reset after a show.
        return VideoAd.getInstance().isVideoReady();
    }

    @Override
    public void showVideoAdvert(Activity context, ChannelCallback callback)
    {
        Logger.debug("Uniplay,   showVideoAdvert...");
        this.callback = callback;
        if (TextUtils.isEmpty(ExtraIds.uniplayVideoId)) {
            callback.onError(2, "未成功预加载",getAdvertCode());
            Logger.error("Uniplay VideoId  null");
            return;
        }
        // Only a ready video is played; otherwise the caller gets the same code 2 used for a
        // missing id.
        if(VideoAd.getInstance().isVideoReady()){
            VideoAd.getInstance().playVideoAd();
        }else{
            callback.onError(2, "未成功预加载",getAdvertCode());
        }
    }

    @Override
    public void reloadVideoAdvert(Activity context, ReloadAdCallback callback)
    {
        this.reloadCallback = callback;
        Logger.debug("Uniplay,   reloadVideoAdvert...");

        if (TextUtils.isEmpty(ExtraIds.uniplayVideoId)) {
            callback.onReloadFailed(5, 0, "", getAdvertCode());
            Logger.error("Uniplay VideoId  null");
            return;
        }

        // Each call is handed to the SDK as is, because this adapter keeps no loading flag of its
        // own; the outcome arrives in onVideoAdReady or onVideoAdFailed.
        VideoAd.getInstance().loadVideoAd();
    }

    /**
     * These hold the callbacks from the latest showVideoAdvert and reloadVideoAdvert calls. The
     * listener reads them when SDK events arrive and skips an event while the matching callback is
     * still null.
     */
    ChannelCallback callback;
    ReloadAdCallback reloadCallback;

    //Videoad 代理
    private VideoAdListener videoAdListener = new VideoAdListener() {
        @Override
        public void onVideoAdReady() {
            Logger.debug("Uniplay  onVideoAdReady");
            if (reloadCallback!=null) {
                reloadCallback.onReloadSuccess(getAdvertCode());
            }
        }

        @Override
        public void onVideoAdProgress(int currentPosition, int duration) {
        }

        // Playback events use code 4 on start, 5 on completion and 0 on close; progress updates
        // are ignored.
        @Override
        public void onVideoAdStart() {
            if(callback!=null) {
                callback.onEvent(4,getAdvertCode());
            }
        }

        @Override
        public void onVideoAdFailed(String error) {
            Logger.error("Uniplay,   onVideoAdFailed. : " + error);
            if (reloadCallback!=null) {
                // The SDK supplies only a message, so 0 is passed as the numeric code, with 6
                // marking a failed load as in the reload path.
                reloadCallback.onReloadFailed(6, 0, error, getAdvertCode());
            }
        }

        @Override
        public void onVideoAdComplete() {
            if (callback!=null) {
                callback.onEvent(5,getAdvertCode());
            }
        }

        @Override
        public void onVideoAdClose() {
            if (callback!=null) {
                callback.onEvent(0,getAdvertCode());
            }
        }
    };

}
