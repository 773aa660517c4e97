// Stand-in for the Bytedance ad SDK's splash: an "AD" placeholder that plays through once put on
// screen (time over; closed early, it is skipped).
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.view.View;

import standin.ads.AdStandIn;

public class TTSplashAd {
    private final View view;
    private AdInteractionListener listener;

    public interface AdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onAdSkip();

        void onAdTimeOver();
    }

    TTSplashAd(Context context) {
        view = AdStandIn.placeholder(context);
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            public void onViewAttachedToWindow(View v) {
                AdStandIn.play(v, new AdStandIn.Play() {
                    public void shown() {
                        listener.onAdShow(v, 0);
                    }

                    public void clicked() {
                        listener.onAdClicked(v, 0);
                    }

                    public void ended(boolean playedThrough) {
                        if (playedThrough) listener.onAdTimeOver();
                        else listener.onAdSkip();
                    }
                });
            }

            public void onViewDetachedFromWindow(View v) {
            }
        });
    }

    public View getSplashView() {
        return view;
    }

    public void setSplashInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }
}
