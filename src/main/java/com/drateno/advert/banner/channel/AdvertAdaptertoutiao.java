/*
 * Wraps a TTAdNative banner as a BannerAdvert channel. onCreate initialises ToutiaoAdapter, reads
 * the slot id from the online config agent and requests one banner. The load listener stores the
 * banner's view, sets isLoaded and wires click and show events to whichever ChannelCallback
 * showBanner stored last. showBanner attaches the view through BannerViewHelper when one is held,
 * and otherwise reports errorMsg, which the load listener fills on failure. removeBanner and
 * hideBanner only detach the view, so a later showBanner can attach the same view again.
 */
package com.drateno.advert.banner.channel;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;
import android.view.View;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTBannerAd;
import com.drateno.advert.ChannelCallback;
import com.drateno.advert.banner.BannerAdvert;
import com.drateno.advert.banner.BannerViewHelper;
import com.drateno.advert.onlineconfig.Yodo1OnlineConfigAgent;
import com.drateno.advert.platform.toutiao.ToutiaoAdapter;
import com.drateno.util.common.Logger;

public class AdvertAdaptertoutiao extends BannerAdvert {

    View bannerView;
    /**
     * Alignment passed to BannerViewHelper.show until setBannerAlign replaces it.
     */
    private int align = 34;
    private int refreshTime = 15;

    private String banner_id;

    /**
     * Set by showBanner; onCreate normally runs before it, so the null check there usually skips
     * the error report.
     */
    ChannelCallback callback;
    boolean isLoaded = false;

    /**
     * Filled by the load listener's onError and handed to the caller when showBanner has no view.
     */
    String errorMsg ="";


    @Override
    public void onCreate(final Activity activity) {

        // The adapter is initialised before getAdManager is used below.
        ToutiaoAdapter.init(activity);


        banner_id = Yodo1OnlineConfigAgent.getAdvertParam(Yodo1OnlineConfigAgent.AdvertType.Platform_BannerAd, "Toutiao", "ad_toutiao_banner_id");

        // Without a slot id no request is made, so bannerView stays null and showBanner reports
        // the same missing-key error.
        if (TextUtils.isEmpty(banner_id)) {
            Logger.error("Gdt  SDKKey  is null");
            if (null != callback) {
                callback.onError(0, "SDK_KEY null", getAdvertCode());
            }
            return;
        }

        // Created here and held in the field declared lower in the class; only this request uses
        // it.
        mTTAdNative = ToutiaoAdapter.getAdManager().createAdNative(activity);
        //创建广告请求参数AdSlot
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(banner_id) //广告位id
                .setSupportDeepLink(true)
                .setImageAcceptedSize(600, 257)
                .build();

        //请求Banner广告
        mTTAdNative.loadBannerAd(adSlot, new TTAdNative.BannerAdListener() {
            @Override
            public void onError(int code, String message) {
                Logger.debug("Toutiao  Banner : " + code + "   " + message);
                // Kept so a later showBanner can pass the SDK's code and message to the caller.
                errorMsg = "Toutiao  Banner : " + code + "   " + message;
            }

            @Override
            public void onBannerAdLoad(TTBannerAd ad) {
                // A null ad leaves bannerView and isLoaded as they were.
                if (ad == null) {
                    return;
                }
                bannerView = ad.getBannerView();
                // hasLoadBanner is true only once the ad has a view to show.
                isLoaded = bannerView != null;
                if (bannerView == null) {
                    return;
                }

                // Click and show map to events 2 and 4; the callback field is read when the event
                // fires, so the one showBanner stored last receives it.
                ad.setBannerInteractionListener(new TTBannerAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                        if (null != callback ) {
                            callback.onEvent(2, getAdvertCode());
                        }
                    }

                    @Override
                    public void onAdShow(View view, int type) {

                        if (null != callback) {
                            callback.onEvent(4, getAdvertCode());
                        }

                    }
                });
                // Picking a dislike reason only hides the view; bannerView is kept and isLoaded
                // stays true.
                ad.setShowDislikeIcon(new TTAdDislike.DislikeInteractionCallback() {
                    @Override
                    public void onSelected(int position, String value) {
                        hideBanner(activity);
                    }

                    @Override
                    public void onCancel() {

                    }
                });

            }
        }
      );

    }

    @Override
    public void showBanner(Activity activity, ChannelCallback callback) {
        this.callback = callback;
        if (TextUtils.isEmpty(banner_id)) {
            Logger.error("Gdt  SDKKey  is null");
            callback.onError(0, "SDK_KEY null", getAdvertCode());
            return;
        }

        // Tests bannerView rather than isLoaded, so a view kept after removeBanner can be shown
        // again.
        if (null != bannerView) {
            Logger.debug("Gdt showBanner ");
            BannerViewHelper.show(activity, bannerView, align);
        }else {
            callback.onError(0, errorMsg, getAdvertCode());
        }
    }

    @Override
    public void removeBanner(Activity activity) {
        // Unlike hideBanner, this also clears isLoaded, but the view itself is kept.
        isLoaded = false;
        if (null != bannerView) {
            BannerViewHelper.hide(bannerView);
        }
    }

    @Override
    public void hideBanner(Activity activity) {
        Logger.debug("Toutiao hideBanner ");
        if (null != bannerView) {
            BannerViewHelper.hide(bannerView);
        }
    }

    @Override
    public void setBannerAlign(Activity activity, int align) {
        this.align = align;
        Logger.debug("Toutiao setBannerAlign");
    }

    @Override
    public boolean hasLoadBanner() {
        return isLoaded;
    }

    @Override
    public String getAdvertCode() {
        return "Toutiao";
    }


    private TTAdNative mTTAdNative;


    @Override
    public void validateAdsAdapter(Activity activity) {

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
