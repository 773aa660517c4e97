/*
 * Relays one channel's video events and errors to the caller's callback held by the show task,
 * then acts on the helper. Event 5 (finished) calls showEnd, and event 0 (closed) reloads the same
 * channel's video. An error is forwarded and also triggers a reload, so the channel reloads after
 * either a close or a failure.
 */
package com.drateno.advert.helper;

import com.drateno.advert.ChannelCallback;
import com.drateno.advert.entity.AdvertType;
import com.drateno.util.common.Logger;

final class ShowVideoChannelCallback implements ChannelCallback {

    private ShowVideoByChannelRunnable showTask;

    ShowVideoChannelCallback(ShowVideoByChannelRunnable task) {
        showTask = task;
    }

    @Override
    public final void onEvent(int event, String channelName) {
        Logger.debug("Yodo1AdvertHelper, showVideoAdByChannel callback, event = " + event + ", advertCode = " + channelName);
        // Forwarding comes first, so the caller sees each event before showEnd or the reload
        // starts.
        showTask.callback.onEvent(event, channelName);
        if ( event == 5) { // 播放完成
            showTask.helper.showEnd(AdvertType.Video, channelName);
        } else if (event == 0) { // 关闭
            showTask.helper.reloadVideo(showTask.videoAdvert, showTask.activity, channelName);
        }
    }

    @Override
    public final void onError(int errorCode, String message, String channelName) {
        Logger.info("Yodo1AdvertHelper, showVideoAdByChannel " + channelName + "的视频广告展示失败, 错误原因可能为: " + message + ", errorCode = " + errorCode);
        showTask.callback.onError(errorCode, message, channelName);
        showTask.helper.reloadVideo(showTask.videoAdvert, showTask.activity, channelName);
    }
}
