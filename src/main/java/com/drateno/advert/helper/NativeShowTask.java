/*
 * Runnable that, when run, asks the native manager to show an ad in the activity inside the given
 * frame, with a new NativeShowResultListener bound to this task. The manager, activity, helper and
 * listener are package-visible because that result listener reads them to forward events and to
 * reload the channel after a close or an error.
 */
package com.drateno.advert.helper;

import android.app.Activity;

import com.drateno.advert.ChannelCallback;
import com.drateno.advert.nativead.NativeAdvert;

final class NativeShowTask implements Runnable {

    final NativeAdvert nativeManager;
    final Activity activity;
    final AdvertHelper helper;

    private float frameLeft;
    private float frameTop;
    private float frameWidth;
    private float frameHeight;

    final ChannelCallback listener;

    NativeShowTask(AdvertHelper helper, NativeAdvert nativeManager, Activity activity, float frameLeft, float frameTop, float frameWidth, float frameHeight, ChannelCallback listener) {
        this.helper = helper;
        this.nativeManager = nativeManager;
        this.activity = activity;
        this.frameLeft = frameLeft;
        this.frameTop = frameTop;
        this.frameWidth = frameWidth;
        this.frameHeight = frameHeight;
        this.listener = listener;
    }

    @Override
    public final void run() {
        nativeManager.showNativeAdvert(activity, frameLeft, frameTop, frameWidth, frameHeight, new NativeShowResultListener(this));
    }
}
