/*
 * Runnable posted by BannerShowResultListener that, after switchInterval ms, delivers event 4 with
 * the shown channel code to its task's listener.
 */
package com.drateno.advert.helper;

final class DelayedBannerSwitch implements Runnable {

    private BannerShowResultListener listener;
    private String channelCode;

    DelayedBannerSwitch(BannerShowResultListener listener, String channelCode) {
        this.listener = listener;
        this.channelCode = channelCode;
    }

    @Override
    public final void run() {
        listener.task.listener.onEvent(4, channelCode);
    }
}
