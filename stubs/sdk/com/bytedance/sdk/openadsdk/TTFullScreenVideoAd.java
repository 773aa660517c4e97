// Stand-in for the Bytedance ad SDK's full-screen video: shows the "AD" placeholder until it has played through.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;

import standin.ads.AdStandIn;

public class TTFullScreenVideoAd {

    public interface FullScreenVideoAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onSkippedVideo();
    }

    private FullScreenVideoAdInteractionListener listener;

    TTFullScreenVideoAd() {
    }

    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showFullScreenVideoAd(Activity activity) {
        AdStandIn.show(activity, new AdStandIn.Play() {
            public void shown() {
                if (listener != null) listener.onAdShow();
            }

            public void clicked() {
                if (listener != null) listener.onAdVideoBarClick();
            }

            public void ended(boolean playedThrough) {
                if (listener == null) return;
                if (playedThrough) listener.onVideoComplete();
                else listener.onSkippedVideo();
                listener.onAdClose();
            }
        });
    }
}
