/*
 * Receives the result of an interstitial reload for one channel. Both outcomes send an
 * InterstitialAdReloadResultChannel stat marked success or fail. A failure is also passed to
 * ErrorCollector under the Interstitial type, using the task's activity as context, so only the
 * first failure per channel is stored.
 */
package com.drateno.advert.helper;

import com.drateno.advert.ReloadAdCallback;
import com.drateno.advert.entity.AdvertType;
import com.drateno.analytics.core.event.report.AdvertStatsReporter;
import com.drateno.util.common.Logger;

final class ReloadInterstitialCallback implements ReloadAdCallback {

    private ReloadInterstitialTask host;

    ReloadInterstitialCallback(ReloadInterstitialTask reloadAdvertTask) {
        this.host = reloadAdvertTask;
    }

    @Override
    public void onReloadSuccess(String channelName) {
        AdvertStatsReporter.report("InterstitialAdReloadResultChannel", channelName, "success");
        Logger.debug("Yodo1AdvertHelper, reloadInterstitialAdvert 预加载完毕, advertCode = " + channelName);
    }

    @Override
    public void onReloadFailed(int errorCode, int errorCodeSpecificChannel, String message, String channelName) {
        AdvertStatsReporter.report("InterstitialAdReloadResultChannel", channelName, "fail");
        Logger.debug("Yodo1AdvertHelper, reloadInterstitialAdvert 预加载失败, advertCode = " + channelName);
        ErrorCollector.getInstance().reportError(host.activity, channelName, errorCode, errorCodeSpecificChannel, message, AdvertType.Interstitial);
    }

}
