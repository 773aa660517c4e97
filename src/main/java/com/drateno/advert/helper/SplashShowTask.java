/*
 * Runnable that, when run, asks the splash manager to show a splash ad in the activity with a new
 * SplashShowResultListener, which passes results to the listener stored here; each run builds its
 * own result listener.
 */
package com.drateno.advert.helper;

import android.app.Activity;

import com.drateno.advert.ChannelCallback;
import com.drateno.advert.splash.SplashAdvert;

final class SplashShowTask implements Runnable {

    private AdvertHelper helper;
    private SplashAdvert splashManager;
    private Activity activity;
    final ChannelCallback listener;

    SplashShowTask(AdvertHelper helper, SplashAdvert splashManager, Activity activity, ChannelCallback listener) {
        this.helper = helper;
        this.splashManager = splashManager;
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public final void run() {
        splashManager.showSplashAdvert(activity, new SplashShowResultListener(this));
    }
}
