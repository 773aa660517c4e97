// Stand-in for the Uniplay ad SDK's interstitial: loads when it names a slot, shows the "AD"
// placeholder until it has played through.
package com.uniplay.adsdk;

import android.app.Activity;
import android.content.Context;

import standin.ads.AdStandIn;

public class InterstitialAd {
    private final String slotId;
    private InterstitialAdListener listener;
    private boolean ready;

    public InterstitialAd(Context context, String slotId) {
        this.slotId = slotId;
    }

    public void setInterstitialAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadInterstitialAd() {
        AdStandIn.answer(() -> {
            ready = !AdStandIn.noFill("uniplay", slotId);
            if (ready) listener.onInterstitialAdReady();
            else listener.onInterstitialAdFailed("no ad for " + slotId);
        });
    }

    public boolean isInterstitialAdReady() {
        return ready;
    }

    public void showInterstitialAd(Activity activity) {
        if (!ready) return;
        ready = false;
        AdStandIn.show(activity, new AdStandIn.Play() {
            public void shown() {
                listener.onInterstitialAdShow();
            }

            public void clicked() {
                listener.onInterstitialAdClick();
            }

            public void ended(boolean playedThrough) {
                listener.onInterstitialAdClose();
            }
        });
    }
}
