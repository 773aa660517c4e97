/*
 * Receives reward-video SDK callbacks for one AdvertAdaptergdt and turns them into its state and
 * callbacks. The load and cache callbacks set the adapter's adLoaded and videoCached flags, and
 * onVideoCached also reports reload success. Show, reward, click and close are forwarded as event
 * codes 4, 5, 2 and 0 to the adapter's current show callback. Errors go to the reload callback as
 * code 6, carrying the SDK's own code and message.
 */
package com.drateno.advert.video.channel;

import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;
import com.drateno.util.common.Logger;

class GdtRewardListener implements RewardVideoADListener {

    final AdvertAdaptergdt adapter;

    GdtRewardListener(AdvertAdaptergdt adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onADLoad() {
        adapter.adLoaded = true;
        Logger.debug("GDT onADLoad ");
    }

    @Override
    public void onVideoCached() {
        // Reload success is reported only here, so the caller hears of it at the same point
        // videoAdvertIsLoaded can turn true.
        adapter.videoCached = true;
        Logger.debug("GDT onVideoCached ");
        if (adapter.reloadCallback != null) {
            adapter.reloadCallback.onReloadSuccess(adapter.getAdvertCode());
        }
    }

    @Override
    public void onADShow() {
        Logger.debug("GDT onADShow ");
        if (adapter.videoCallback != null) {
            adapter.videoCallback.onEvent(4,adapter.getAdvertCode());
        }
    }

    @Override
    public void onADExpose() {
        Logger.debug("GDT onADExpose ");
    }

    @Override
    public void onReward() {
        Logger.debug("GDT onReward ");
        if (adapter.videoCallback != null) {
            adapter.videoCallback.onEvent(5,adapter.getAdvertCode());
        }
    }

    @Override
    public void onADClick() {
        Logger.debug("GDT onADClick ");
        if (adapter.videoCallback != null) {
            adapter.videoCallback.onEvent(2,adapter.getAdvertCode());
        }
    }

    @Override
    public void onVideoComplete() {
        Logger.debug("GDT onVideoComplete ");
    }

    @Override
    public void onADClose() {
        Logger.debug("GDT onADClose ");
        if (adapter.videoCallback != null) {
            adapter.videoCallback.onEvent(0,adapter.getAdvertCode());
        }
    }

    @Override
    public void onError(AdError adError) {
        // Every error, including one raised during playback, goes to the reload callback; the show
        // callback is not told.
        Logger.error("GDT Error = " + adError.getErrorMsg());
        if (adapter.reloadCallback != null) {
            adapter.reloadCallback.onReloadFailed(6, adError.getErrorCode(), adError.getErrorMsg(),adapter.getAdvertCode());
        }
    }


}
