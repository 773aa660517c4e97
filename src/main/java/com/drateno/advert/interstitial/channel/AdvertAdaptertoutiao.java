/*
 * Shows full-screen video ads from the Toutiao SDK as interstitials. onCreate starts the shared
 * Toutiao SDK, reads the placement id, records the orientation and creates the TTAdNative loader;
 * all of these are needed later by reloadInterstitialAdvert. reload builds an AdSlot and requests
 * an ad. The listener stores the loaded ad, and a non-null stored ad is the readiness flag. It
 * also attaches an interaction listener that forwards show, click and close events.
 * showIntersititalAdvert plays the stored ad and drops the reference, so each loaded ad is shown
 * once.
 */
package com.drateno.advert.interstitial.channel;

import android.app.Activity;
import android.app.Application;
import android.content.res.Configuration;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.drateno.advert.ChannelCallback;
import com.drateno.advert.ReloadAdCallback;
import com.drateno.advert.interstitial.InterstitialAdvert;
import com.drateno.advert.onlineconfig.Yodo1OnlineConfigAgent;
import com.drateno.advert.platform.toutiao.ToutiaoAdapter;
import com.drateno.util.common.Logger;

public class AdvertAdaptertoutiao extends InterstitialAdvert {
    /**
     * Created only when onCreate finds a non-empty placement id.
     */
    private TTAdNative mTTAdNative;
    private String interstitial_id;

    @Override
    public void onCreateApplication(Application application) {

    }

    @Override
    public void showIntersititalAdvert(Activity activity, ChannelCallback adCallBack) {
        this.adCallBack = adCallBack;
        if (mttFullVideoAd != null) {
            //在获取到广告后展示
            mttFullVideoAd.showFullScreenVideoAd(activity);
            // Cleared right after display starts, so interstitialAdvertIsLoaded reports false
            // until the next load finishes.
            mttFullVideoAd = null;
        } else {
            // Code 2 tells the caller no loaded ad was waiting.
            adCallBack.onError(2, "未成功预加载",getAdvertCode());
        }
    }

    @Override
    public void reloadInterstitialAdvert(Activity activity, ReloadAdCallback reloadAdCallback) {
        callback = reloadAdCallback;
        // Checked before the loader is used, because onCreate returns without creating mTTAdNative
        // when the id is empty; this case reports code 5.
        if (TextUtils.isEmpty(interstitial_id)){
            Logger.error("toutiao  interstitial_id is null");
            callback.onReloadFailed(5 , 0 , " " ,getAdvertCode());
            return;
        }
        // The slot uses the configured id, a 1080 by 1920 accepted image size and the orientation
        // recorded in onCreate.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(interstitial_id)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .setOrientation(orientation)
                .build();
        //请求视频广告
        mTTAdNative.loadFullScreenVideoAd(adSlot, adLister);
    }

    @Override
    public boolean interstitialAdvertIsLoaded(Activity activity) {
       // No separate flag is kept; readiness is simply whether an unshown ad is stored.
       return mttFullVideoAd != null ;
    }

    @Override
    public void onCreate(Activity activity) {
        ToutiaoAdapter.init(activity);

        interstitial_id = Yodo1OnlineConfigAgent.getAdvertParam(Yodo1OnlineConfigAgent.AdvertType.Platform_InterstitialAd, "Toutiao", "ad_toutiao_fullscreenvideo_id");
        if (TextUtils.isEmpty(interstitial_id)){
            Logger.error("toutiao  interstitial_id is null");
            return;
        }

        if (activity.getResources()
                .getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
            // Orientation is fixed once in onCreate; rotating later does not change what reload
            // requests.
            orientation = TTAdConstant.VERTICAL;
        }else{
            orientation = TTAdConstant.HORIZONTAL;
        }
        mTTAdNative = ToutiaoAdapter.getAdManager().createAdNative(activity);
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
        return "Toutiao";
    }

    /**
     * Defaults to 0 when onCreate returns early, but reload then fails on the empty id before it
     * is read.
     */
    private int orientation;
    TTFullScreenVideoAd mttFullVideoAd;
    ChannelCallback adCallBack;
    ReloadAdCallback callback;
    private TTAdNative.FullScreenVideoAdListener adLister = new TTAdNative.FullScreenVideoAdListener() {

        @Override
        public void onError(int code, String message) {
            Logger.error("toutiao reloadInterstitialAdvert onError code=="+code+ "  message=="+message);
            // Code 6 with the SDK's own error code and message.
            if(callback!=null)
                callback.onReloadFailed(6, code, message, getAdvertCode());
        }

        @Override
        public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
            // onReloadSuccess fires before the ad is stored. A readiness check inside that callback
            // still sees the previous value.
            if(callback!=null)
                callback.onReloadSuccess(getAdvertCode());
            mttFullVideoAd = ad;

            // Each new ad gets its own listener, which reads the adCallBack field when an event
            // fires, so events go to the callback from the latest show.
            mttFullVideoAd.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {

                @Override
                public void onAdShow() {
                    Logger.info("头条插屏广告show");
                    if(adCallBack!=null)
                        adCallBack.onEvent(4,getAdvertCode());
                }

                @Override
                public void onAdVideoBarClick() {
                    Logger.info("头条插屏广告被点击");
                    if(adCallBack!=null)
                        adCallBack.onEvent(2, getAdvertCode());
                }

                @Override
                public void onAdClose() {
                    Logger.info("头条插屏广告广告关闭");
                    if(adCallBack!=null)
                        adCallBack.onEvent(0, getAdvertCode());
                }

                //视频播放完成回调
                @Override
                public void onVideoComplete() {
                    Logger.info("头条插屏广告广告播放完成");
                }

                @Override
                public void onSkippedVideo() {
                    Logger.info("头条插屏广告广告跳过");
                }

            });
        }

        @Override
        public void onFullScreenVideoCached() {

        }
    };
}
