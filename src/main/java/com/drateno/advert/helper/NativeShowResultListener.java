/*
 * Callback handed to the native manager by NativeShowTask that forwards events 4, 2 and 0
 * unchanged to the task's listener. On close it also marks the show ended and starts a reload of
 * the same channel through the same manager and activity. On error it forwards with error code 2
 * and likewise starts a reload, so a channel is reloaded after each close or failure.
 */
package com.drateno.advert.helper;

import com.drateno.advert.ChannelCallback;
import com.drateno.advert.entity.AdvertType;
import com.drateno.util.common.Logger;

final class NativeShowResultListener implements ChannelCallback {
    private NativeShowTask task;

    NativeShowResultListener(NativeShowTask task) {
        this.task = task;
    }

    @Override
    public final void onEvent(int event, String channelCode) {
        Logger.debug("Yodo1AdvertHelper, showNativeAdvert callback, event = " + event);
        switch (event) {
            case 4:
                task.listener.onEvent(4, channelCode);
                break;

            case 2:
                task.listener.onEvent(2, channelCode);
                break;

            case 0:
                task.listener.onEvent(0, channelCode);
                task.helper.showEnd(AdvertType.Native, channelCode);
                task.helper.reloadNative(task.nativeManager, task.activity, channelCode);
                break;

            default:
                break;
        }
    }

    @Override
    public final void onError(int errorCode, String errorMessage, String channelCode) {
        Logger.error("Yodo1AdvertHelper, showNativeAdvert [" + channelCode + "]原生广告展示失败, 错误原因可能为: errorMsg: " + errorMessage + ", errorCode = " + errorCode);
        task.listener.onError(2, errorMessage, channelCode);
        task.helper.reloadNative(task.nativeManager, task.activity, channelCode);
    }
}
