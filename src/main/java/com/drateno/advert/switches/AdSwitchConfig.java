/*
 * Reads on/off switches and display intervals from online configuration and turns them into
 * booleans and millisecond values. Per-ad-type switches and intervals come from the advert config
 * agent. The region, permission and feedback switches come from the general online config manager,
 * with "off" as the default. A switch counts as on only when its value, trimmed and lower-cased,
 * equals "on". Every lookup happens on each call, so nothing is cached here.
 */
package com.drateno.advert.switches;

import android.app.Activity;
import android.text.TextUtils;

import com.drateno.advert.onlineconfig.Yodo1OnlineConfigAgent;
import com.drateno.config.OnlineConfigManager;
import com.drateno.util.common.Logger;

import java.util.Locale;

/**
 * 用来判断开关数据：如广告开关、权限开关等
 */
public final class AdSwitchConfig {
    /**
     * Key names for the general online config manager, used only by the three methods at the end
     * of the class.
     */
    private static String chineseSwitchKey = "Platform_AdSwitchInChinese";
    private static String permissionSwitchKey = "Platform_RequestPermisson";
    private static String feedbackSwitchKey = "Platform_Feedback_SwitchAd";

    /**
     * 判断在线参数开屏开关是否打开
     *
     * @return bool
     */
    public static boolean isSplashEnabled() {
        String splashOpened = Yodo1OnlineConfigAgent.getAdvertSwitch(Yodo1OnlineConfigAgent.AdvertType.Platform_SplashAd);
        Logger.info("Yodo1Advert, 获取开屏开关： " + splashOpened);
        // Null or empty means off. Values such as " ON " or "On" also count as on, while anything
        // else, such as "true" or "1", is off.
        return !TextUtils.isEmpty(splashOpened) && "on".equals(splashOpened.trim().toLowerCase(Locale.getDefault()));
    }

    /**
     * 判断在线参数 Native 开关是否打开
     *
     * @return bool
     */
    public static boolean isNativeEnabled() {
        String nativeOpened = Yodo1OnlineConfigAgent.getAdvertSwitch(Yodo1OnlineConfigAgent.AdvertType.Platform_NativeAd);

        Logger.info("Yodo1Advert, 获取Native开关： " + nativeOpened);
        return !TextUtils.isEmpty(nativeOpened) && "on".equals(nativeOpened.trim().toLowerCase(Locale.getDefault()));
    }

    /**
     * 判断在线参数插屏开关是否打开
     *
     * @return bool
     */
    public static boolean isInterstitialEnabled() {
        String interstitialOpened = Yodo1OnlineConfigAgent.getAdvertSwitch(Yodo1OnlineConfigAgent.AdvertType.Platform_InterstitialAd);
        // Unlike the splash and native checks, this one logs nothing.
        return !TextUtils.isEmpty(interstitialOpened) && "on".equals(interstitialOpened.trim().toLowerCase(Locale.getDefault()));
    }

    /**
     * 判断在线参数 视频 开关是否打开
     *
     * @return bool
     */
    public static boolean isVideoEnabled() {
        String videoOpened = Yodo1OnlineConfigAgent.getAdvertSwitch(Yodo1OnlineConfigAgent.AdvertType.Platform_VideoAd);
        return !TextUtils.isEmpty(videoOpened) && "on".equals(videoOpened.trim().toLowerCase(Locale.getDefault()));
    }

    /**
     * 判断在线参数 Banner 开关是否打开
     *
     * @return bool
     */
    public static boolean isBannerEnabled() {
        String bannerOpened = Yodo1OnlineConfigAgent.getAdvertSwitch(Yodo1OnlineConfigAgent.AdvertType.Platform_BannerAd);
        return !TextUtils.isEmpty(bannerOpened) && "on".equals(bannerOpened.trim().toLowerCase(Locale.getDefault()));
    }

