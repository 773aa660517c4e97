// Stand-in for the GDT ad SDK: a splash that fills the container with an "AD" placeholder for the
// given time, then dismisses itself.
package com.qq.e.ads.splash;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qq.e.comm.util.AdError;

public class SplashAD {

    public SplashAD(Activity activity, final ViewGroup container, String appId, String posId,
                    final SplashADListener listener, final int fetchDelay) {
        final Handler handler = new Handler(Looper.getMainLooper());
        if (posId == null || posId.isEmpty() || AdError.NO_FILL) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onNoAD(new AdError(5004, "no ad"));
                }
            });
            return;
        }
        final TextView view = new TextView(activity);
        view.setText("AD");
        view.setGravity(Gravity.CENTER);
        view.setBackgroundColor(Color.DKGRAY);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onADClicked();
            }
        });
        handler.post(new Runnable() {
            @Override
            public void run() {
                container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
                listener.onADPresent();
                listener.onADExposure();
                listener.onADTick(fetchDelay);
            }
        });
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                container.removeView(view);
                listener.onADDismissed();
            }
        }, fetchDelay);
    }
}
