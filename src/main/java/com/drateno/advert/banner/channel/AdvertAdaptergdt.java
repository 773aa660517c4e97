/*
 * Wraps a BannerView SDK banner as a BannerAdvert channel with the code "gdt". onCreate reads the
 * app and slot ids into PlatformIds from the online config agent and the refresh interval from
 * OnlineConfigManager, then builds and loads one BannerView. The SDK listener sets or clears
 * isLoaded when a load succeeds or fails. showBanner stores the caller's ChannelCallback so later
 * listener events reach it, and attaches the view only when isLoaded is true. removeBanner
 * destroys the view, so a new one is built only if onCreate runs again.
 */
package com.drateno.advert.banner.channel;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;

import com.qq.e.ads.banner.ADSize;
import com.qq.e.ads.banner.AbstractBannerADListener;
import com.qq.e.ads.banner.BannerView;
import com.qq.e.comm.util.AdError;
import com.drateno.advert.ChannelCallback;
import com.drateno.advert.banner.BannerAdvert;
import com.drateno.advert.banner.BannerViewHelper;
import com.drateno.advert.onlineconfig.Yodo1OnlineConfigAgent;
import com.drateno.advert.platform.ids.PlatformIds;
import com.drateno.config.OnlineConfigManager;
import com.drateno.util.common.Logger;
import com.drateno.nohttp.NoHttp;

public class AdvertAdaptergdt extends BannerAdvert {

    private BannerView bannerView;
    /**
     * Alignment passed to BannerViewHelper.show until setBannerAlign replaces it.
     */
    private int align = 34;
    /**
     * Interval handed to BannerView.setRefresh; onCreate overwrites this default with the config
     * value before the view is built.
     */
    private int refreshTime = 15;
    /**
     * Set by showBanner; the listener checks it for null because a load can finish before any
     * show.
     */
    ChannelCallback callback;

    boolean isLoaded = false;
    /**
     * Message passed to onError when showBanner finds no loaded banner; it starts empty.
     */
    private String errorMsg = "";


    @Override
    public void onCreate(Activity activity) {
        PlatformIds.gdtBannerId = Yodo1OnlineConfigAgent.getAdvertParam(Yodo1OnlineConfigAgent.AdvertType.Platform_BannerAd, "gdt", "ad_gdt_banner_id");
        PlatformIds.gdtAppId = Yodo1OnlineConfigAgent.getAdvertParam(Yodo1OnlineConfigAgent.AdvertType.Platform_BannerAd, "gdt", "ad_gdt_app_id");
        // Integer.valueOf throws NumberFormatException on a non-numeric config string, so that
        // value must be a plain integer.
        refreshTime = Integer.valueOf(OnlineConfigManager.getInstance().getConfigParam("Platform_AdsRefreshInterval","15"));
        // Gives up only when both ids are empty; if just one is empty the banner is still built
        // with it.
        if (TextUtils.isEmpty(PlatformIds.gdtAppId) && TextUtils.isEmpty(PlatformIds.gdtBannerId)) {
            Logger.error("Gdt  SDKKey  is null");
            return;
        }
        initBanner(activity);
    }

    @Override
    public void validateAdsAdapter(Activity activity) {
        NoHttp.getInstance().checkPermissions(activity);
    }

    @Override
    public void showBanner(Activity activity, ChannelCallback callback) {
        this.callback = callback;
        if (TextUtils.isEmpty(PlatformIds.gdtAppId) && TextUtils.isEmpty(PlatformIds.gdtBannerId)) {
            Logger.error("Gdt  SDKKey  is null");
            callback.onError(0, "SDK_KEY null", getAdvertCode());
            return;
        }

        // isLoaded is set by the SDK listener, so a show before the first ad arrives reports
        // errorMsg instead.
        if (isLoaded) {
            Logger.debug("Gdt showBanner ");
            BannerViewHelper.show(activity, bannerView, align);
            // Event 4 is reported as soon as the view is attached.
            callback.onEvent(4, getAdvertCode());
        }else {
            callback.onError(0, errorMsg, getAdvertCode());
        }
    }

    @Override
    public void removeBanner(Activity activity) {
        // Cleared first so hasLoadBanner reports false from here on.
        isLoaded = false;
        if (null != bannerView) {
            BannerViewHelper.hide(bannerView);
            bannerView.destroy();
            // Nulling the field makes hideBanner and a second removeBanner skip the destroyed
            // view.
            bannerView = null;
        }
    }

    @Override
    public void hideBanner(Activity activity) {
        Logger.debug("Gdt hideBanner ");
        if (null != bannerView) {
            BannerViewHelper.hide(bannerView);
        }
    }

    @Override
    public void setBannerAlign(Activity activity, int align) {
        this.align = align;
        Logger.debug("Gdt setBannerAlign");
    }

    @Override
    public boolean hasLoadBanner() {
        return isLoaded;
    }

    private void initBanner(Activity activity) {
        // The null guard keeps a repeated onCreate from building a second view while one exists.
        if (null == bannerView) {
            bannerView = new BannerView(activity, ADSize.BANNER, PlatformIds.gdtAppId, PlatformIds.gdtBannerId);
            bannerView.setRefresh(refreshTime);
            bannerView.setADListener(new AbstractBannerADListener() {

                @Override
                public void onNoAD(AdError error) {
                    Logger.debug("Gdt onNoAD ");
                    // Both listener methods report event 3; callers tell them apart through
                    // hasLoadBanner.
                    isLoaded = false;
                    if (null != callback) {
                        callback.onEvent(3, getAdvertCode());
                    }
                }

                @Override
                public void onADReceiv() {
                    Logger.debug("Gdt onADReceiv ");
                    isLoaded = true;
                    if (null != callback) {
                        callback.onEvent(3, getAdvertCode());
                    }
                }
            });
            // The request starts only after the listener is attached, so its result reaches the
            // listener.
            bannerView.loadAD();
        }
    }

    @Override
    public String getAdvertCode() {
        return "gdt";
    }

    @Override
    public void onDestroy(Activity activity) {

    }

    @Override
    public void onCreateApplication(Application application) {

    }

    @Override
    public void onPause(Activity activity) {

    }

    @Override
    public void onResume(Activity activity) {

    }
}
