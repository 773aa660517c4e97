// Stand-in for the Bytedance ad SDK's banner: an "AD" placeholder that reports a show each time it
// is put on screen, a click on a tap and the dislike choice on a long tap.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.view.View;

import standin.ads.AdStandIn;

public class TTBannerAd {
    private final View view;
    private AdInteractionListener listener;
    private TTAdDislike.DislikeInteractionCallback dislike;

    public interface AdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);
    }

    TTBannerAd(Context context) {
        view = AdStandIn.placeholder(context);
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            public void onViewAttachedToWindow(View v) {
                AdStandIn.answer(() -> {
                    if (listener != null) listener.onAdShow(v, 0);
                });
            }

            public void onViewDetachedFromWindow(View v) {
            }
        });
        view.setOnClickListener(v -> {
            if (listener != null) listener.onAdClicked(v, 0);
        });
        view.setOnLongClickListener(v -> {
            if (dislike != null) dislike.onSelected(0, "not interested");
            return true;
        });
    }

    public View getBannerView() {
        return view;
    }

    public void setBannerInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    public void setShowDislikeIcon(TTAdDislike.DislikeInteractionCallback callback) {
        this.dislike = callback;
    }
}
