// Stand-in for the GDT ad SDK's splash: puts an "AD" placeholder in the container, filled when it
// names an app and a slot, and plays it through.
package com.qq.e.ads.splash;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.qq.e.comm.util.AdError;

import standin.ads.AdStandIn;

public class SplashAD {

    /**
     * Unlike GDT, fetchDelay sets no fetch timeout and onADTick never fires.
     */
    public SplashAD(Activity activity, ViewGroup container, String appId, String posId, SplashADListener listener, int fetchDelay) {
        AdStandIn.answer(() -> {
            if (AdStandIn.noFill("gdt", appId, posId)) {
                listener.onNoAD(new AdError(5004, "no ad for " + posId));
                return;
            }
            View view = AdStandIn.placeholder(activity);
            container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            AdStandIn.play(view, new AdStandIn.Play() {
                public void shown() {
                    listener.onADPresent();
                    listener.onADExposure();
                }

                public void clicked() {
                    listener.onADClicked();
                }

                public void ended(boolean playedThrough) {
                    container.removeView(view);
                    listener.onADDismissed();
                }
            });
        });
    }
}
