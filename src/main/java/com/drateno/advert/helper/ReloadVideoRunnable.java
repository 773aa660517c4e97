/*
 * Defers the reload of one video channel. When run, it asks the VideoAdvert to reload on the
 * stored activity and passes in a VideoReloadListener built around this runnable.
 */
package com.drateno.advert.helper;

import android.app.Activity;

import com.drateno.advert.video.VideoAdvert;

final class ReloadVideoRunnable implements Runnable {
    private AdvertHelper helper;
    private VideoAdvert videoAdvert;
    final Activity activity;

    ReloadVideoRunnable(AdvertHelper helper, VideoAdvert videoAdvert, Activity activity) {
        this.helper = helper;
        this.videoAdvert = videoAdvert;
        this.activity = activity;
    }

    @Override
    public final void run() {
        videoAdvert.reloadVideoAdvert(activity, new VideoReloadListener(this));
    }
}
