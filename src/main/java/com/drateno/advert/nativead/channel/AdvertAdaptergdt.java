/*
 * Runs the native channel "gdt". onCreate reads the app id and native id from the online params,
 * reloadNativeAdvert asks the SDK for one express ad, and the listener stores the loaded view and
 * reports the result to the reload callback. showNativeAdvert adds that view to the activity's
 * content at the given frame and renders it; its exposure, click and close then come back as
 * events 4, 2 and 0 on the show callback. isLoaded is set only by a successful load and is cleared
 * by each reload, no-ad and show, so one load serves one show.
 */
package com.drateno.advert.nativead.channel;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;
import com.drateno.advert.ChannelCallback;
import com.drateno.advert.ReloadAdCallback;
import com.drateno.advert.nativead.NativeAdvert;
import com.drateno.advert.onlineconfig.Yodo1OnlineConfigAgent;
import com.drateno.util.common.Logger;

import java.util.List;

/**
 * Native channel for "gdt": preloads one express ad and shows it in the frame it is given.
 */
public class AdvertAdaptergdt extends NativeAdvert {

    private String appId = "";
    private String nativeId = "";
    /**
     * The last loaded ad view; on each load the old one is destroyed and replaced, and the current
     * one is destroyed in onDestroy.
     */
    private NativeExpressADView nativeExpressADView;
    private boolean isLoaded = false;
    /**
     * Set on each show; the listener sends its exposure, click and close events here.
     */
    private ChannelCallback showCallback;
    /**
     * Set on each reload; the listener reports the load result here.
     */
    private ReloadAdCallback reloadCallback;

    @Override
    public void onCreate(Activity activity) {
        // Both ids stay empty if the params lack them, which makes every reload fail with code 5.
        appId = Yodo1OnlineConfigAgent.getAdvertParam(Yodo1OnlineConfigAgent.AdvertType.Platform_NativeAd, "gdt", "ad_gdt_app_id");
        nativeId = Yodo1OnlineConfigAgent.getAdvertParam(Yodo1OnlineConfigAgent.AdvertType.Platform_NativeAd, "gdt", "ad_gdt_native_id");
    }

    @Override
    public void reloadNativeAdvert(Activity activity, ReloadAdCallback callback) {
        isLoaded = false;
        reloadCallback = callback;
        // Without both ids no request is made; the failure is reported at once with code 5 and
        // channel code 0.
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(nativeId)) {
            Logger.error("GDT appid or native id is null");
            callback.onReloadFailed(5, 0, "gdt native id is null", getAdvertCode());
            return;
        }
        // Asks for one ad sized full width with automatic height; the result arrives on
        // adListener.
        new NativeExpressAD(activity, new ADSize(ADSize.FULL_WIDTH, ADSize.AUTO_HEIGHT), appId, nativeId, adListener).loadAD(1);
    }

    @Override
    public boolean nativeAdvertIsLoaded() {
        return isLoaded;
    }

    @Override
    public void showNativeAdvert(Activity activity, float x, float y, float width, float height, ChannelCallback callback) {
        showCallback = callback;
        // Showing before a load finishes, or a second time for the same load, reports error 2 and
        // adds nothing.
        if (!isLoaded || nativeExpressADView == null) {
            callback.onError(2, "gdt native not preloaded", getAdvertCode());
            return;
        }
        // Cleared before adding, so a second show of this view fails at the check above instead of
        // adding it again.
        isLoaded = false;
        // Width and height are truncated to whole pixels; x and y become left and top margins from
        // the content's top-left corner.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int) width, (int) height, Gravity.LEFT | Gravity.TOP);
        params.leftMargin = (int) x;
        params.topMargin = (int) y;
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(nativeExpressADView, params);
        nativeExpressADView.render();
    }

    private final NativeExpressAD.NativeExpressADListener adListener = new NativeExpressAD.NativeExpressADListener() {
        @Override
        public void onNoAD(AdError e) {
            isLoaded = false;
            Logger.error("Advert, Gdt Native onNoAD ... " + e.getErrorMsg());
            // Code 6 marks an SDK no-ad; the SDK's own error code and message are passed along.
            reloadCallback.onReloadFailed(6, e.getErrorCode(), e.getErrorMsg(), getAdvertCode());
        }

        @Override
        public void onADLoaded(List<NativeExpressADView> list) {
            // The previous view is destroyed before it is replaced, so only the newest ad is held.
            if (nativeExpressADView != null) {
                nativeExpressADView.destroy();
            }
            // Only the first ad is used, which matches the count of 1 asked for in loadAD.
            nativeExpressADView = list.get(0);
            isLoaded = true;
            reloadCallback.onReloadSuccess(getAdvertCode());
        }

        @Override
        public void onRenderFail(NativeExpressADView view) {
        }

        @Override
        public void onRenderSuccess(NativeExpressADView view) {
        }

        @Override
        public void onADExposure(NativeExpressADView view) {
            showCallback.onEvent(4, getAdvertCode());
        }

        @Override
        public void onADClicked(NativeExpressADView view) {
            showCallback.onEvent(2, getAdvertCode());
        }

        @Override
        public void onADClosed(NativeExpressADView view) {
            // The closed view is taken off whatever parent it has before event 0 is sent.
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            showCallback.onEvent(0, getAdvertCode());
        }

        @Override
        public void onADLeftApplication(NativeExpressADView view) {
        }

        @Override
        public void onADOpenOverlay(NativeExpressADView view) {
        }

        @Override
        public void onADCloseOverlay(NativeExpressADView view) {
        }
    };

    @Override
    public String getAdvertCode() {
        return "gdt";
    }

    @Override
    public void onCreateApplication(Application application) {
    }

    @Override
    public void onResume(Activity activity) {
    }

    @Override
    public void onPause(Activity activity) {
    }

    @Override
    public void onDestroy(Activity activity) {
        if (nativeExpressADView != null) {
            nativeExpressADView.destroy();
        }
    }
}
