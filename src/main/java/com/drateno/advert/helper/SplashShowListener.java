/*
 * Relays splash events to the app's SplashCallback, counts successful shows in preferences, and
 * falls back along helper.splashPlaylist on failure. onError reports to ErrorCollector, then tries
 * the next entry with this same listener so index persists. Only after the last entry fails does
 * it call onSplashShowFailed.
 */
package com.drateno.advert.helper;

import android.app.Activity;

import com.drateno.advert.ChannelCallback;
import com.drateno.advert.callback.SplashCallback;
import com.drateno.advert.entity.AdErrorCode;
import com.drateno.advert.entity.AdvertType;
import com.drateno.util.common.AdvertPrefs;
import com.drateno.util.common.Logger;

final class SplashShowListener implements ChannelCallback {

    private AdvertHelper helper;
    private SplashCallback callback;
    private Activity activity;
    private int index;

    SplashShowListener(AdvertHelper helper, SplashCallback callback, Activity activity) {
        this.helper = helper;
        this.callback = callback;
        this.activity = activity;
        this.index = 0;
    }

    @Override
    public final void onEvent(int event, String channelCode) {
        switch (event) {
            case 4: // shown
                callback.onSplashShow();
                Logger.debug("Yodo1AdvertHelper, showSplashAdByChannel callback, " + channelCode + " 插屏广告展示成功");
                // The per-channel count is keyed by the lowercased code, so codes that differ only
                // in case share one counter; a stored 2 becomes 3.
                int channelShowSuccess = AdvertPrefs.getInt(activity, channelCode.toLowerCase());
                AdvertPrefs.putInt(activity, channelCode.toLowerCase(), channelShowSuccess+1);
                // The total written is helper.splashShowAllTimes plus one, read from the helper
                // rather than from preferences.
                AdvertPrefs.putInt(activity, "Platform_SplashAdShowAllTimes", helper.splashShowAllTimes+1);
                break;

            case 2: // clicked
                callback.onSplashClicked();
                break;

            case 0: // closed
                callback.onSplashClosed();
                break;

            default:
                break;
        }
    }

    @Override
    public final void onError(int errorCode, String errorMessage, String channelCode) {
        ErrorCollector.getInstance().reportError(activity, channelCode, errorCode, 0, errorMessage, AdvertType.Splash);
        // Example with two entries: a failure at 0 shows entry 1, and a failure there calls
        // onSplashShowFailed.
        if (index < helper.splashPlaylist.size() - 1) {
            index = index + 1;
            String nextCode = helper.splashPlaylist.get(index);
            Logger.debug("Yodo1AdvertHelper, showSplashAdByChannel error, 播放异常  nextCode = " + nextCode);
            helper.showSplashByChannel(activity, nextCode, this);
        } else {
            Logger.info("Yodo1AdvertHelper, showSplashAdByChannel error, Splash展示失败 ...");
            callback.onSplashShowFailed(AdErrorCode.ADVERT_ERROR_LOADED_FAILED);
        }
    }
}
