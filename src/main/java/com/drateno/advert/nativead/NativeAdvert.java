package com.drateno.advert.nativead;

import android.app.Activity;

import com.drateno.advert.AdvertAdapter;
import com.drateno.advert.ChannelCallback;
import com.drateno.advert.ReloadAdCallback;

/**
 * Base for native channels: the ad is shown in the frame it is given.
 */
public abstract class NativeAdvert extends AdvertAdapter {

    /**
     * The frame is in pixels of the content view; gdt truncates each value to an int.
     */
    public abstract void showNativeAdvert(Activity activity, float x, float y, float width, float height, ChannelCallback callback);

    public abstract void reloadNativeAdvert(Activity activity, ReloadAdCallback callback);

    /**
     * In gdt this is true from a successful preload until the next show.
     */
    public abstract boolean nativeAdvertIsLoaded();
}
