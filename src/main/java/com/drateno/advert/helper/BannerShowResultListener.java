/*
 * Wraps a BannerShowTask's listener as the callback given to the banner manager. Channel events 0
 * and 2 pass through unchanged. Channel event 4 marks the show ended with the helper and reaches
 * the listener as event 6. It then reaches the listener again as event 4 after switchInterval ms,
 * through DelayedBannerSwitch. Errors pass on with error code 0 in place of the channel's code.
 */
package com.drateno.advert.helper;

import android.os.Handler;

import com.drateno.advert.ChannelCallback;
import com.drateno.advert.entity.AdvertType;
import com.drateno.util.common.Logger;

final class BannerShowResultListener implements ChannelCallback {
    final BannerShowTask task;

    BannerShowResultListener(BannerShowTask task) {
        this.task = task;
    }

    @Override
    public final void onEvent(int event, String channelCode) {
        Logger.debug("Yodo1AdvertHelper, showBannerAdByChannel callback, eventCode = " + event + ", advertCode = " + channelCode);
        switch (event) {
            case 0:
                task.listener.onEvent(0, channelCode);
                break;

            case 2:
                task.listener.onEvent(2, channelCode);
                break;

            case 4:
                // report the banner as shown and schedule the switch to the next one
                task.helper.showEnd(AdvertType.Banner, channelCode);
                task.listener.onEvent(6, channelCode);
                Logger.debug("Yodo1AdvertHelper, showBannerAdByChannel 切换时间 = " + task.switchInterval);
                // new Handler() binds to the Looper of the thread running this callback, so the
                // delayed switch runs on that thread.
                new Handler().postDelayed(new DelayedBannerSwitch(this, channelCode), task.switchInterval);
                break;

            default:
                break;
        }
    }

    @Override
    public final void onError(int errorCode, String errorMessage, String channelCode) {
        Logger.info("Yodo1AdvertHelper, showBannerAdByChannel [" + channelCode + "] Banner广告展示失败, 错误原因可能为: " + errorMessage + ", errorCode = " + errorCode);
        task.listener.onError(0, errorMessage, channelCode);
    }
}
