/*
 * Defers the show of one channel's video. When run, it asks the VideoAdvert to show on the stored
 * activity with a ShowVideoChannelCallback. The package-visible helper, videoAdvert, activity and
 * callback fields are what that callback reads to forward events and to ask the helper for a
 * reload.
 */
package com.drateno.advert.helper;

import android.app.Activity;

import com.drateno.advert.ChannelCallback;
import com.drateno.advert.video.VideoAdvert;
import com.drateno.util.common.Logger;

final class ShowVideoByChannelRunnable implements Runnable {

    final AdvertHelper helper;
    /**
     * Used only in the log line.
     */
    private String advertCode;
    final VideoAdvert videoAdvert;
    final Activity activity;
    final ChannelCallback callback;

    ShowVideoByChannelRunnable(AdvertHelper helper, String advertCode, VideoAdvert videoAdvert, Activity activity, ChannelCallback callback) {
        this.helper = helper;
        this.advertCode = advertCode;
        this.videoAdvert = videoAdvert;
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public final void run() {
        Logger.debug("Yodo1AdvertHelper, showVideoAdByChannel showVideoAdvert: " + advertCode);
        videoAdvert.showVideoAdvert(activity, new ShowVideoChannelCallback(this));
    }

}
