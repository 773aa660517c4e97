/*
 * Result callback for a video reload started by ReloadVideoRunnable. Success is reported to stats
 * and logged. Failure is reported to stats, logged, and passed to ErrorCollector with both the SDK
 * error code and the channel's own error code, tagged as a Video error.
 */
package com.drateno.advert.helper;

import com.drateno.advert.ReloadAdCallback;
import com.drateno.advert.entity.AdvertType;
import com.drateno.analytics.core.event.report.AdvertStatsReporter;
import com.drateno.util.common.Logger;

final class VideoReloadListener implements ReloadAdCallback {
    private ReloadVideoRunnable task;

    VideoReloadListener(ReloadVideoRunnable task) {
        this.task = task;
    }

    @Override
    public final void onReloadSuccess(String channelCode) {
        AdvertStatsReporter.report("VideoAdReloadResultChannel", channelCode, "success");
        Logger.debug("Yodo1AdvertHelper, reloadVideoAdvert 预加载完毕,  advertCode = " + channelCode);
    }

    @Override
    public final void onReloadFailed(int errorCode, int channelErrorCode, String errorMessage, String channelCode) {
        AdvertStatsReporter.report("VideoAdReloadResultChannel", channelCode, "fail");
        Logger.debug("Yodo1AdvertHelper, reloadVideoAdvert 预加载失败, advertCode = " + channelCode);
        // Uses the activity held by the task at the time of the failure.
        ErrorCollector.getInstance().reportError(task.activity, channelCode, errorCode, channelErrorCode, errorMessage, AdvertType.Video);
    }
}
