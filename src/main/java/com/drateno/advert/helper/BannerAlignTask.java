/*
 * Runnable that, when run, calls setBannerAlign on the banner manager with the activity and
 * gravity it was built with, so the alignment can be posted to another thread.
 */
package com.drateno.advert.helper;

import android.app.Activity;

import com.drateno.advert.banner.BannerAdvert;

final class BannerAlignTask implements Runnable {

    private AdvertHelper helper;
    private BannerAdvert bannerManager;
    private Activity activity;
    private int gravity;

    BannerAlignTask(AdvertHelper helper, BannerAdvert bannerManager, Activity activity, int gravity) {
        this.helper = helper;
        this.bannerManager = bannerManager;
        this.activity = activity;
        this.gravity = gravity;
    }

    @Override
    public final void run() {
        bannerManager.setBannerAlign(activity, gravity);
    }
}
