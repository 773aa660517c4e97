/*
 * Runnable that, when run, asks the held interstitial advert to reload for the held activity,
 * passing it a new ReloadInterstitialCallback built around this task.
 */
package com.drateno.advert.helper;

import android.app.Activity;

import com.drateno.advert.interstitial.InterstitialAdvert;

final class ReloadInterstitialTask implements Runnable {
    private AdvertHelper owner;
    private InterstitialAdvert interstitialAdvert;
    final Activity activity;

    ReloadInterstitialTask(AdvertHelper owner, InterstitialAdvert interstitialAdvert, Activity activity) {
        this.owner = owner;
        this.interstitialAdvert = interstitialAdvert;
        this.activity = activity;
    }

    @Override
    public final void run() {
        // Each run creates a fresh callback holding this task.
        this.interstitialAdvert.reloadInterstitialAdvert(this.activity, new ReloadInterstitialCallback(this));
    }
}
