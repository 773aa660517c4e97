// Stand-in for the GDT ad SDK's banner: an "AD" placeholder, filled when it names an app and a slot.
package com.qq.e.ads.banner;

import android.app.Activity;
import android.widget.FrameLayout;

import com.qq.e.comm.util.AdError;

import standin.ads.AdStandIn;

public class BannerView extends FrameLayout {
    private final String appId;
    private final String posId;
    private AbstractBannerADListener listener;

    public BannerView(Activity activity, ADSize size, String appId, String posId) {
        super(activity);
        this.appId = appId;
        this.posId = posId;
        addView(AdStandIn.placeholder(activity));
    }

    /** The placeholder never changes, so there is nothing to refresh. */
    public void setRefresh(int seconds) {
    }

    public void setADListener(AbstractBannerADListener listener) {
        this.listener = listener;
    }

    public void loadAD() {
        AdStandIn.answer(() -> {
            if (listener == null) return;
            if (AdStandIn.noFill("gdt", appId, posId)) listener.onNoAD(new AdError(5004, "no ad for " + posId));
            else listener.onADReceiv();
        });
    }

    public void destroy() {
        listener = null;
    }
}
