package com.drateno.advert;

import android.app.Activity;
import android.app.Application;

/**
 * Base of every ad channel: the lifecycle calls the helper hands on, and the channel's code.
 */
public abstract class AdvertAdapter {

    public abstract void onCreateApplication(Application application);

    public abstract void onCreate(Activity activity);

    public abstract void onResume(Activity activity);

    public abstract void onPause(Activity activity);

    public abstract void onDestroy(Activity activity);

    /**
     * The channel's code, which every callback passes back so the listener can tell channels
     * apart.
     */
    public abstract String getAdvertCode();

    /**
     * Checks that the channel's SDK is set up in the app; channels that have nothing to check keep this.
     */
    public void validateAdsAdapter(Activity activity) {
    }
}
