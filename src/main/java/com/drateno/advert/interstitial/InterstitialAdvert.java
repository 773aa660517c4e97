package com.drateno.advert.interstitial;

import android.app.Activity;

import com.drateno.advert.AdvertAdapter;
import com.drateno.advert.ChannelCallback;
import com.drateno.advert.ReloadAdCallback;

/**
 * @功能: 插屏的抽象类
 */
public abstract class InterstitialAdvert extends AdvertAdapter {

    /**
     * 显示广告
     * @param activity
     * @param adCallBack 插屏广告的事件监听消息回调
     */
    public abstract void showIntersititalAdvert(Activity activity , ChannelCallback adCallBack);

    /**
     * 重新预加载广告
     * @param activity
     */
    public abstract void reloadInterstitialAdvert(Activity activity,ReloadAdCallback adCallBack);

    /**
     * 广告是否加载成功
     * @param activity
     * @return
     */
    public abstract boolean interstitialAdvertIsLoaded(Activity activity);
}
