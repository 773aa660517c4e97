// Stand-in for the Bytedance ad SDK's ad loader: fills each request that names a slot.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

import standin.ads.AdStandIn;

public class TTAdNative {
    static final int NO_AD = 20001;

    public interface FullScreenVideoAdListener {
        void onError(int code, String message);

        void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad);

        void onFullScreenVideoCached();
    }

    public interface RewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoAdLoad(TTRewardVideoAd ad);

        void onRewardVideoCached();
    }

    final Context context;

    TTAdNative(Context context) {
        this.context = context;
    }

    public void loadFullScreenVideoAd(AdSlot slot, FullScreenVideoAdListener listener) {
        AdStandIn.answer(() -> {
            if (AdStandIn.noFill("bytedance", slot.getCodeId())) {
                listener.onError(NO_AD, "no ad for " + slot.getCodeId());
                return;
            }
            listener.onFullScreenVideoAdLoad(new TTFullScreenVideoAd());
            listener.onFullScreenVideoCached();
        });
    }

    public void loadRewardVideoAd(AdSlot slot, RewardVideoAdListener listener) {
        AdStandIn.answer(() -> {
            if (AdStandIn.noFill("bytedance", slot.getCodeId())) {
                listener.onError(NO_AD, "no ad for " + slot.getCodeId());
                return;
            }
            listener.onRewardVideoAdLoad(new TTRewardVideoAd());
            listener.onRewardVideoCached();
        });
    }
}
