/*
 * Adapts a reward-video SDK to VideoAdvert. onCreate reads the app id and video id from online
 * config. reloadVideoAdvert builds a fresh RewardVideoAD with those ids and starts a load.
 * showVideoAdvert plays the ad only when it has loaded, has not been shown and is not close to
 * expiry. GdtRewardListener receives the SDK callbacks: it writes the package-private adLoaded and
 * videoCached flags and reads the two stored callbacks, so these fields are the state the two
 * classes share. Without onCreate the ids stay empty and every reload fails.
 */
package com.drateno.advert.video.channel;

import android.app.Activity;
import android.app.Application;
import android.os.SystemClock;
import android.text.TextUtils;

import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.drateno.advert.ChannelCallback;
import com.drateno.advert.ReloadAdCallback;
import com.drateno.advert.onlineconfig.Yodo1OnlineConfigAgent;
import com.drateno.advert.video.VideoAdvert;
import com.drateno.util.common.Logger;

public class AdvertAdaptergdt extends VideoAdvert {

    ChannelCallback videoCallback;
    boolean videoCached;
    boolean adLoaded;
    ReloadAdCallback reloadCallback;
    private RewardVideoADListener adListener;
    String appid = "";
    String videoid = "";

    private RewardVideoAD rewardVideoAD;

    public AdvertAdaptergdt() {
        adListener = new GdtRewardListener(this);
    }


    @Override
    public void onCreate(Activity activity) {

        videoid = Yodo1OnlineConfigAgent.getAdvertParam(Yodo1OnlineConfigAgent.AdvertType.Platform_VideoAd, "gdt", "ad_gdt_video_id");
        appid = Yodo1OnlineConfigAgent.getAdvertParam(Yodo1OnlineConfigAgent.AdvertType.Platform_VideoAd, "gdt", "ad_gdt_app_id");

    }


    @Override
    public void showVideoAdvert(Activity activity, ChannelCallback videoAdvertListener) {
        this.videoCallback = videoAdvertListener;

        Logger.debug("GDT showVideoAdvert ");

        // Requires only adLoaded, while videoAdvertIsLoaded also requires videoCached.
        if (adLoaded && rewardVideoAD != null) {
            // hasShown stops the same instance from playing twice, so a new reloadVideoAdvert is
            // needed afterwards. With an expiry timestamp of 60000 on the elapsed-realtime clock,
            // the ad shows only while elapsedRealtime is below 59000.
            if (!rewardVideoAD.hasShown()) {
                // keep a one-second margin before the ad expires
                if (SystemClock.elapsedRealtime() < (rewardVideoAD.getExpireTimestamp() - 1000L)) {
                    rewardVideoAD.showAD();
                } else {
                    videoCallback.onError(2, "激励视频广告已过期，请再次请求广告后进行广告展示！",getAdvertCode());
                }
            } else {
                videoCallback.onError(2, "此条广告已经展示过，请再次请求广告后进行广告展示！",getAdvertCode());
            }
        } else {
            videoCallback.onError(2, "成功加载广告后再进行广告展示",getAdvertCode());
        }
    }

    @Override
    public void reloadVideoAdvert(Activity activity, ReloadAdCallback callback) {
        this.reloadCallback = callback;

        // Fails with code 5, the code the other adapters also send for missing configuration,
        // before any SDK object is built.
        if (TextUtils.isEmpty(videoid) || TextUtils.isEmpty(appid)) {
            Logger.error("GDT appid或者视频ID为空 ");
            callback.onReloadFailed(5, 0, "",getAdvertCode());
            return;
        }

        Logger.debug("GDT reloadVideoAdvert ");

        // Each reload gets a new instance because a shown instance is rejected above. Both flags
        // are cleared so the previous ad's state cannot make the new one look ready before its own
        // callbacks fire.
        rewardVideoAD = new RewardVideoAD(activity, appid, videoid, adListener);

        adLoaded = false;
        videoCached = false;

        rewardVideoAD.loadAD();
    }

    @Override
    public boolean videoAdvertIsLoaded(Activity activity) {
        // True only when both the load and cache callbacks have fired since the last reload.
        return videoCached && adLoaded;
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
        return "gdt";
    }
}
