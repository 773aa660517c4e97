/*
 * Adapts a reward-video handler to VideoAdvert. onCreate initialises the shared MintegralAdapter
 * and reads the reward unit id from online config into MintegralConfig. Only when that id is
 * present does it build the handler and attach one listener, which maps SDK callbacks onto the
 * stored reload and show callbacks. reloadVideoAdvert and showVideoAdvert save their callback in a
 * field before acting, so the listener reports to the most recent caller. The isloded flag is set
 * by the load-success callback and cleared by every show attempt, and it alone answers
 * videoAdvertIsLoaded.
 */
package com.drateno.advert.video.channel;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;

import com.mintegral.msdk.out.MTGRewardVideoHandler;
import com.mintegral.msdk.out.RewardVideoListener;
import com.drateno.advert.ChannelCallback;
import com.drateno.advert.ReloadAdCallback;
import com.drateno.advert.onlineconfig.Yodo1OnlineConfigAgent;
import com.drateno.advert.platform.mintegral.MintegralAdapter;
import com.drateno.advert.platform.mintegral.MintegralConfig;
import com.drateno.advert.video.VideoAdvert;
import com.drateno.util.common.Logger;

public class AdvertAdaptermintegral extends VideoAdvert {

    ChannelCallback videoCallback;
    ReloadAdCallback reloadCallback;

    private MTGRewardVideoHandler mMvRewardVideoHandler;

    private String mRewardUnitId = "YOUR_REWARD_UNIT_ID";
    private String mRewardId = "YOUR_REWARD_ID";
    private String appId = "YOUR_APP_ID";
    private String appKey = "YOUR_APP_KEY";
    boolean isloded = false;


    @Override
    public void showVideoAdvert(Activity activity, ChannelCallback videoAdvertListener) {

        this.videoCallback = videoAdvertListener;


        Logger.debug("Mintegral  showVideoAdvert");

        // Readiness is asked of the handler itself rather than of isloded.
        if (mMvRewardVideoHandler != null && mMvRewardVideoHandler.isReady()) {
            mMvRewardVideoHandler.show("1");
        } else {
            videoAdvertListener.onError(0, "未成功预加载",getAdvertCode());
        }
        // Cleared after every attempt, whether or not the show started, so a reload must succeed
        // before videoAdvertIsLoaded reports true again.
        isloded = false;
    }


    @Override
    public void reloadVideoAdvert(Activity activity, ReloadAdCallback callback) {

        this.reloadCallback = callback;


        Logger.debug("Mintegral   reloadVideoAdvert");
        // The handler is null when onCreate has not run or found no reward unit id. That case
        // fails at once with code 5, while SDK load failures arrive later through onVideoLoadFail
        // with code 6.
        if (mMvRewardVideoHandler != null) {
            mMvRewardVideoHandler.load();
        }else {
            callback.onReloadFailed(5, 0, "APPID 为空",getAdvertCode());
        }


    }

    @Override
    public boolean videoAdvertIsLoaded(Activity activity) {
        return isloded;
    }

    @Override
    public void validateAdsAdapter(Activity activity) {
        MintegralAdapter.getInstance().registerComponents(activity);
    }

    @Override
    public void onCreate(Activity activity) {



        // The SDK is initialised even when the unit id below turns out empty; only the handler
        // creation is skipped then.
        MintegralAdapter.getInstance().initSdk(activity);

        MintegralConfig.rewardUnitId = Yodo1OnlineConfigAgent.getAdvertParam(Yodo1OnlineConfigAgent.AdvertType.Platform_VideoAd, "mintegral", "ad_mintegral_rewardUnitId");
        if (TextUtils.isEmpty(MintegralConfig.rewardUnitId)) {
            Logger.error("Mintegral  RewardUnitId未获取到");
            return;
        }

        Logger.debug("Mintegral  RewardVideo  UniteId :  " + MintegralConfig.rewardUnitId);

        mMvRewardVideoHandler = new MTGRewardVideoHandler(activity, MintegralConfig.rewardUnitId);

        // The listener reads videoCallback and reloadCallback at callback time, so it notifies
        // whichever callbacks are stored when the SDK fires. Each use is null-checked because a
        // callback can arrive before either field is set.
        mMvRewardVideoHandler.setRewardVideoListener(new RewardVideoListener() {


            @Override
            public void onVideoLoadSuccess(String placementId) {
                Logger.debug("Mintegral  onVideoLoadSuccess");

                // Set before notifying, so a caller that checks videoAdvertIsLoaded inside
                // onReloadSuccess already sees true.
                isloded = true;

                if (reloadCallback != null) {
                    reloadCallback.onReloadSuccess(getAdvertCode());
                }
            }

            @Override
            public void onLoadSuccess(String placementId) {
                // Reports nothing; readiness is signalled only by onVideoLoadSuccess.
                Logger.debug("Mintegral  onLoadSuccess");
            }

            @Override
            public void onVideoLoadFail(String error) {
                Logger.debug("Mintegral  onVideoLoadFail ："+ error);
                if (reloadCallback != null) {
                    reloadCallback.onReloadFailed(6, 0, " 错误信息：" + error,getAdvertCode());
                }
            }

            @Override
            public void onShowFail(String error) {
                Logger.debug("Mintegral  onShowFail="+ error);
                if (videoCallback != null) {
                    // The SDK's error text is forwarded unchanged, with code 0.
                    videoCallback.onError(0, error,getAdvertCode());
                }
            }

            @Override
            public void onAdShow() {
                Logger.debug("Mintegral  onAdShow");
                if (videoCallback != null) {
                    videoCallback.onEvent(4,getAdvertCode());
                }
            }

            @Override
            public void onAdClose(boolean isCompleteView, String RewardName, float RewardAmout) {

                // The completion flag and reward details are only logged. The close event is sent
                // whether or not the view completed, and completion is reported separately by
                // onVideoComplete.
                Logger.debug("Mintegral  reward info :" + "RewardName:  " + RewardName + "  " + "RewardAmout: " + RewardAmout + "  isCompleteView:   " + isCompleteView);

                if (videoCallback != null) {
                    videoCallback.onEvent(0,getAdvertCode());
                }
            }

            @Override
            public void onVideoAdClicked(String placementId) {
                Logger.debug("Mintegral  onVideoAdClicked");
                if (videoCallback != null) {


                    videoCallback.onEvent(2,getAdvertCode());
                }
            }

            @Override
            public void onVideoComplete(String placementId) {
                // Sends code 5, the same code the other adapters raise on reward or completed
                // playback.
                if (videoCallback != null) {


                    videoCallback.onEvent(5,getAdvertCode());
                }
            }

            @Override
            public void onEndcardShow(String placementId) {

            }
        });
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
        return "mintegral";
    }

}
