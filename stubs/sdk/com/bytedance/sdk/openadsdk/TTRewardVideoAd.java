// Stand-in for the Bytedance ad SDK's rewarded video: shows the "AD" placeholder, rewards when it has played through.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;

import standin.ads.AdStandIn;

public class TTRewardVideoAd {

    public interface RewardAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onVideoError();

        void onRewardVerify(boolean verified, int amount, String name);
    }

    private RewardAdInteractionListener listener;

    TTRewardVideoAd() {
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showRewardVideoAd(Activity activity) {
        AdStandIn.show(activity, new AdStandIn.Play() {
            public void shown() {
                if (listener != null) listener.onAdShow();
            }

            public void clicked() {
                if (listener != null) listener.onAdVideoBarClick();
            }

            public void ended(boolean playedThrough) {
                if (listener == null) return;
                if (playedThrough) {
                    listener.onVideoComplete();
                    // Amount 1 and name "reward" are fixed here; the SDK passes the reward set for
                    // the slot. onVideoError is never sent.
                    listener.onRewardVerify(true, 1, "reward");
                }
                listener.onAdClose();
            }
        });
    }
}
