/*
 * Drives one video show across the helper's videoPlaylist, turning channel events into
 * VideoCallback calls and moving to the next channel on error. A close is not reported directly:
 * it posts a VideoCloseRunnable that reads videoFinished 500 ms later. The caller gets
 * onVideoShowFailed only after the last channel in the list fails.
 */
package com.drateno.advert.helper;

import android.app.Activity;
import android.os.Handler;

import com.drateno.advert.ChannelCallback;
import com.drateno.advert.callback.VideoCallback;
import com.drateno.advert.entity.AdErrorCode;
import com.drateno.analytics.core.event.report.AdvertStatsReporter;
import com.drateno.util.common.Logger;

final class VideoShowCallback implements ChannelCallback {

    /**
     * 宿主对象
     */
    final AdvertHelper helper;

    /**
     * 跳转宿主对象
     */
    final Activity activity;

    /**
     * 广告播放回调
     */
    final VideoCallback videoCallback;

    /**
     * 当前广告平台
     */
    private int adapterIndex;

    /**
     * 记录广告是否播放完成
     */
    boolean videoFinished;

    VideoShowCallback(AdvertHelper host, Activity activity, VideoCallback callback) {
        this.helper = host;
        this.activity = activity;
        this.videoCallback = callback;
        // The show request starts at index 0, so onError moves on to index 1 next.
        adapterIndex = 0;
        videoFinished = false;
    }



    @Override
    public final void onEvent(int event, String channelName) {
        Logger.debug("Yodo1AdvertHelper, showVideoAd callback, event = " + event + ", advertCode = " + channelName);

        switch (event) {
            case 4: // 展示

                videoCallback.onVideoShow();
                Logger.info("Yodo1AdvertHelper, showVideoAd " + channelName + "   视频广告展示成功");
                break;

            case 2: // 点击
                AdvertStatsReporter.report("VideoAdShowResultChannel", channelName, "click");
                videoCallback.onVideoClicked();

                break;

            case 0: // 关闭
                Logger.debug("Video  ad  close ");

                // The delay lets a finish event that comes after the close still set videoFinished
                // before it is read.
                Handler handler = new Handler();
                Runnable runnable = new VideoCloseRunnable(this, channelName);
                handler.postDelayed(runnable , 500);
                break;
            case 5: // 播放完成
                // No stat is sent here; the finish is reported when the close runnable runs.
                videoFinished = true;
                Logger.debug("Video  ad  finish ");
                break;
            default:
                break;
        }
    }

    @Override
    public final void onError(int errorCode, String message, String channelName) {
        AdvertStatsReporter.report("VideoAdShowResultChannel", channelName, "fail");

        // Example: with playlist [A, B, C] and index 0, an error on A shows B (index 1) and an
        // error on B shows C (index 2); an error on C fails 2 < 2 and the caller gets
        // onVideoShowFailed.
        if (adapterIndex < helper.videoPlaylist.size()-1) {
            String nextCode = helper.videoPlaylist.get(++adapterIndex);
            Logger.debug("Yodo1AdvertHelper, nextCode : " + nextCode);
            // Passing this keeps one adapterIndex and videoFinished across fallbacks, and later
            // channels report their events here.
            helper.showVideoByChannel(activity, nextCode, this);

        } else {
            Logger.info("Yodo1AdvertHelper, 视频广告展示失败 ...");

            if (null != videoCallback) {
                videoCallback.onVideoShowFailed(AdErrorCode.ADVERT_ERROR_LOADED_FAILED);
            }
        }
    }

}
