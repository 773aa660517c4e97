package com.drateno.advert.open;

import android.app.Activity;

import com.drateno.advert.callback.VideoCallback;
import com.drateno.advert.helper.AdvertHelper;
import com.drateno.util.common.Logger;

/**
 * The ads SDK's open API: each call is handed to AdvertHelper.
 */
public final class Yodo1Advert {

    /** set by setOnLog: whether the channels are checked after init and the log is on */
    public static boolean openLog = false;
    /** set by setLoadAdForMobile: whether videos preload on mobile networks too, not only on wifi */
    public static boolean loadAdForTypeMobile = true;

    private Yodo1Advert() {
    }

    public static void initSDK(Activity activity, String appKey) {
        // The application step is handed on before init, using the activity's Application.
        AdvertHelper.getInstance().onCreateApplication(activity.getApplication());
        AdvertHelper.getInstance().init(activity, appKey);
    }

    public static boolean videoIsReady(Activity activity) {
        return AdvertHelper.getInstance().isVideoLoaded(activity);
    }

    public static void showVideo(Activity activity, VideoCallback callback) {
        AdvertHelper.getInstance().showVideo(activity, callback);
    }

    public static void setOnLog(boolean enabled) {
        // One switch drives the channel check and both of the Logger's outputs.
        openLog = enabled;
        Logger.setDebugEnabled(enabled);
        Logger.setLogEnabled(enabled);
    }

    public static void setLoadAdForMobile(boolean enabled) {
        loadAdForTypeMobile = enabled;
    }

    public static void onResume(Activity activity) {
        AdvertHelper.getInstance().onResume(activity);
    }

    public static void onPause(Activity activity) {
        AdvertHelper.getInstance().onPause(activity);
    }

    public static void onDestroy(Activity activity) {
        AdvertHelper.getInstance().onDestroy(activity);
    }

    /** The helper has nothing to do on start. */
    public static void onStart(Activity activity) {
    }

    /** The helper has nothing to do on stop. */
    public static void onStop(Activity activity) {
    }
}
