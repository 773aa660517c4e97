// Stand-in for the GDT ad SDK's express ad view: an "AD" placeholder that plays through once rendered.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.widget.FrameLayout;

import standin.ads.AdStandIn;

public class NativeExpressADView extends FrameLayout {
    private final NativeExpressAD.NativeExpressADListener listener;
    private ADSize size;
    private AdStandIn show;

    NativeExpressADView(Context context, ADSize size, NativeExpressAD.NativeExpressADListener listener) {
        super(context);
        this.size = size;
        this.listener = listener;
        addView(AdStandIn.placeholder(context));
    }

    public void setAdSize(ADSize size) {
        this.size = size;
    }

    /**
     * Render succeeds at once here and never calls onRenderFail, while GDT renders the ad and can
     * report failure.
     */
    public void render() {
        listener.onRenderSuccess(this);
        final NativeExpressADView view = this;
        show = AdStandIn.play(this, new AdStandIn.Play() {
            public void shown() {
                listener.onADExposure(view);
            }

            public void clicked() {
                listener.onADClicked(view);
            }

            public void ended(boolean playedThrough) {
                listener.onADClosed(view);
            }
        });
    }

    public void destroy() {
        if (show != null) show.cancel();
    }
}
