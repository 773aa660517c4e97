/*
 * Drives banner rotation over helper.bannerPlaylist and relays banner events to the app's
 * BannerCallback. Event 6 records a show and notifies the app, event 2 relays a click, and event 0
 * relays a close and hides the banner. Event 4 hides the current banner and asks the helper to
 * show the next playlist entry with this same listener, so index and enableReToken carry over
 * between shows. onError walks forward through the playlist and, after at least one completed
 * switch, restarts once from the top before reporting failure.
 */
package com.drateno.advert.helper;

import android.app.Activity;

import com.drateno.advert.ChannelCallback;
import com.drateno.advert.callback.BannerCallback;
import com.drateno.advert.entity.AdErrorCode;
import com.drateno.advert.entity.AdvertType;
import com.drateno.analytics.core.event.report.AdvertStatsReporter;
import com.drateno.util.common.Logger;

final class BannerLoopListener implements ChannelCallback{

    private AdvertHelper helper;
    private BannerCallback callback;
    private Activity activity;
    /**
     * Milliseconds passed to every showBannerByChannel call, so each banner in the loop gets the
     * same display time.
     */
    private long switchInterval;

    /**
     * Playlist position of the channel being tried; starts at 0, so the first failure moves to
     * entry 1.
     */
    private int index;
    private long lastShowTime;
    /**
     * Set true by a timed switch; it lets onError restart once from entry 0 when the last entry
     * fails, and that restart clears it.
     */
    private boolean enableReToken;

    BannerLoopListener(AdvertHelper helper, BannerCallback callback, Activity activity, long switchInterval) {
        this.helper = helper;
        this.callback = callback;
        this.activity = activity;
        this.switchInterval = switchInterval;
        this.index = 0;
        this.lastShowTime = 0;
        this.enableReToken = false;
    }

    @Override
    public final void onEvent(int event, String channelCode) {
        String nextChannelCode;
        Logger.debug("Yodo1AdvertHelper, showBannerAdByChannel, eventCode = " + event + ", advertCode = " + channelCode);
        switch (event) {
            case 6: // shown
                AdvertStatsReporter.report("BannerAdShowChannel", channelCode, "success");
                AdvertStatsReporter.report("BannerAdShow", channelCode, "success");
                lastShowTime = System.currentTimeMillis();
                Logger.debug("Yodo1AdvertHelper，Time1 == " + lastShowTime + "   " + channelCode);
                callback.onBannerShow();
                Logger.info("Yodo1AdvertHelper, showBannerAdByChannel " + channelCode + "   Banner广告展示成功");
                return;

            case 2: // clicked
                AdvertStatsReporter.report("BannerAdClickChannel", channelCode, "");
                callback.onBannerClicked();
                return;

            case 4: // switch interval elapsed, show the next banner in the playlist
                // A hidden banner ends the loop here: no next channel is requested, so no further
                // switch is scheduled.
                if (helper.bannerHidden) {
                    Logger.debug("Yodo1AdvertHelper, Banner广告隐藏或者关闭  中止循环");
                    break;
                }

                enableReToken = true;
                Logger.debug("Yodo1AdvertHelper，Time2 == " + System.currentTimeMillis() + "   " + channelCode);
                Logger.debug("Yodo1AdvertHelper，Time3 == " + (System.currentTimeMillis() - lastShowTime) + "   " + channelCode);
                Logger.debug("Yodo1AdvertHelper，Banner正常播放  advertCode == " + channelCode);
                // Wraps around: with a playlist of 3, index goes 0, 1, 2, then back to 0. An empty
                // playlist would make get(0) throw. Each show re-sorts the playlist, so the walk goes on
                // from where the channel just shown stands now.
                index = helper.bannerPlaylist.indexOf(channelCode.toLowerCase());
                // If the lowercased code is not in the playlist, indexOf gives -1 and entry 0 is
                // picked; with a single-entry playlist, 0 < 0 fails and the same channel is shown
                // again.
                if (index < helper.bannerPlaylist.size() - 1) {
                    index = index + 1;
                    nextChannelCode = helper.bannerPlaylist.get(index);
                    Logger.debug("Yodo1AdvertHelper, Banner正常播放,播放下一顺位的广告  nextCode = " + nextChannelCode);
                } else {
                    index = 0;
                    nextChannelCode = helper.bannerPlaylist.get(index);
                    Logger.debug("Yodo1AdvertHelper, Banner正常播放, 全部播放完毕, 重新开始播 nextCode = " + nextChannelCode);
                }

                helper.hideBanner(activity);
                helper.showBannerByChannel(activity, nextChannelCode, switchInterval, this);
                break;

            case 0: // closed
                callback.onBannerClosed();
                helper.hideBanner(activity);
                break;

            default:
                break;
        }
    }

    @Override
    public final void onError(int errorCode, String errorMessage, String channelCode) {
        String nextChannelCode;
        AdvertStatsReporter.report("BannerAdShowChannel", channelCode, "fail");
        ErrorCollector.getInstance().reportError(activity, channelCode, errorCode, 0, errorMessage, AdvertType.Banner);
        // Example with three entries: a failure at index 0 tries entry 1, a failure there tries
        // entry 2, and a failure at 2 falls to the else branch. index holds whatever the last
        // switch or failure left; it is not re-read from channelCode.
        if (index < helper.bannerPlaylist.size() - 1) {
            index = index + 1;
            nextChannelCode = helper.bannerPlaylist.get(index);
            Logger.debug("Yodo1AdvertHelper, showBannerAdByChannel 播放异常  nextCode = " + nextChannelCode);
            helper.showBannerByChannel(activity, nextChannelCode, switchInterval, this);
        } else {
            Logger.info("Yodo1AdvertHelper, showBannerAdByChannel 播放异常  banner展示失败 ...");
            // Without a prior switch the app gets onBannerShowFailed at once; after one, the loop
            // restarts from entry 0, and running to the end again with no switch in between
            // reports failure.
            if (enableReToken) {
                enableReToken = false;
                index = 0;
                nextChannelCode = helper.bannerPlaylist.get(index);
                helper.hideBanner(activity);
                Logger.debug("Yodo1AdvertHelper, showBannerAdByChannel 播放异常  重头开始播 ");
                helper.showBannerByChannel(activity, nextChannelCode, switchInterval, this);
                return;
            }
            callback.onBannerShowFailed(AdErrorCode.ADVERT_ERROR_LOADED_FAILED);
        }

    }
}
