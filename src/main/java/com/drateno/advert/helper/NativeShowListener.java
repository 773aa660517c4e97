/*
 * Relays one native ad's events to the app's NativeCallback and falls back along
 * helper.nativePlaylist when a channel fails. Event 4 records the show time on the helper, and
 * events 2 and 0 relay a click or a close and report them. onError re-requests the next entry with
 * the same frame and this same listener, so index persists across attempts. The app hears of
 * failure only after the last entry fails.
 */
package com.drateno.advert.helper;

import android.app.Activity;

import com.drateno.advert.ChannelCallback;
import com.drateno.advert.callback.NativeCallback;
import com.drateno.advert.entity.AdErrorCode;
import com.drateno.analytics.core.event.report.AdvertStatsReporter;
import com.drateno.util.common.Logger;

final class NativeShowListener implements ChannelCallback{

    private AdvertHelper helper;
    private Activity activity;
    private NativeCallback callback;

    /**
     * The frame given at creation is reused unchanged for every fallback show, so each channel is
     * placed in the same rectangle.
     */
    private float frameLeft;
    private float frameTop;
    private float frameWidth;
    private float frameHeight;

    /**
     * Begins at 0, so entry 0 is taken to have been tried first; each failure before the end moves
     * it up by one.
     */
    private int index;
    private boolean enableReToken;

    NativeShowListener(AdvertHelper helper, Activity activity, NativeCallback callback, float frameLeft, float frameTop, float frameWidth, float frameHeight) {
        this.helper = helper;
        this.activity = activity;
        this.callback = callback;
        this.frameLeft = frameLeft;
        this.frameTop = frameTop;
        this.frameWidth = frameWidth;
        this.frameHeight = frameHeight;
        this.index = 0;
        this.enableReToken = false;
    }

    @Override
    public final void onEvent(int event, String channelCode) {
        Logger.debug("Yodo1AdvertHelper, showNativeByChannel callback, event = " + event + ", advertCode = " + channelCode);
        switch (event) {
            case 4: // shown
                helper.lastNativeShowTime = System.currentTimeMillis();
                callback.onNativeShow();
                Logger.info("Yodo1AdvertHelper, showNativeByChannel [" + channelCode + "]原生广告展示成功");
                break;

            case 2: // clicked
                callback.onNativeClicked();
                AdvertStatsReporter.report("NativeAdShowResultChannel", channelCode, "click");
                break;

            case 0: // closed
                callback.onNativeClosed();
                AdvertStatsReporter.report("NativeAdShowResultChannel", channelCode, "close");
                AdvertStatsReporter.report("NativeAdShow", channelCode, "close");
                break;

            default:
                break;
        }
    }

    @Override
    public final void onError(int errorCode, String errorMessage, String channelCode) {
        AdvertStatsReporter.report("NativeAdShowResultChannel", channelCode, "fail");
        // Example with three entries: failures at 0 and 1 show entries 1 and 2, and a failure at 2
        // goes to the else branch. An empty playlist gives size() - 1 of -1, so it also goes
        // straight there.
        if (index < this.helper.nativePlaylist.size() - 1) {
            index = index + 1;
            String nextCode = this.helper.nativePlaylist.get(index);
            Logger.debug("Yodo1AdvertHelper, showNativeByChannel error, nextCode = " + nextCode);
            AdvertStatsReporter.report("NativeAdShowChannel", nextCode, "");
            this.helper.showNativeByChannel(activity, nextCode, frameLeft, frameTop, frameWidth, frameHeight, this);
        } else {
            Logger.debug("Yodo1AdvertHelper, showNativeByChannel error, 原生广告展示失败 ...");
            if (callback != null) {
                callback.onNativeShowFailed(AdErrorCode.ADVERT_ERROR_LOADED_FAILED);
            }
        }
    }
}
