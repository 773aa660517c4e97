/*
 * Relays one interstitial's events to the app's InterstitialCallback and falls back along
 * helper.interstitialPlaylist when a channel fails. Event 4 records the show time on the helper,
 * and events 2 and 0 relay a click or a close and report them. onError tries the next playlist
 * entry with this same listener, so index advances across attempts. The app is told of failure
 * only once the last entry has failed.
 */
package com.drateno.advert.helper;

import android.app.Activity;

import com.drateno.advert.ChannelCallback;
import com.drateno.advert.callback.InterstitialCallback;
import com.drateno.advert.entity.AdErrorCode;
import com.drateno.analytics.core.event.report.AdvertStatsReporter;
import com.drateno.util.common.Logger;

final class InterstitialShowListener implements ChannelCallback {

    private AdvertHelper helper;
    private Activity activity;
    private InterstitialCallback callback;

    /**
     * Starts at 0, so the channel shown first is taken to be playlist entry 0 and the first
     * fallback is entry 1.
     */
    private int index;
    private boolean enableReToken;

    InterstitialShowListener(AdvertHelper helper, Activity activity, InterstitialCallback callback) {
        this.helper = helper;
        this.activity = activity;
        this.callback = callback;
        this.index = 0;
        this.enableReToken = false;
    }

    @Override
    public final void onEvent(int event, String channelCode) {
        Logger.debug("Yodo1AdvertHelper, showInterstitialAd callback, event = " + event + ", advertCode = " + channelCode);
        switch (event) {
            case 4: // shown
                helper.lastInterstitialShowTime = System.currentTimeMillis();
                callback.onInterstitialShowSucceeded();
                Logger.info("Yodo1AdvertHelper, showInterstitialAd [" + channelCode + "]插屏广告展示成功");
                break;

            case 2: // clicked
                callback.onInterstitialClicked();
                AdvertStatsReporter.report("InterstitialAdShowResultChannel", channelCode, "click");
                break;

            case 0: // closed
                callback.onInterstitialClosed();
                AdvertStatsReporter.report("InterstitialAdShowResultChannel", channelCode, "close");
                AdvertStatsReporter.report("InterstitialAdShow", channelCode, "close");
                com.drateno.util.AdvertUtils.trackEvent("Ad_Monetized", channelCode, "close", "interstitial");
                break;

            default:
                break;
        }
    }

    @Override
    public final void onError(int errorCode, String errorMessage, String channelCode) {
        AdvertStatsReporter.report("InterstitialAdShowResultChannel", channelCode, "fail");
        // Example with two entries: a failure at index 0 shows entry 1; a failure there reaches
        // the else branch. With one entry, 0 < 0 fails and the app is told at once.
        if (index < helper.interstitialPlaylist.size() - 1) {
            index = index + 1;
            String nextCode = helper.interstitialPlaylist.get(index);
            Logger.debug("Yodo1AdvertHelper, nextCode = " + nextCode);
            AdvertStatsReporter.report("InterstitialAdShowChannel", nextCode, "");
            helper.showInterstitialByChannel(activity, nextCode, this);
        } else {
            Logger.debug("Yodo1AdvertHelper, 插屏广告展示失败 ...");
            // Only this path checks callback for null; onEvent calls it directly.
            if (callback != null) {
                callback.onInterstitialShowFailed(AdErrorCode.ADVERT_ERROR_LOADED_FAILED);
            }
        }
    }
}
