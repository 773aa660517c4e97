// Stand-in for the Uniplay ad SDK: a splash that fills the container with an "AD" placeholder for
// SHOW_MILLIS, then dismisses itself.
package com.uniplay.adsdk;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public class SplashAdView extends TextView {
    public static final long SHOW_MILLIS = 3000;

    public SplashAdView(Activity activity, final FrameLayout container, String splashId, final SplashAdListener listener) {
        super(activity);
        setText("AD");
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.DKGRAY);
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onSplashAdClick();
            }
        });
        final Handler handler = new Handler(Looper.getMainLooper());
        if (splashId == null || splashId.isEmpty() || InterstitialAd.NO_FILL) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onSplashAdFailed("no ad");
                }
            });
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                container.addView(SplashAdView.this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
                listener.onSplashAdShow();
            }
        });
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                container.removeView(SplashAdView.this);
                listener.onSplashAdDismiss();
            }
        }, SHOW_MILLIS);
    }
}
