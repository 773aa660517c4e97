package com.drateno.advert.banner;

import android.app.Activity;

import com.drateno.advert.AdvertAdapter;
import com.drateno.advert.ChannelCallback;

/**
 * Base for banner channels.
 */
public abstract class BannerAdvert extends AdvertAdapter {

    /**
     * The callback gets the ChannelCallback events: 4 shown, 2 clicked, 0 closed.
     */
    public abstract void showBanner(Activity activity, ChannelCallback callback);

    public abstract void hideBanner(Activity activity);

    public abstract void removeBanner(Activity activity);

    /**
     * @param align bit flags: 1 left, 2 centre, 4 right, 8 top, 16 middle, 32 bottom
     */
    public abstract void setBannerAlign(Activity activity, int align);

    /**
     * Tells whether a banner is loaded.
     */
    public abstract boolean hasLoadBanner();
}
