/*
 * Relays the outcome of showing an interstitial to the caller's listener, then hands control back
 * to the helper. Event 0 marks the advert as finished showing and triggers a reload; an error also
 * triggers a reload, so the same interstitial object is prepared for its next use in either case.
 */
package com.drateno.advert.helper;

import android.app.Activity;

import com.drateno.advert.ChannelCallback;
import com.drateno.advert.entity.AdvertType;
import com.drateno.advert.interstitial.InterstitialAdvert;
import com.drateno.util.common.Logger;

final class ShowInterstitialCallback implements ChannelCallback {
    private AdvertHelper owner;
    private ChannelCallback listener;
    private InterstitialAdvert interstitialAdvert;
    private Activity activity;

    ShowInterstitialCallback(AdvertHelper owner, ChannelCallback listener, InterstitialAdvert interstitialAdvert, Activity activity) {
        this.owner = owner;
        this.listener = listener;
        this.interstitialAdvert = interstitialAdvert;
        this.activity = activity;
    }

    @Override
    public final void onEvent(int event, String advertCode) {
        Logger.debug("Yodo1AdvertHelper, showInterstitialAdByChannel callback, event = " + event + ", advertCode = " + advertCode);
        // The listener is told first, before any bookkeeping or reload, so it sees every event and
        // not only event 0.
        this.listener.onEvent(event, advertCode);
        if (event == 0) {
            // 播放完成， 重新加载， 等待下次使用
            Logger.debug("Yodo1AdvertHelper, showInterstitialAdByChannel 播放完成，预加载下一次，当前展示广告为: " + advertCode);
            // The end of display is recorded before the reload starts; any event code other than 0
            // is forwarded but causes no reload.
            owner.showEnd(AdvertType.Interstitial, advertCode);
            this.owner.reloadInterstitial(this.interstitialAdvert, this.activity, advertCode);
        }
    }

    @Override
    public final void onError(int errorCode, String reason, String advertCode) {
        Logger.warn("Yodo1AdvertHelper, showInterstitialAdByChannel [" + advertCode
                + "]插屏广告展示失败, 错误原因可能为: " + reason + ", errorCode = " + errorCode);
        this.listener.onError(errorCode, reason, advertCode);
        owner.reloadInterstitial(this.interstitialAdvert, this.activity, advertCode);
    }
}
