/*
 * Callback given to the splash manager by SplashShowTask that forwards every event and error to
 * the task's listener unchanged, including the channel's own error code, and adds only a log line.
 * Unlike the banner and native wrappers, it filters no event codes.
 */
package com.drateno.advert.helper;

import com.drateno.advert.ChannelCallback;
import com.drateno.util.common.Logger;

final class SplashShowResultListener implements ChannelCallback {
    private SplashShowTask task;

    SplashShowResultListener(SplashShowTask task) {
        this.task = task;
    }

    @Override
    public final void onEvent(int event, String channelCode) {
        Logger.debug("Yodo1AdvertHelper, showSplashAdvert callback, event = " + event + ", advertCode = " + channelCode);
        task.listener.onEvent(event, channelCode);
    }

    @Override
    public final void onError(int errorCode, String errorMessage, String channelCode) {
        Logger.info("Yodo1AdvertHelper, showSplashAdvert error, [" + channelCode + "]闪屏广告展示失败, 错误原因可能为: " + errorMessage + ", errorCode = " + errorCode);
        task.listener.onError(errorCode, errorMessage, channelCode);
    }
}
