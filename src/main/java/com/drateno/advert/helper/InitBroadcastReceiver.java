/*
 * Starts advert setup when its broadcast arrives. It stops early if
 * AdSwitchConfig.isAdEnabledOutsideChina returns true, requests runtime permissions when that
 * switch is on, starts config loading on the helper, and posts a DelayedInitRunnable to run 500 ms
 * later.
 */
package com.drateno.advert.helper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.drateno.advert.switches.AdSwitchConfig;
import com.drateno.util.common.Logger;
import com.drateno.util.common.PermissionRequester;

final class InitBroadcastReceiver extends BroadcastReceiver {

    final AdvertHelper helper;

    InitBroadcastReceiver(AdvertHelper host) {
        this.helper = host;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {

        Logger.debug("Yodo1AdvertHelper 接收到广播, 初始化广告");

        Logger.debug("Yodo1AdvertHelper 在线参数已经获取, 初始化广告");

        /****** 中文环境下广告打开, 非中文不初始化 ******/
        if (AdSwitchConfig.isAdEnabledOutsideChina(helper.activity)) {
            Logger.warn("Yodo1AdvertHelper 中文环境下广告打开, 非中文不初始化");
            return;
        }

        /****** 动态权限请求 ******/
        if (AdSwitchConfig.isPermissionRequestEnabled()) {
            Logger.warn("Yodo1AdvertHelper 权限开关已经打开, 即将请求权限");
            // The request does not wait for an answer; config loading starts right after it.
            PermissionRequester.request(helper.activity);
        }

        // 开始广告初始化
        helper.startLoadingConfig();

        // A Handler made with no arguments binds to the Looper of the thread running onReceive, so
        // the runnable runs on that thread.
        Handler handler = new Handler();
        Runnable runnable = new DelayedInitRunnable(this);
        handler.postDelayed(runnable , 500);
    }
}
