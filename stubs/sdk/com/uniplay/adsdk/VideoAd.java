// Stand-in for the Uniplay ad SDK's video (one per app): loads when it names a slot, shows the "AD"
// placeholder, completes when it has played through.
package com.uniplay.adsdk;

import android.app.Activity;
import android.content.Context;

import standin.ads.AdStandIn;

public class VideoAd {
    private static final VideoAd INSTANCE = new VideoAd();

    private Context context;
    private String slotId;
    private VideoAdListener listener;
    private boolean ready;

    public static VideoAd getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String slotId, VideoAdListener listener) {
        this.context = context;
        this.slotId = slotId;
        this.listener = listener;
        ready = false;
    }

    public void loadVideoAd() {
        AdStandIn.answer(() -> {
            ready = !AdStandIn.noFill("uniplay", slotId);
            if (ready) listener.onVideoAdReady();
            else listener.onVideoAdFailed("no ad for " + slotId);
        });
    }

    public boolean isVideoReady() {
        return ready;
    }

    public void playVideoAd() {
        if (!ready) return;
        ready = false;
        AdStandIn.show((Activity) context, new AdStandIn.Play() {
            public void shown() {
                listener.onVideoAdStart();
            }

            public void clicked() {
            }

            public void ended(boolean playedThrough) {
                if (playedThrough) {
                    listener.onVideoAdProgress((int) AdStandIn.PLAY_MILLIS, (int) AdStandIn.PLAY_MILLIS);
                    listener.onVideoAdComplete();
                }
                listener.onVideoAdClose();
            }
        });
    }
}
