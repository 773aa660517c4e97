/*
 * Runnable that, when run, asks the banner manager to show a banner in the activity with a new
 * BannerShowResultListener bound to this task. That listener reads helper, switchInterval and
 * listener from here, which is why those fields are package-visible.
 */
package com.drateno.advert.helper;

import android.app.Activity;

import com.drateno.advert.ChannelCallback;
import com.drateno.advert.banner.BannerAdvert;

final class BannerShowTask implements Runnable {

    final AdvertHelper helper;
    private BannerAdvert bannerManager;
    private Activity activity;
    final long switchInterval;
    final ChannelCallback listener;

    BannerShowTask(AdvertHelper helper, BannerAdvert bannerManager, Activity activity, ChannelCallback listener, long switchInterval) {
        this.helper = helper;
        this.bannerManager = bannerManager;
        this.activity = activity;
        this.listener = listener;
        this.switchInterval = switchInterval;
    }

    @Override
    public final void run() {
        bannerManager.showBanner(activity, new BannerShowResultListener(this));
    }
}
