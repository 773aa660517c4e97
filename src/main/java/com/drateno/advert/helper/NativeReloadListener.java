/*
 * Result callback for one native reload started by NativeReloadTask. Success is only reported to
 * stats and the log. Failure is also passed to ErrorCollector with both the SDK error code and the
 * channel's own error code, using the activity of the task that started the reload.
 */
package com.drateno.advert.helper;

import com.drateno.advert.ReloadAdCallback;
import com.drateno.advert.entity.AdvertType;
import com.drateno.analytics.core.event.report.AdvertStatsReporter;
import com.drateno.util.common.Logger;

final class NativeReloadListener implements ReloadAdCallback {
    private NativeReloadTask task;

    NativeReloadListener(NativeReloadTask task) {
        this.task = task;
    }

    @Override
    public final void onReloadSuccess(String channelCode) {
        AdvertStatsReporter.report("NativeAdReloadResultChannel", channelCode, "success");
        Logger.debug("Yodo1AdvertHelper, reloadNativeAdvert 预加载完毕, callback,  advertCode = " + channelCode);
    }

    @Override
    public final void onReloadFailed(int errorCode, int channelErrorCode, String errorMessage, String channelCode) {
        AdvertStatsReporter.report("NativeAdReloadResultChannel", channelCode, "fail");
        Logger.debug("Yodo1AdvertHelper, reloadNativeAdvert 预加载失败, callback, advertCode = " + channelCode + ", errorCode = " + errorCode);
        ErrorCollector.getInstance().reportError(this.task.activity, channelCode, errorCode, channelErrorCode, errorMessage, AdvertType.Native);
    }
}
