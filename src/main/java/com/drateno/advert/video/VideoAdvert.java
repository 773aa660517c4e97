package com.drateno.advert.video;

import android.app.Activity;

import com.drateno.advert.AdvertAdapter;
import com.drateno.advert.ChannelCallback;
import com.drateno.advert.ReloadAdCallback;

/**
 * VIDEO广告，可以继承的接口类
 */

public abstract class VideoAdvert extends AdvertAdapter {

    /**
     * 此接口需要继承，对第三方视频广告播放接口的调用
     *
     * @param activity 主执行程序
     */
    public abstract void showVideoAdvert(Activity activity, ChannelCallback callback);


    /**
     * 此接口需要继承，对第三方视频广告加载接口的调用
     */
    public abstract void reloadVideoAdvert(Activity activity, ReloadAdCallback callback);

    /**
     * 返回第三方广告是否成功缓存了视频广告
     */
    public abstract boolean videoAdvertIsLoaded(Activity activity);
}
