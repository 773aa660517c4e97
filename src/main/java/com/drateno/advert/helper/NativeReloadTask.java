/*
 * When run, asks the native manager to reload for the activity, passing a NativeReloadListener
 * bound to this task so that failure reports can reach the same activity.
 */
package com.drateno.advert.helper;

import android.app.Activity;

import com.drateno.advert.nativead.NativeAdvert;

/**
 * Runnable that reloads one native channel.
 */
final class NativeReloadTask implements Runnable {

    private AdvertHelper helper;
    private NativeAdvert nativeManager;
    final Activity activity;

    NativeReloadTask(AdvertHelper helper, NativeAdvert nativeManager, Activity activity) {
        this.helper = helper;
        this.nativeManager = nativeManager;
        this.activity = activity;
    }

    @Override
    public final void run() {
        nativeManager.reloadNativeAdvert(activity, new NativeReloadListener(this));
    }
}
