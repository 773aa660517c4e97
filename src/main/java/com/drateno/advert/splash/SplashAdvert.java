/*
 * Base for splash adapters, adding one abstract call that shows a splash ad and reports through
 * ChannelCallback.
 */
package com.drateno.advert.splash;

import android.app.Activity;

import com.drateno.advert.AdvertAdapter;
import com.drateno.advert.ChannelCallback;

public abstract class SplashAdvert extends AdvertAdapter {

    /**
     * 显示开屏广告
     */
    public abstract void showSplashAdvert(Activity activity, ChannelCallback callback);

}
