// Stand-in for the GDT ad SDK's rewarded video: loads when it names an app and a slot, shows the
// "AD" placeholder, rewards when it has played through.
package com.qq.e.ads.rewardvideo;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;

import com.qq.e.comm.util.AdError;

import standin.ads.AdStandIn;

public class RewardVideoAD {
    /** How long a loaded video may wait before it is shown. */
    static final long VALID_MILLIS = 30 * 60 * 1000L;

    private final Context context;
    private final String appId;
    private final String posId;
    private final RewardVideoADListener listener;
    private long expireTimestamp;
    private boolean shown;

    public RewardVideoAD(Context context, String appId, String posId, RewardVideoADListener listener) {
        this.context = context;
        this.appId = appId;
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAD() {
        AdStandIn.answer(() -> {
            if (AdStandIn.noFill("gdt", appId, posId)) {
                listener.onError(new AdError(5004, "no ad for " + posId));
                return;
            }
            shown = false;
            expireTimestamp = SystemClock.elapsedRealtime() + VALID_MILLIS;
            listener.onADLoad();
            listener.onVideoCached();
        });
    }

    public boolean hasShown() {
        return shown;
    }

    /** In SystemClock.elapsedRealtime() time. */
    public long getExpireTimestamp() {
        return expireTimestamp;
    }

    public void showAD() {
        shown = true;
        AdStandIn.show((Activity) context, new AdStandIn.Play() {
            public void shown() {
                listener.onADShow();
                listener.onADExpose();
            }

            public void clicked() {
                listener.onADClick();
            }

            public void ended(boolean playedThrough) {
                if (playedThrough) {
                    listener.onVideoComplete();
                    listener.onReward();
                }
                listener.onADClose();
            }
        });
    }
}
