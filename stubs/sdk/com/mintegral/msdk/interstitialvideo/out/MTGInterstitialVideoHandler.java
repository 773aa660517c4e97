// Stand-in for the Mintegral ad SDK's interstitial video: loads when it names a unit, shows the
// "AD" placeholder until it has played through.
package com.mintegral.msdk.interstitialvideo.out;

import android.app.Activity;
import android.content.Context;

import standin.ads.AdStandIn;

public class MTGInterstitialVideoHandler {
    private final Context context;
    private final String unitId;
    private InterstitialVideoListener listener;
    private boolean ready;

    public MTGInterstitialVideoHandler(Context context, String unitId) {
        this.context = context;
        this.unitId = unitId;
    }

    public void setInterstitialVideoListener(InterstitialVideoListener listener) {
        this.listener = listener;
    }

    public void load() {
        AdStandIn.answer(() -> {
            ready = !AdStandIn.noFill("mintegral", unitId);
            if (!ready) {
                listener.onVideoLoadFail("no ad for " + unitId);
                return;
            }
            listener.onLoadSuccess(unitId);
            listener.onVideoLoadSuccess(unitId);
        });
    }

    public void show() {
        if (!ready) {
            listener.onShowFail("no video loaded");
            return;
        }
        ready = false;
        AdStandIn.show((Activity) context, new AdStandIn.Play() {
            public void shown() {
                listener.onAdShow();
            }

            public void clicked() {
                listener.onVideoAdClicked(unitId);
            }

            public void ended(boolean playedThrough) {
                if (playedThrough) {
                    listener.onVideoComplete(unitId);
                    listener.onEndcardShow(unitId);
                }
                listener.onAdClose(playedThrough);
            }
        });
    }
}
