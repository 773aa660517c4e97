// Stand-in for the Uniplay ad SDK's splash: puts an "AD" placeholder in the container, filled when it
// names a slot, and plays it through.
package com.uniplay.adsdk;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import standin.ads.AdStandIn;

public class SplashAdView {

    public SplashAdView(Activity activity, FrameLayout container, String splashId, SplashAdListener listener) {
        AdStandIn.answer(() -> {
            if (AdStandIn.noFill("uniplay", splashId)) {
                listener.onSplashAdFailed("no ad for " + splashId);
                return;
            }
            View view = AdStandIn.placeholder(activity);
            container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            AdStandIn.play(view, new AdStandIn.Play() {
                public void shown() {
                    listener.onSplashAdShow();
                }

                public void clicked() {
                    listener.onSplashAdClick();
                }

                public void ended(boolean playedThrough) {
                    container.removeView(view);
                    listener.onSplashAdDismiss();
                }
            });
        });
    }
}