    /**
     * 获取在线过程中插屏的播放时间间隔
     */
    public static long getInterstitialIntervalMillis() {
        // The configured value is in seconds, so "30" becomes 30000 ms; an empty value returns 0.
        String intervalForInterstitial = Yodo1OnlineConfigAgent.getAdvertInterval(Yodo1OnlineConfigAgent.AdvertType.Platform_InterstitialAd);
        if (TextUtils.isEmpty(intervalForInterstitial)) {
            return 0;
        }
        long interval;
        try {
            interval = Long.parseLong(intervalForInterstitial);
        } catch (NumberFormatException exception) {
            Logger.error("YOnlineConfigUtils, 获取插屏间隔失败 >>> 类型转换失败，请检查后台填写是否有错");
            exception.printStackTrace();
            // A non-numeric value such as "30s" is logged and treated as 0 instead of being
            // thrown.
            interval = 0;
        }
        return interval * 1000;

    }

    /**
     * 获取在线过程中 Native 的播放时间间隔
     */
    public static long getNativeIntervalMillis() {
        // Same conversion as the interstitial interval: seconds in config, and 0 when empty or
        // unparsable, so "5" yields 5000.
        String intervalForNative = Yodo1OnlineConfigAgent.getAdvertInterval(Yodo1OnlineConfigAgent.AdvertType.Platform_NativeAd);
        if (TextUtils.isEmpty(intervalForNative)) {
            return 0;
        }
        long interval;
        try {
            interval = Long.parseLong(intervalForNative);
        } catch (NumberFormatException exception) {
            Logger.error("YOnlineConfigUtils, 获取插屏间隔失败 >>> 类型转换失败，请检查后台填写是否有错");
            exception.printStackTrace();
            interval = 0;
        }
        return interval * 1000;
    }

    /**
     * 获取在线过程中 Banner 的播放时间间隔 (ms)
     */
    public static long getBannerIntervalMillis() {
        // Empty or non-numeric input falls back to 30000 ms, not 0. For example, "20" gives 20000.
        String intervalForBanner = Yodo1OnlineConfigAgent.getAdvertInterval(Yodo1OnlineConfigAgent.AdvertType.Platform_BannerAd);
        if (!TextUtils.isEmpty(intervalForBanner)) {
            long interval;
            try {
                interval = Long.parseLong(intervalForBanner);
            } catch (NumberFormatException exception) {
                Logger.error("YOnlineConfigUtils, 获取插屏间隔失败 >>> 类型转换失败，请检查后台填写是否有错");
                exception.printStackTrace();
                return 30000;
            }
            // A parsed 0 stays 0; only empty or unparsable text gets the 30000 default.
            return interval * 1000;
        } else {
            return 30000;
        }

    }

    /**
     * 判断国内外开关
     */
    public static boolean isAdEnabledOutsideChina(Activity context) {
        // A missing key defaults to "off". The result is true only when the switch is on and the
        // locale's country code is not "CN". For example, switch "on" with country "US" gives
        // true, with "CN" gives false, and an empty country also gives true.
        String chineseSwitch = OnlineConfigManager.getInstance().getConfigParam(chineseSwitchKey, "off");
        return !TextUtils.isEmpty(chineseSwitch) && "on".equals(chineseSwitch.trim().toLowerCase(Locale.getDefault()))
                && !context.getResources().getConfiguration().locale.getCountry().equals("CN");
    }

    /**
     * 在线参数读取 权限申请 开关，默认 off
     */
    public static boolean isPermissionRequestEnabled() {
        // The raw value is logged before normalising, so the log can show text like " On " that
        // still counts as on.
        String str = OnlineConfigManager.getInstance().getConfigParam(permissionSwitchKey, "off");
        Logger.debug("权限请求开关 ： " + str);
        return !TextUtils.isEmpty(str) && "on".equals(str.trim().toLowerCase(Locale.getDefault()));
    }

    /**
     * 错误信息收集开关，默认 off
     *
     * @return boolean 是否开启错误信息收集
     */
    public static boolean isErrorCollectionEnabled() {
        // Same on/off rule as the other switches, read from the feedback switch key.
        String errorCollection = OnlineConfigManager.getInstance().getConfigParam(feedbackSwitchKey, "off");
        Logger.debug("错误信息收集 ： " + errorCollection);
        return !TextUtils.isEmpty(errorCollection) && "on".equals(errorCollection.trim().toLowerCase(Locale.getDefault()));
    }
}
