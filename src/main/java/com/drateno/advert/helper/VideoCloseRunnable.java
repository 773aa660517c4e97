/*
 * Runs 500 ms after a video close event and reports the outcome once. It calls onVideoClosed(true)
 * and sends finish stats when videoFinished is set; otherwise it calls onVideoClosed(false) and
 * sends close stats.
 */
package com.drateno.advert.helper;

import com.drateno.analytics.core.event.report.AdvertStatsReporter;
import com.drateno.util.common.Logger;

final class VideoCloseRunnable implements Runnable {

    private VideoShowCallback videoShow;

    private String advertCode;


    VideoCloseRunnable(VideoShowCallback videoShow, String advertCode) {
        this.videoShow = videoShow;
        this.advertCode = advertCode;
    }

    @Override
    public final void run() {
        // Read when the runnable runs, not when it was posted, so a finish that arrives within the
        // delay still counts: close at 0 ms, finish at 100 ms, run at 500 ms gives true.
        if (videoShow.videoFinished) {
            videoShow.videoCallback.onVideoClosed(true);
            Logger.debug("Yodo1AdvertHelper video  统计  finish ");
            Logger.info("Yodo1AdvertHelper, " + advertCode + "   广告播放完成");
            AdvertStatsReporter.report("VideoAdShowResultChannel", advertCode, "finish");
            AdvertStatsReporter.report("VideoAdShow", advertCode, "finish");

            // The same outcome is also tracked as Ad_Monetized with the channel and the video
            // type.
            com.drateno.util.AdvertUtils.trackEvent("Ad_Monetized", advertCode, "finish", "video");
        } else {
            videoShow.videoCallback.onVideoClosed(false);
            Logger.debug("Yodo1AdvertHelper video  统计  close ");
            Logger.info("Yodo1AdvertHelper, " + advertCode + "   广告关闭  播放未完成");
            AdvertStatsReporter.report("VideoAdShowResultChannel", advertCode, "close");
            AdvertStatsReporter.report("VideoAdShow", advertCode, "close");
            com.drateno.util.AdvertUtils.trackEvent("Ad_Monetized", advertCode, "close", "video");
        }
    }


}
