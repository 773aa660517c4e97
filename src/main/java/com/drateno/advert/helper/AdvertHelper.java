/*
 * Coordinates interstitial, video, banner, native and splash ad adapters through one lazily
 * created singleton that also receives application and activity lifecycle calls and forwards them
 * to every registered adapter. Startup depends on the online config: init registers a broadcast
 * receiver when none is cached, and otherwise starts loading on a background thread. initAdverts
 * uploads cached errors, builds the per-type playlists and preloads each adapter. Each show method
 * runs a chain of guards and then hands the head of its playlist to the matching adapter through a
 * listener. showEnd then raises the show counters and re-sorts that type's playlist.
 */
package com.drateno.advert.helper;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.drateno.util.AdvertUtils;
import com.drateno.advert.AdvertAdapter;
import com.drateno.advert.AdvertLifecycle;
import com.drateno.advert.ChannelCallback;
import com.drateno.advert.banner.BannerAdvert;
import com.drateno.advert.callback.BannerCallback;
import com.drateno.advert.callback.InterstitialCallback;
import com.drateno.advert.callback.NativeCallback;
import com.drateno.advert.callback.SplashCallback;
import com.drateno.advert.callback.VideoCallback;
import com.drateno.advert.entity.AdErrorCode;
import com.drateno.advert.entity.AdvertType;
import com.drateno.advert.interstitial.InterstitialAdvert;
import com.drateno.advert.nativead.NativeAdvert;
import com.drateno.advert.onlineconfig.Yodo1OnlineConfigAgent;
import com.drateno.advert.open.Yodo1Advert;
import com.drateno.advert.platform.toutiao.ToutiaoAdapter;
import com.drateno.advert.registry.AdapterRegistry;
import com.drateno.advert.switches.AdSwitchConfig;
import com.drateno.advert.splash.SplashAdvert;
import com.drateno.advert.video.VideoAdvert;
import com.drateno.analytics.core.event.report.AdvertStatsReporter;
import com.drateno.config.OnlineConfigManager;
import com.drateno.net.RequestExecutor;
import com.drateno.nohttp.RequestMethod;
import com.drateno.util.common.AdvertPrefs;
import com.drateno.sdk.util.AppUtils;
import com.drateno.common.utils.HashUtils;
import com.drateno.util.CommonUtils;
import com.drateno.util.DeviceUtils;
import com.drateno.util.common.Logger;
import com.drateno.util.common.PermissionRequester;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All ad state lives in plain instance fields, and only getInstance is synchronized. The other
 * methods read and write the playlists and counters without locking, and several adapter calls are
 * posted to the UI thread instead of running inline.
 */
public final class AdvertHelper implements AdvertLifecycle {

    /**
     * Single shared instance, created on the first getInstance call and kept for the life of the
     * process.
     */
    private static AdvertHelper instance = null;
    /**
     * Activity most recently passed to init. initAdverts uses it as the context for stats, the
     * error upload and adapter onCreate.
     */
    Activity activity;
    String appKey = "";
    /**
     * Ordered interstitial codes. Index 0 is the code showInterstitial tries, and sortAdverts
     * rewrites this list in place after each show.
     */
    ArrayList<String> interstitialPlaylist = new ArrayList<>();
    /**
     * One AdvertItem per configured interstitial code, carrying its show count, cap and share. It
     * is filled once by initAdvertList and updated by showEnd.
     */
    ArrayList<AdvertItem> interstitialAdverts = new ArrayList<>();
    /**
     * Total interstitial shows since the last initAdverts. sortAdverts divides each item's
     * showTimes by this value to get its played share.
     */
    int interstitialShowCount = 0;
    /**
     * Epoch millis of the last interstitial show, compared against the configured interval. Its
     * starting value of 0 lets the first check pass for any realistic interval.
     */
    long lastInterstitialShowTime = 0;
    /**
     * Same role as the interstitial timestamp, checked by showNative against the native interval.
     */
    long lastNativeShowTime = 0;
    /**
     * Video, banner and native each keep the same pair of structures as interstitials: a code
     * playlist whose head is tried first, and an item list with per-code counters.
     */
    ArrayList<String> videoPlaylist = new ArrayList<>();
    ArrayList<AdvertItem> videoAdverts = new ArrayList<>();
    ArrayList<String> bannerPlaylist = new ArrayList<>();
    ArrayList<AdvertItem> bannerAdverts = new ArrayList<>();
    ArrayList<String> nativePlaylist = new ArrayList<>();
    ArrayList<AdvertItem> nativeAdverts = new ArrayList<>();
    /**
     * Splash codes ordered by showSplash. The list is rebuilt on each qualifying call from stored
     * show counts rather than from AdvertItem objects.
     */
    ArrayList<String> splashPlaylist = new ArrayList<>();
    /**
     * Per-type totals, reset to 0 by every initAdverts call and incremented by showEnd.
     */
    int videoShowCount = 0;
    int bannerShowCount = 0;
    int nativeShowCount = 0;
    /**
     * Set the first time initAdverts builds the playlists. initAdvertList appends without
     * clearing, so this flag keeps a second initAdverts from duplicating every code.
     */
    boolean advertListsInitialized = false;
    /**
     * True only while onlineConfigReceiver is registered by init, so onDestroy knows whether to
     * unregister it.
     */
    private boolean receiverRegistered = false;
    /**
     * Total splash shows read from preferences in showSplash. It is the denominator when comparing
     * each splash code's actual share with its configured share.
     */
    int splashShowAllTimes = 0;

    /**
     * Application-level setup: starts stats and initialises the online config agent. It runs
     * adapter discovery only when config is already cached, then forwards onCreateApplication to
     * every non-null adapter of every ad type.
     */
    @Override
    public void onCreateApplication(Application application) {
        //广告统计初始化
        AdvertStatsReporter.init();
        // An empty app key is passed because the real key only arrives in init, which initialises
        // the agent again with it.
        OnlineConfigManager onlineConfigAgent = OnlineConfigManager.getInstance();
        onlineConfigAgent.init(application, "");
        if (onlineConfigAgent.hasConfigJson()) {
            //本地有在线参数时，进行adapter的发现
            AdapterRegistry.getInstance().init(application);
        }
        AdvertType[] advertTypes = AdvertType.values();
        for (AdvertType advertType : advertTypes) {
            Map<String, AdvertAdapter> advertMap = AdapterRegistry.getInstance().getAdapters(advertType);
            for (Map.Entry<String, AdvertAdapter> entry : advertMap.entrySet()) {
                // Null entries are skipped, so an empty registry slot does not stop forwarding to
                // the remaining adapters.
                if (entry.getValue() != null) {
                    entry.getValue().onCreateApplication(application);
                }
            }
        }

    }



    /**
     * 单例模式获取
     */
    public static synchronized AdvertHelper getInstance() {
        // Lazy creation runs under the class lock, so two threads racing on the first call still
        // receive the same object.
        if (instance == null) {
            instance = new AdvertHelper();
        }

        return instance;
    }

    /**
     * Private, so getInstance is the only way to obtain the helper.
     */
    private AdvertHelper() {
    }

    /**
     * 初始化，增加在线参数配置
     *
     * @param context 上下文
     * @param appKey  游戏appKey
     */
    public void init(final Activity context, String appKey) {
        // The activity is stored before the guard, so a repeated init still replaces the context
        // used later even though the rest of the body is skipped.
        this.activity = context;
        // initialized is only ever set to true here, so the version log, config setup, receiver
        // and permission steps run at most once per process.
        if (initialized) {
            Logger.debug("Yodo1AdvertHelper 已初始化完成");
            return;
        }
        initialized = true;
        this.activity = context;
        this.appKey = appKey;
        // The version is read from app metadata. The 1.0.0 fallback only affects the log line.
        String pluginVersion = CommonUtils.getValue(activity, "Yodo1SDKVersion");
        Logger.info("Yodo1AdvertHelper 当前SDK版本号为 ： " + (TextUtils.isEmpty(pluginVersion) ? "1.0.0" : pluginVersion));
        // The request executor must be ready before any online-config or error-upload request is
        // issued.
        RequestExecutor.getInstance().init(context);
        //判断是否有开启调试模式
        String json = AdvertUtils.readExternalFile(".yodo1ads");
        // Debug and plain logging are switched on only when the external marker file is readable,
        // non-empty and contains the log flag text.
        if (!TextUtils.isEmpty(json) && json.contains("openYodo1Log")) {
            Logger.setDebugEnabled(true); // 打开调试日志,
            Logger.setLogEnabled(true);
            Logger.debug("Yodo1AdvertHelper 开启Yodo1Log，打开测试模式");
        }

        OnlineConfigManager onlineConfigAgent = OnlineConfigManager.getInstance();
        // Re-initialised with the real app key. This differs from the empty key used in
        // onCreateApplication and showSplash.
        onlineConfigAgent.init(context, appKey);
        // Without cached config, loading is deferred: the receiver is registered and nothing loads
        // until its broadcast arrives. With cached config, loading starts at once.
        if(!onlineConfigAgent.hasConfigJson()){
            IntentFilter filter = new IntentFilter();
            String action = "cn.drateno.broadcastreceiverregister.OnlineConfig";
            filter.addAction(action);
            // Highest priority, so this receiver is ordered first when the action is sent as an
            // ordered broadcast.
            filter.setPriority(Integer.MAX_VALUE);
            context.registerReceiver(onlineConfigReceiver, filter);
            // Recorded so that onDestroy unregisters only a receiver that was actually registered.
            receiverRegistered = true;
        }else {
            Logger.debug("Yodo1AdvertHelper 本地有相关数据，初始化广告");
            // When this switch reports true, init returns here and neither permissions nor ad
            // loading start. Because initialized is already true, a later init call will not
            // retry.
            if (AdSwitchConfig.isAdEnabledOutsideChina(context)) {
                Logger.warn("Yodo1AdvertHelper 中文环境下广告打开, 非中文不初始化");
                return;
            }
            // Permissions are requested before loading starts, and only when the online switch
            // allows it.
            if (AdSwitchConfig.isPermissionRequestEnabled()) {
                Logger.warn("Yodo1AdvertHelper 权限开关已经打开, 即将请求权限");
                PermissionRequester.request(context);
            }
            // Loading runs on a background thread, so init returns before the playlists exist.
            // Show calls made before the playlists are filled fail with the empty-list error.
            startLoadingConfig();
        }
    }

    /**
     * Created when the helper is constructed and holds a reference back to it. The same instance
     * is registered in init and unregistered in onDestroy.
     */
    private BroadcastReceiver onlineConfigReceiver = new InitBroadcastReceiver(this);

    private boolean initialized = false;
    /**
     * Set to true by removeBannerAd and hideBannerByUser, and to false at the start of showBanner.
     * A plain hideBanner call leaves it unchanged.
     */
    boolean bannerHidden = false;

    /**
     * No per-activity setup happens here; adapters receive onCreate from initAdverts instead.
     */
    @Override
    public void onCreate(Activity activity) {
    }

    /**
     * Starts UiThreadInitTask on a fresh thread on each call, so calling this twice starts two
     * tasks.
     */
    final void startLoadingConfig(){
        new Thread(new UiThreadInitTask(this)).start();
    }

    /**
     * Adapters and stats are resumed only once config exists, but the config request is sent on
     * every resume. This is how a missing or stale config gets fetched later.
     */
    @Override
    public void onResume(final Activity activity) {
        //有在线参数数据时才恢复广告
        if (OnlineConfigManager.getInstance().hasConfigJson()) {
            resumeAdvert(activity);
            AdvertStatsReporter.resume(activity);
        }
        //重新获取在线参数
        OnlineConfigManager.getInstance().requestOnlineConfig(activity);
    }

    /**
     * 在UI线程执行广告恢复任务
     *
     * @param context 上下文
     */

    public void resumeAdvert(final Activity context) {
        // Posts the resume work to the UI thread, so when called from the main thread it runs
        // after the current message finishes.
        context.runOnUiThread(new ResumeAdaptersTask(this,context));
    }


    /**
     * Forwards onPause to every non-null adapter of every type before pausing stats.
     */
    @Override
    public void onPause(final Activity activity) {
        //通知所有类型的广告插件onPause
        AdvertType[] advertTypes = AdvertType.values();
        for (AdvertType advertType : advertTypes) {
            Map<String, AdvertAdapter> advertMap = AdapterRegistry.getInstance().getAdapters(advertType);
            for (Map.Entry<String, AdvertAdapter> entry : advertMap.entrySet()) {
                if (entry.getValue() != null) {
                    entry.getValue().onPause(activity);
                }
            }
        }
        AdvertStatsReporter.pause(activity);
    }

    /**
     * Teardown runs in this order: adapters first, then the config receiver, then stats and the
     * request executor. Because initialized stays true, a later init will not set them up again.
     */
    @Override
    public void onDestroy(final Activity activity) {
        AdvertType[] advertTypes = AdvertType.values();
        for (AdvertType advertType : advertTypes) {
            Map<String, AdvertAdapter> advertMap = AdapterRegistry.getInstance().getAdapters(advertType);
            for (Map.Entry<String, AdvertAdapter> entry : advertMap.entrySet()) {
                if (entry.getValue() != null) {
                    entry.getValue().onDestroy(activity);
                }
            }
        }
        //注销在线参数广播
        if (receiverRegistered) {
            // Cleared before the call, so a failing unregister is not retried on a later
            // onDestroy.
            receiverRegistered = false;
            try {
                // Android throws IllegalArgumentException when the receiver is not registered with
                // this context, for example when init registered it on a different activity. That
                // case is logged and teardown continues.
                activity.unregisterReceiver(onlineConfigReceiver);
            } catch (IllegalArgumentException e) {
                Logger.error("Yodo1AdvertHelper onDestroy exception: " + e.getMessage());
            }
        }
        AdvertStatsReporter.destroy();
        RequestExecutor.getInstance().destroy();

    }

    /*--------------------  Interstitial  广告（插屏）模块  --------------------*/

    public boolean showInterstitial(final Activity context, final InterstitialCallback callback) {
        // Guards run in this order: network, registered adapters, online switch, minimum interval,
        // non-empty playlist. The first failing guard reports its error code to the callback and
        // returns false. The first four also log a fail stat; the empty-playlist case does not. A
        // true result means the show was handed to the head adapter, not that an ad appeared.
        Logger.debug("Yodo1AdvertHelper, showInterstitialAd call ...");
        AdvertStatsReporter.report("InterstitialAdShow", "", "");
        if (!AdvertUtils.isNetworkConnected(context)) {
            Logger.info("Yodo1AdvertHelper, 当前网络不可用");
            AdvertStatsReporter.report("InterstitialAdShow", "", "fail");
            callback.onInterstitialShowFailed(AdErrorCode.ADVERT_ERROR_NETWORK);
            return false;
        }
        if (AdapterRegistry.getInstance().getAdapters(AdvertType.Interstitial) == null || AdapterRegistry.getInstance().getAdapters(AdvertType.Interstitial).size() == 0) {
            Logger.info("Yodo1AdvertHelper, 播放中断， 请检查本地引用");
            AdvertStatsReporter.report("InterstitialAdShow", "", "fail");
            callback.onInterstitialShowFailed(AdErrorCode.ADVERT_ERROR_NO_SUPPORT);
            return false;
        }
        if (!AdSwitchConfig.isInterstitialEnabled()) {
            Logger.info("Yodo1AdvertHelper, 播放中断， 在线参数开关关闭");
            AdvertStatsReporter.report("InterstitialAdShow", "", "fail");
            callback.onInterstitialShowFailed(AdErrorCode.ADVERT_ERROR_SWITCHCLOSE);
            return false;
        }
        //检测时间间隔
        long interInterstitialAdDuration = AdSwitchConfig.getInterstitialIntervalMillis();
        if (System.currentTimeMillis() - lastInterstitialShowTime < interInterstitialAdDuration) {
            Logger.info("Yodo1AdvertHelper, 播放中断, 未达到指定的时间间隔");
            AdvertStatsReporter.report("InterstitialAdShow", "", "fail");
            callback.onInterstitialShowFailed(AdErrorCode.ADVERT_ERROR_MISS_INTERVAL);
            return false;
        }
        if (interstitialPlaylist == null || interstitialPlaylist.size() <= 0) {
            Logger.debug("Yodo1AdvertHelper, showInterstitialAd 播放失败, 播放列表为空");
            callback.onInterstitialShowFailed(AdErrorCode.ADVERT_ERROR_NO_ADLIST);
            return false;
        }

        // Only the head of the playlist is tried here; sortAdverts keeps the most under-served
        // code in that slot.
        String firstCode = interstitialPlaylist.get(0);
        AdvertStatsReporter.report("InterstitialAdShowChannel", firstCode, "");

        Logger.debug("Yodo1AdvertHelper, playlist_intersital: " + interstitialPlaylist.toString() + ", firstCode: " + firstCode);
        // InterstitialShowListener wraps the caller's callback together with this helper and the
        // activity.
        showInterstitialByChannel(context, firstCode, new InterstitialShowListener(this, context, callback));
        return true;
    }

    /**
     * Unlike the video, banner, native and splash paths, this calls the adapter directly on the
     * caller's thread rather than posting to the UI thread. An exception thrown while starting the
     * show becomes onError with code 11 on the channel callback.
     */
    void showInterstitialByChannel(final Activity context, final String advertCode, final ChannelCallback callback) {
        Logger.debug("Yodo1AdvertHelper, showInterstitialAdByChannel call ...");
        //获取对应广告的插件对象
        final InterstitialAdvert advertPlugin = (InterstitialAdvert) AdapterRegistry.getInstance().getAdapters(AdvertType.Interstitial).get(advertCode);
        if (advertPlugin != null) {
            try {
                advertPlugin.showIntersititalAdvert(context, new ShowInterstitialCallback(this, callback,advertPlugin, context));
            } catch (Exception ex) {
                callback.onError(11, "try catch", advertCode);
                return;
            }
        } else {
            Logger.info("Yodo1AdvertHelper, error, advertCode为" + advertCode + "的广告没有引入");
            callback.onError(11, "advertPlugin is null", advertCode);
        }
    }

    /**
     * The reload stat is reported even when offline. With no network nothing is posted; otherwise
     * ReloadInterstitialTask runs on the UI thread.
     */
    public void reloadInterstitial(final InterstitialAdvert advertPlugin, final Activity context, final String advertCode) {
        AdvertStatsReporter.report("InterstitialAdReloadChannel", advertCode, "");
        Logger.debug("Yodo1AdvertHelper, reloadInterstitialAdvert ： " + advertCode);
        if (!AdvertUtils.isNetworkConnected(context)) {
            Logger.info("Yodo1AdvertHelper, 当前网络不可用");
            return;
        }
        context.runOnUiThread(new ReloadInterstitialTask(this,advertPlugin,context));
    }

    /**
     * Returns true if at least one playlist adapter reports a loaded ad, and as a side effect asks
     * every unloaded one to reload. Example: playlist [a, b] with a loaded and b not returns true
     * and triggers one reload, for b. Codes with no registered adapter are skipped silently.
     */
    public boolean isInterstitialLoaded(Activity context) {
        if (!AdSwitchConfig.isInterstitialEnabled()) {
            return false;
        }
        if (interstitialPlaylist == null || interstitialPlaylist.size() <= 0) {
            Logger.info("Yodo1AdvertHelper, interstitialAdIsLoaded 广告列表为空");
            return false;
        }
        boolean isAnyloaded = false;
        for (int i = 0; i < interstitialPlaylist.size(); i++) {
            String advertCode = interstitialPlaylist.get(i);
            Logger.debug("Yodo1AdvertHelper, adverts_interstitial advertCode：" + advertCode);
            InterstitialAdvert advertPlugin = (InterstitialAdvert) AdapterRegistry.getInstance().getAdapters(AdvertType.Interstitial).get(advertCode);
            if (advertPlugin != null) {
                if (advertPlugin.interstitialAdvertIsLoaded(context)) {
                    Logger.debug("Yodo1AdvertHelper,interstitial 预加载完成 " + advertCode);
                    isAnyloaded = true;
                } else {
                    Logger.debug("Yodo1AdvertHelper,interstitial 预加载失败 " + advertCode);
                    reloadInterstitial(advertPlugin, context, advertCode);
                }
            }

        }
        return isAnyloaded;
    }

    /*--------------------  Video  激励视频广告（视屏）模块  --------------------*/

    public boolean showVideo(final Activity context, final VideoCallback callback) {
        // Guards here are registered adapters, online switch and non-empty playlist, with no
        // network or interval check. The first two failures log a fail stat; an empty playlist
        // only calls back.
        AdvertStatsReporter.report("VideoAdShow", "", "");
        Logger.debug("Yodo1AdvertHelper, showVideoAd call ...");
        if (AdapterRegistry.getInstance().getAdapters(AdvertType.Video) == null || AdapterRegistry.getInstance().getAdapters(AdvertType.Video).size() == 0) {
            Logger.info("Yodo1AdvertHelper, 播放中断， 请检查本地引用");
            AdvertStatsReporter.report("VideoAdShow", "", "fail");
            callback.onVideoShowFailed(AdErrorCode.ADVERT_ERROR_NO_SUPPORT);
            return false;
        }
        if (!AdSwitchConfig.isVideoEnabled()) {
            Logger.info("Yodo1AdvertHelper, 播放中断， 在线参数开关关闭");
            AdvertStatsReporter.report("VideoAdShow", "", "fail");
            callback.onVideoShowFailed(AdErrorCode.ADVERT_ERROR_SWITCHCLOSE);
            return false;
        }
        if (videoPlaylist == null || videoPlaylist.size() <= 0) {
            Logger.info("Yodo1AdvertHelper, showVideoAd 播放失败, 播放列表为空");
            callback.onVideoShowFailed(AdErrorCode.ADVERT_ERROR_NO_ADLIST);
            return false;
        }
        String firstCode = videoPlaylist.get(0);
        AdvertStatsReporter.report("VideoAdShowChannel", firstCode, "");
        Logger.debug("Yodo1AdvertHelper, playlist_video: " + videoPlaylist.toString() + ", firstCode: " + firstCode);
        // VideoShowCallback wraps the caller's callback with this helper and the activity.
        showVideoByChannel(context, firstCode, new VideoShowCallback(this, context, callback));
        return true;
    }

    /**
     * A missing adapter is reported synchronously with code 11. Otherwise the show starts later on
     * the UI thread through ShowVideoByChannelRunnable.
     */
    final void showVideoByChannel(final Activity context, final String advertCode, final ChannelCallback callback) {
        Logger.debug("Yodo1AdvertHelper, showVideoAdByChannel call ...");
        final VideoAdvert advertPlugin = (VideoAdvert) AdapterRegistry.getInstance().getAdapters(AdvertType.Video).get(advertCode);
        if (advertPlugin != null) {
            context.runOnUiThread(new ShowVideoByChannelRunnable(this,advertCode,advertPlugin,context,callback));
        } else {
            Logger.info("Yodo1AdvertHelper, error, advertCode为" + advertCode + "的广告没有引入");
            callback.onError(11, "advertPlugin is null", advertCode);

        }
    }

    /**
     * Unless mobile loading is allowed, a network state other than 1 skips the reload entirely.
     * The reload stat is still reported first.
     */
    public void reloadVideo(final VideoAdvert advertPlugin, final Activity context, final String advertCode) {
        AdvertStatsReporter.report("VideoAdReloadChannel", advertCode, "");
        Logger.debug("Yodo1AdvertHelper, reloadVideoAdvert ： " + advertCode);

        //未允许移动网络加载时，只在WIFI下加载视频
        if (!Yodo1Advert.loadAdForTypeMobile && AdvertUtils.getNetworkState(context) != 1) {
            Logger.debug("Yodo1AdvertHelper, 非WIFI状态不再请求视频广告 ： ");
            return;
        }
        context.runOnUiThread(new ReloadVideoRunnable(this,advertPlugin,context));
    }

    /**
     * Same contract as isInterstitialLoaded, except it returns false while offline before checking
     * the switch or playlist. It calls reloadVideo for each adapter whose ad is not yet cached.
     */
    public boolean isVideoLoaded(final Activity context) {
        Logger.debug("Yodo1AdvertHelper, videoAdIsLoaded call ...");
        if (!AdvertUtils.isNetworkConnected(context)) {
            Logger.info("Yodo1AdvertHelper, 当前网络不可用");
            return false;
        }
        if (!AdSwitchConfig.isVideoEnabled()) {
            return false;
        }
        if (videoPlaylist == null || videoPlaylist.size() <= 0) {
            Logger.info("Yodo1AdvertHelper, videoAdIsLoaded 广告列表为空");
            return false;
        }
        boolean isAnyloaded = false;
        for (int i = 0; i < videoPlaylist.size(); i++) {
            String advertCode = videoPlaylist.get(i);
            Logger.debug("Yodo1AdvertHelper, adverts_video advertCode :  " + advertCode);
            VideoAdvert advertPlugin = (VideoAdvert) AdapterRegistry.getInstance().getAdapters(AdvertType.Video).get(advertCode);
            if (advertPlugin != null) {
                if (advertPlugin.videoAdvertIsLoaded(context)) {
                    Logger.debug("Yodo1AdvertHelper, Video 预加载完成 " + advertCode);
                    Logger.info("Yodo1AdvertHelper, " + advertCode + "   广告已缓存");
                    isAnyloaded = true;
                } else {
                    Logger.info("Yodo1AdvertHelper, " + advertCode + "   尚未缓存完成");
                    Logger.debug("Yodo1AdvertHelper, Video 预加载失败 " + advertCode);
                    reloadVideo(advertPlugin, context, advertCode);
                }
            }
        }
        return isAnyloaded;
    }


    /*--------------------  Banner  广告(Banner)模块  --------------------*/


    public void setBannerAlign(final Activity context, final int align) {
        // Applies the alignment to every banner adapter in the playlist, not only the head,
        // posting one BannerAlignTask per adapter to the UI thread. Codes with no adapter are
        // logged and skipped.
        if (AdapterRegistry.getInstance().getAdapters(AdvertType.Banner) == null || AdapterRegistry.getInstance().getAdapters(AdvertType.Banner).size() == 0) {
            Logger.info("Yodo1AdvertHelper, 播放中断， 请检查本地引用");
            return;
        }
        Logger.debug("Yodo1AdvertHelper, SetBannerAlign call ...");
        for (int i = 0; i < bannerPlaylist.size(); i++) {
            String advertCode = bannerPlaylist.get(i);
            BannerAdvert advertPlugin = (BannerAdvert) AdapterRegistry.getInstance().getAdapters(AdvertType.Banner).get(advertCode);
            if (advertPlugin != null) {
                context.runOnUiThread(new BannerAlignTask(this,advertPlugin,context,align));
            } else {
                Logger.debug("Yodo1AdvertHelper, SetBannerAlign error, advertCode为" + advertCode + "的广告没有引入");
            }
        }
    }

    public void showBanner(final Activity context, final BannerCallback callback) {
        Logger.debug("Yodo1AdvertHelper, showBannerAd call ...");
        // Any banner already on screen is hidden before the checks run, so a failed call still
        // leaves no banner visible.
        hideBanner(context);
        AdvertStatsReporter.report("BannerAdShow", "", "");
        // The flag is cleared before the guards, so even a failed show undoes an earlier user
        // hide.
        bannerHidden = false;
        if (AdapterRegistry.getInstance().getAdapters(AdvertType.Banner) == null || AdapterRegistry.getInstance().getAdapters(AdvertType.Banner).size() == 0) {
            Logger.info("Yodo1AdvertHelper, 播放中断， 请检查本地引用");
            callback.onBannerShowFailed(AdErrorCode.ADVERT_ERROR_NO_SUPPORT);
            return;
        }
        if (!AdSwitchConfig.isBannerEnabled()) {
            Logger.debug("Yodo1AdvertHelper, 播放中断， 在线参数开关关闭");
            callback.onBannerShowFailed(AdErrorCode.ADVERT_ERROR_SWITCHCLOSE);
            return;
        }

        // The banner interval is read once and passed both to the first channel show and to
        // BannerLoopListener.
        final long bannerShowDuration = AdSwitchConfig.getBannerIntervalMillis();
        if (bannerPlaylist == null || bannerPlaylist.size() <= 0) {
            callback.onBannerShowFailed(AdErrorCode.ADVERT_ERROR_NO_ADLIST);
            return;
        }
        Logger.debug("Yodo1AdvertHelper, playlist_banner = " + bannerPlaylist.toString());
        // Only the head code is shown directly. BannerLoopListener receives the callback, activity
        // and interval.
        showBannerByChannel(context, bannerPlaylist.get(0), bannerShowDuration, new BannerLoopListener(this, callback, context, bannerShowDuration));
    }

    /**
     * An empty code, or a banner that has not loaded, fails with code 0. The show stat is reported
     * once the code is non-empty, even when the banner turns out not to be loaded.
     */
    final void showBannerByChannel(final Activity context, final String advertCode, final long bannerShowDuration, final ChannelCallback callback) {
        Logger.debug("Yodo1AdvertHelper, showBannerAdByChannel call ..." + advertCode);
        if (TextUtils.isEmpty(advertCode)) {
            Logger.info("Yodo1AdvertHelper, show error, 传入的advertCode为空");
            callback.onError(0, "advertCode为空", "");
            return;
        }
        AdvertStatsReporter.report("BannerAdShowChannel", advertCode, "");
        if (!isBannerLoaded(advertCode)) {
            Logger.info("Yodo1AdvertHelper, showBannerAdByChannel [" + advertCode + "] Banner广告展示失败, 错误原因为预加载失败 ");
            callback.onError(0, "预加载失败", advertCode);
            return;
        }
        final BannerAdvert advertPlugin = (BannerAdvert) AdapterRegistry.getInstance().getAdapters(AdvertType.Banner).get(advertCode);
        if (advertPlugin != null) {
            context.runOnUiThread(new BannerShowTask(this,advertPlugin,context,callback,bannerShowDuration));
            return;
        } else {
            Logger.info("Yodo1AdvertHelper, showBannerAdByChannel error, advertCode为" + advertCode + "的广告没有引入");
            callback.onError(0, "广告没有引入", advertCode);
            return;
        }
    }

    /**
     * Returns false both when no adapter is registered for the code and when its banner has not
     * loaded.
     */
    private static boolean isBannerLoaded(String advertCode) {
        BannerAdvert advert = (BannerAdvert) AdapterRegistry.getInstance().getAdapters(AdvertType.Banner).get(advertCode);
        return advert != null && advert.hasLoadBanner();
    }

    //销毁
    public void removeBannerAd(final Activity context) {
        // Marks the banner as hidden, then calls removeBanner on every playlist adapter directly
        // on the caller's thread.
        bannerHidden = true;
        Logger.debug("Yodo1AdvertHelper, removeBannerAd call ...");
        if (AdapterRegistry.getInstance().getAdapters(AdvertType.Banner) == null || AdapterRegistry.getInstance().getAdapters(AdvertType.Banner).size() == 0) {
            Logger.info("Yodo1AdvertHelper, 播放异常, banner广告插件引入列表为空, 请检查项目引用");
            return;
        }
        for (int i = 0; i < bannerPlaylist.size(); i++) {
            String advertCode = bannerPlaylist.get(i);
            BannerAdvert advertPlugin = (BannerAdvert) AdapterRegistry.getInstance().getAdapters(AdvertType.Banner).get(advertCode);
            if (advertPlugin != null) {
                advertPlugin.removeBanner(context);
            }
        }
    }

    /**
     * Differs from hideBanner only by setting bannerHidden, so hides made internally by showBanner
     * are not recorded as user hides.
     */
    public void hideBannerByUser(final Activity context) {
        bannerHidden = true;
        hideBanner(context);
    }

    /**
     * Hides every playlist banner on the caller's thread. With an empty registry it logs and
     * returns.
     */
    public void hideBanner(final Activity context) {
        Logger.debug("Yodo1AdvertHelper, HideBanner call ...");
        if (AdapterRegistry.getInstance().getAdapters(AdvertType.Banner) == null || AdapterRegistry.getInstance().getAdapters(AdvertType.Banner).size() == 0) {
            Logger.info("Yodo1AdvertHelper, 播放异常, banner广告插件引入列表为空, 请检查项目引用");
            return;
        }
        for (int i = 0; i < bannerPlaylist.size(); i++) {
            String advertCode = bannerPlaylist.get(i);
            BannerAdvert advertPlugin = (BannerAdvert) AdapterRegistry.getInstance().getAdapters(AdvertType.Banner).get(advertCode);
            if (advertPlugin != null) {
                advertPlugin.hideBanner(context);
            }
        }
    }

    /*--------------------  Drateno Native  原生广告模块  --------------------*/


    public boolean showNative(final Activity context, float x, float y, float width, float height, final NativeCallback callback) {
        // Same guard chain as showInterstitial, using the native switch and lastNativeShowTime
        // with the native interval. The view rectangle is passed both to the first channel show
        // and to NativeShowListener.
        Logger.debug("Yodo1AdvertHelper, showNative call ...");
        AdvertStatsReporter.report("NativeAdShow", "", "");
        if (!AdvertUtils.isNetworkConnected(context)) {
            Logger.info("Yodo1AdvertHelper, 当前网络不可用");
            AdvertStatsReporter.report("NativeAdShow", "", "fail");
            callback.onNativeShowFailed(AdErrorCode.ADVERT_ERROR_NETWORK);
            return false;
        }
        if (AdapterRegistry.getInstance().getAdapters(AdvertType.Native) == null || AdapterRegistry.getInstance().getAdapters(AdvertType.Native).size() == 0) {
            Logger.info("Yodo1AdvertHelper, 播放中断， 请检查本地引用");
            AdvertStatsReporter.report("NativeAdShow", "", "fail");
            callback.onNativeShowFailed(AdErrorCode.ADVERT_ERROR_NO_SUPPORT);
            return false;
        }
        if (!AdSwitchConfig.isNativeEnabled()) {
            Logger.info("Yodo1AdvertHelper, 播放中断， 在线参数开关关闭");
            AdvertStatsReporter.report("NativeAdShow", "", "fail");
            callback.onNativeShowFailed(AdErrorCode.ADVERT_ERROR_SWITCHCLOSE);
            return false;
        }

        //检测时间间隔
        long nativeIntervalMillis = AdSwitchConfig.getNativeIntervalMillis();
        if (System.currentTimeMillis() - lastNativeShowTime < nativeIntervalMillis) {
            Logger.info("Yodo1AdvertHelper, 播放中断, 未达到指定的时间间隔");
            AdvertStatsReporter.report("NativeAdShow", "", "fail");
            callback.onNativeShowFailed(AdErrorCode.ADVERT_ERROR_MISS_INTERVAL);
            return false;
        }
        if (nativePlaylist == null || nativePlaylist.size() <= 0) {
            Logger.debug("Yodo1AdvertHelper, 播放失败, 原生播放列表为空");
            callback.onNativeShowFailed(AdErrorCode.ADVERT_ERROR_NO_ADLIST);
            return false;
        }

        final String firstCode = nativePlaylist.get(0);
        AdvertStatsReporter.report("NativeAdShowChannel", firstCode, "");
        Logger.debug("Yodo1AdvertHelper, playlist_native: " + nativePlaylist.toString() + ", firstCode" + firstCode);
        showNativeByChannel(context, firstCode, x, y, width, height, new NativeShowListener(this, context, callback, x, y, width, height));
        return true;
    }

    /**
     * Error codes differ by cause: 0 for an empty code, 2 for a code with no registered adapter.
     * Otherwise NativeShowTask runs on the UI thread with the same rectangle.
     */
    final void showNativeByChannel(final Activity context, final String advertCode, final float x, final float y, final float width, final float height, ChannelCallback callback) {
        if (TextUtils.isEmpty(advertCode)) {
            Logger.info("Yodo1AdvertHelper, show error, 传入的advertCode为空");
            callback.onError(0, "advertCode为空", "");
            return;
        }
        final NativeAdvert advertPlugin = (NativeAdvert) AdapterRegistry.getInstance().getAdapters(AdvertType.Native).get(advertCode);
        if (advertPlugin != null) {
            context.runOnUiThread(new NativeShowTask(this,advertPlugin,context,x,y,width,height,callback));
        } else {
            Logger.error("Yodo1AdvertHelper, error, advertCode为" + advertCode + "的广告没有引入");
            callback.onError(2, advertCode + "的广告没有引入", advertCode);
        }

    }


    /**
     * There is no network check here. Every playlist adapter whose ad is not loaded gets
     * reloadNative, and the result is true if any adapter is loaded.
     */
    public boolean isNativeLoaded(final Activity context) {
        if (!AdSwitchConfig.isNativeEnabled()) {
            return false;
        }
        if (nativePlaylist == null || nativePlaylist.size() <= 0) {
            Logger.info("Yodo1AdvertHelper,原生广告列表为空");
            return false;
        }
        boolean isAnyloaded = false;
        for (int i = 0; i < nativePlaylist.size(); i++) {
            String advertCode = nativePlaylist.get(i);
            Logger.debug("Yodo1AdvertHelper, adverts_native advertCode： " + advertCode);
            NativeAdvert advertPlugin = (NativeAdvert) AdapterRegistry.getInstance().getAdapters(AdvertType.Native).get(advertCode);
            if (advertPlugin != null) {
                if (advertPlugin.nativeAdvertIsLoaded()) {
                    Logger.debug("Yodo1AdvertHelper,native 预加载完成" + advertCode);
                    isAnyloaded = true;
                } else {
                    Logger.debug("Yodo1AdvertHelper,native 预加载失败" + advertCode);
                    reloadNative(advertPlugin, context, advertCode);
                }
            }
        }
        return isAnyloaded;
    }

    /**
     * Unlike the interstitial and video reloads, this has no network or Wi-Fi gate and always
     * posts NativeReloadTask to the UI thread.
     */
    public void reloadNative(final NativeAdvert advertPlugin, final Activity context, final String advertCode) {
        AdvertStatsReporter.report("NativeAdReloadResultChannel", advertCode, "");
        Logger.debug("Yodo1AdvertHelper, reloadNativeAdvert: " + advertCode);
        context.runOnUiThread(new NativeReloadTask(this,advertPlugin,context));
    }

    public void checkNativeAdverts(final Activity context) {
        if (AdapterRegistry.getInstance().getAdapters(AdvertType.Native) == null || AdapterRegistry.getInstance().getAdapters(AdvertType.Native).size() == 0) {
            Logger.info("Yodo1AdvertHelper, 播放异常, Native广告插件引入列表为空, 请检查项目引用");
            return;
        }
        for (int i = 0; i < nativePlaylist.size(); i++) {
            String advertCode = nativePlaylist.get(i);
            AdapterRegistry.getInstance().getAdapters(AdvertType.Native).get(advertCode);
        }
    }

    /*--------------------  Splash  开屏广告（Splash）模块  --------------------*/

    public boolean showSplash(final Activity activity, final SplashCallback callback) {
        // Splash can run before init, so the config agent and adapter discovery are initialised
        // here the same way as in onCreateApplication.
        OnlineConfigManager onlineConfigAgent = OnlineConfigManager.getInstance();
        onlineConfigAgent.init(activity, "");
        if (onlineConfigAgent.hasConfigJson()) {
            //本地有在线参数时，进行adapter的发现
            AdapterRegistry.getInstance().init(activity);
        }
        // The stored launch counter is incremented and saved before the playlist and switch
        // checks.
        int hasShowTimes = AdvertPrefs.getInt(activity, "Platform_SplashAdShowFirstTimes");
        hasShowTimes = hasShowTimes + 1;
        // Example, when the stored counter starts at 0 and the config value is 3: the first and
        // second calls only log and leave splashPlaylist unchanged, and from the third call on the
        // playlist is rebuilt. With the default of 1, it is rebuilt from the first call. A
        // non-numeric value makes Integer.valueOf throw NumberFormatException.
        int shouldShowTimes = Integer.valueOf(OnlineConfigManager.getInstance().getConfigParam("Platform_SplashAdShowFirstTimes", "1"));
        AdvertPrefs.putInt(activity, "Platform_SplashAdShowFirstTimes", hasShowTimes);

        if (shouldShowTimes > hasShowTimes) {
            Logger.info("Yodo1AdvertHelper, 第" + shouldShowTimes + "次启动开始展示开屏广告");
        } else {
            List<ToutiaoAdapter> splashAdverts = Yodo1OnlineConfigAgent.getAdvertList(Yodo1OnlineConfigAgent.AdvertType.Platform_SplashAd);

            if (splashAdverts.size() == 0) {
                Logger.verbose("Yodo1AdvertHelper, 播放中断， 检查到Splash广告播放列表为空");
            } else {
                List<String> normalList = new ArrayList<>();
                List<String> removeList = new ArrayList<>();

                int totalCount = 0;
                splashShowAllTimes = AdvertPrefs.getInt(activity, "Platform_SplashAdShowAllTimes");
                for (int i = 0; i < splashAdverts.size(); i++) {
                    // totalCount is the sum of all configured splash ratios, used to turn each
                    // ratio into an expected share.
                    totalCount += Integer.valueOf(splashAdverts.get(i).getRatio());
                }

                for (int i = 0; i < splashAdverts.size(); i++) {
                    // With no recorded splash shows, every code keeps its configured order.
                    if (splashShowAllTimes == 0) {
                        String advertCode = splashAdverts.get(i).getAdvertCode();
                        normalList.add(advertCode);
                    } else {
                        String advertCode = splashAdverts.get(i).getAdvertCode();
                        int shows = AdvertPrefs.getInt(activity, splashAdverts.get(i).getAdvertCode().toLowerCase());
                        // Example: ratios A=3 and B=1 give totalCount 4. With 8 shows in total, A
                        // at 5 shows has 0.625 against 0.75 and stays in front, while B at 3 shows
                        // has 0.375 against 0.25 and moves to the back. Per-code counts are read
                        // under the lowercased code.
                        float actualPercentage = (float) shows / splashShowAllTimes;
                        float expectedPercentage = (float) Integer.valueOf(splashAdverts.get(i).getRatio()) / totalCount;
                        if (actualPercentage < expectedPercentage) {
                            normalList.add(advertCode);
                        } else {
                            removeList.add(advertCode);
                        }
                    }
                }
                // Over-served codes are appended after under-served ones rather than dropped, so
                // every configured code stays in the splash playlist.
                splashPlaylist.clear();
                splashPlaylist.addAll(normalList);
                splashPlaylist.addAll(removeList);

                Logger.info("Yodo1AdvertHelper, Splash广告播放列表为: " + splashPlaylist.toString());
            }
        }
        Logger.debug("Yodo1AdvertHelper, showSplashAd call ...");
        // The switch is checked after the playlist rebuild. Both a closed switch and an empty
        // playlist report ADVERT_ERROR_NO_SUPPORT.
        if (!AdSwitchConfig.isSplashEnabled()) {
            Logger.verbose("Yodo1AdvertHelper, 播放中断， 检查到在线参数开关关闭或者没有获取到在线参数");
            callback.onSplashShowFailed(AdErrorCode.ADVERT_ERROR_NO_SUPPORT);
            return false;
        }

        if (splashPlaylist == null || splashPlaylist.size() <= 0) {
            callback.onSplashShowFailed(AdErrorCode.ADVERT_ERROR_NO_SUPPORT);
            return false;
        }

        String firstCode = splashPlaylist.get(0);
        Logger.debug("Yodo1AdvertHelper, showSplashAdByChannel : " + firstCode);
        showSplashByChannel(activity, firstCode, new SplashShowListener(this, callback, activity));
        return true;
    }

    /**
     * Looks up the splash adapter for the code and posts SplashShowTask to the UI thread, or
     * reports code 11 when no adapter is registered.
     */
    final void showSplashByChannel(final Activity context, final String advertCode, final ChannelCallback callback) {
        Logger.debug("Yodo1AdvertHelper, showInterstitialAdByChannel call ...");
        //获取对应广告的插件对象
        final SplashAdvert advertPlugin = (SplashAdvert) AdapterRegistry.getInstance().getAdapters(AdvertType.Splash).get(advertCode);
        if (advertPlugin != null) {
            context.runOnUiThread(new SplashShowTask(this,advertPlugin, context, callback));
        } else {
            Logger.error("Yodo1AdvertHelper, showSplashAdByChannel error, advertCode为" + advertCode + "的广告没有引入");
            callback.onError(11, "advertPlugin is null", advertCode);
        }
    }
    /*--------------------  初始化广告播放列表管理模块  --------------------*/
    /**
     * 对广告列表进行排序
     * @param advertList     混合广告列表
     * @param advertPlaylist 广告播放列表
     * @param showCount      该类型广告总播放次数
     */
    private static void sortAdverts(ArrayList<AdvertItem> advertList, ArrayList<String> advertPlaylist, int showCount) {
        // Rebuilds the playlist in three groups, leaving out items at their cap (maxShowTimes -1
        // means no cap). First come items with percentage 0, then items whose played share
        // showTimes/showCount is below their percentage, then the rest. A percentage of -1 always
        // lands in the last group, since a played share is never negative. Example with showCount
        // 4: A at 0.5 with 1 show (0.25) goes first; B at 0.5 with 3 shows (0.75) goes last; C
        // capped at 2 with 2 shows is dropped.
        Logger.debug("Yodo1AdvertHelper, sortAdvert call ...");
        //初始化数据
        if (advertPlaylist != null) {
            // The caller's list is cleared and refilled in place, which is how the new order
            // reaches the field that was passed in.
            advertPlaylist.clear();
        } else {
            advertPlaylist = new ArrayList<String>();
        }
        List<String> time_third_priority_advert = new ArrayList<>(); // 置低列表
        List<String> removeList = new ArrayList<>(); // 超过最大播放次数列表
        List<AdvertItem> percent_normal_priority_advert = new ArrayList<>(); // 按比例排序列表
        // 1. advertList 过滤, 将超过最大播放次数的广告置入removeList
        for (int i = 0; i < advertList.size(); i++) {
            AdvertItem bean = advertList.get(i);
            Logger.debug("Yodo1AdvertHelper, " + bean.advertCode + "   播放次数为 : " + bean.showTimes);
            Logger.debug("Yodo1AdvertHelper, " + bean.advertCode + "   最大播放次数为 : " + bean.maxShowTimes);
            if (bean.maxShowTimes != -1 && bean.showTimes >= bean.maxShowTimes) {// 1. 超过最大播放次数;
                removeList.add(bean.advertCode);
                Logger.debug("Yodo1AdvertHelper, " + bean.advertCode + " 已播放至最大播放次数  播放次数为 : " + bean.maxShowTimes);

            } else if (bean.percentage == 0) { // 2. 配比为0的放在首位
                advertPlaylist.add(bean.advertCode);
                Logger.debug("Yodo1AdvertHelper, " + bean.advertCode + " 放入对首 ");

            } else {
                Logger.debug("Yodo1AdvertHelper, " + bean.advertCode + " 需进入排序队列 ");
                percent_normal_priority_advert.add(bean);
            }
        }
        // 3. 已播放比例低于配比的广告排在前面, 其余置低
        for (int i = 0; i < percent_normal_priority_advert.size(); i++) {
            AdvertItem bean = percent_normal_priority_advert.get(i);
            // showEnd increments showCount before calling here, so on that path the divisor is at
            // least 1.
            float percentage_played = (float) bean.showTimes / showCount;
            Logger.debug("Yodo1AdvertHelper, " + bean.advertCode + " percentage_played : " + percentage_played);
            Logger.debug("Yodo1AdvertHelper, " + bean.advertCode + " bean.percentage : " + bean.percentage);
            if (percentage_played < bean.percentage) {
                advertPlaylist.add(bean.advertCode);
            } else {
                time_third_priority_advert.add(bean.advertCode);
            }
        }
        if (time_third_priority_advert.size() > 0) {
            advertPlaylist.addAll(time_third_priority_advert);
        }
        if (removeList.size() > 0) {
            Logger.debug("Yodo1AdvertHelper, 超过最大播放次数的广告列表 : " + removeList.toString());
        }
        Logger.debug("Yodo1AdvertHelper, 排序后 playList : " + advertPlaylist.toString());

    }




    /**
     * Returns early, leaving the type's lists empty, when that type's switch is off. Splash and
     * any other type reach the default branch and are ignored.
     */
    private void initAdvertList(Yodo1OnlineConfigAgent.AdvertType advertType) {
        Logger.debug("Yodo1AdvertHelper, initAdvertList call ...");
        if (advertType == Yodo1OnlineConfigAgent.AdvertType.Platform_InterstitialAd && !AdSwitchConfig.isInterstitialEnabled()) {
            Logger.debug("Yodo1AdvertHelper 插屏广告开关关闭  不再初始化");
            return;
        }
        if (advertType == Yodo1OnlineConfigAgent.AdvertType.Platform_VideoAd && !AdSwitchConfig.isVideoEnabled()) {
            Logger.debug("Yodo1AdvertHelper 视屏广告开关关闭  不再初始化");
            return;
        }
        if (advertType == Yodo1OnlineConfigAgent.AdvertType.Platform_BannerAd && !AdSwitchConfig.isBannerEnabled()) {
            Logger.debug("Yodo1AdvertHelper Banner开关关闭  不再初始化");
            return;
        }
        if (advertType == Yodo1OnlineConfigAgent.AdvertType.Platform_NativeAd && !AdSwitchConfig.isNativeEnabled()) {
            Logger.debug("Yodo1AdvertHelper Native开关关闭  不再初始化");
            return;
        }
        List<ToutiaoAdapter> advertArray = Yodo1OnlineConfigAgent.getAdvertList(advertType);
        ArrayList<AdvertItem> advertList = null;
        ArrayList<String> advertCodeList = null;

        // Selects the helper's own list fields, so the items and codes added below land directly
        // in the shared state.
        switch (advertType) {
            case Platform_InterstitialAd:
                advertList = interstitialAdverts;
                advertCodeList = interstitialPlaylist;
                break;
            case Platform_VideoAd:
                advertList = videoAdverts;
                advertCodeList = videoPlaylist;
                break;
            case Platform_BannerAd:
                advertList = bannerAdverts;
                advertCodeList = bannerPlaylist;
                break;
            case Platform_NativeAd:
                advertList = nativeAdverts;
                advertCodeList = nativePlaylist;
                break;
            default:
                Logger.info("Yodo1AdvertHelper, 初始化播放列表异常， 传入的AdvertType不正确, advertType: " + advertType);
                return;
        }

        // all_ratio sums every ratio except empty and -1 values. Example: ratios 2, -1 and 6 give
        // 8, so the items get percentages 0.25, -1 and 0.75.
        float all_ratio = 0;
        for (int i = 0; i < advertArray.size(); i++) {
            String ratioValue = advertArray.get(i).getRatio();
            if (!TextUtils.isEmpty(ratioValue) && !ratioValue.equals("-1")) {
                all_ratio += Float.valueOf(ratioValue);
            }
        }

        for (int i = 0; i < advertArray.size(); i++) {
            AdvertItem bean = new AdvertItem();
            bean.advertCode = advertArray.get(i).getAdvertCode();
            // index is 1-based and follows config order.
            bean.index = i + 1;
            bean.maxShowTimes = Integer.valueOf(advertArray.get(i).getMaxShowTimes());// 最大播放次数

            float ratio = Float.valueOf(advertArray.get(i).getRatio());
            // A ratio of -1 is kept as -1 to mean unconstrained. A ratio of 0 yields percentage 0,
            // which sortAdverts places at the front.
            if (ratio != -1) {
                bean.percentage = ratio / all_ratio;// 播放比例
                Logger.debug("Yodo1AdvertHelper, ratio: " + ratio + ", total: " + all_ratio);
            } else {//无约束
                bean.percentage = ratio;
            }
            Logger.debug("Yodo1AdvertHelper, bean: " + bean.advertCode + ", percentage: " + bean.percentage);
            advertList.add(bean);
            // Reading advertList.get(i) assumes the item list was empty on entry.
            // advertListsInitialized ensures this by allowing only one build.
            advertCodeList.add(advertList.get(i).advertCode); // 添加到播放列表
            Logger.debug("Yodo1AdvertHelper, 初始化[" + advertType + "]播放列表, 序列" + (i + 1) + ":" + advertCodeList.get(i));
        }
        Logger.debug("Yodo1AdvertHelper, 初始化[" + advertType + "]播放列表：" + advertCodeList.toString());

    }

    /**
     * 上报本地缓存的错误信息, 然后初始化广告播放列表和各广告插件
     */
    void initAdverts() {
        // Without an app key nothing is started: no stats, error upload, adapter discovery,
        // playlist build or preload.
        if (TextUtils.isEmpty(appKey)) {
            Logger.error("Yodo1AdvertHelper gameAppkey is null...");
            return;
        }
        // Stats start with the stored activity and key before any of the init reports below.
        AdvertStatsReporter.start(activity, appKey);
        ErrorCollector errorCollector = ErrorCollector.getInstance();
        Context context = activity;
        // Cached errors are uploaded only when the collection switch is on and the stored value is
        // non-empty. The stored text is parsed as a JSON array.
        if (!AdSwitchConfig.isErrorCollectionEnabled()) {
            Logger.debug("ErrorCollection 错误信息收集开关关闭，暂停上报");
        } else {
            String errorMessages = AdvertPrefs.getString(context, "Yodo1ErrorUpdataMsg");
            if (TextUtils.isEmpty(errorMessages)) {
                Logger.debug("ErrorCollection 本地无缓存信息，暂停上报");
            } else {
                NetworkInfo activeNetworkInfo = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                        .getActiveNetworkInfo();
                // 0: 无网络, 1: wifi, 2: UMTS且未漫游, 3: 其他移动网络
                int networkState;
                // Network classes: no active network, or a type that is neither Wi-Fi nor mobile,
                // is 0; Wi-Fi is 1; UMTS without roaming is 2; any other mobile subtype is 3.
                // These map to the labels on the next line.
                if (activeNetworkInfo == null) {
                    networkState = 0;
                } else {
                    int type = activeNetworkInfo.getType();
                    if (type == ConnectivityManager.TYPE_WIFI) {
                        networkState = 1;
                    } else if (type == ConnectivityManager.TYPE_MOBILE) {
                        int subtype = activeNetworkInfo.getSubtype();
                        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                        if (subtype == TelephonyManager.NETWORK_TYPE_UMTS && !telephonyManager.isNetworkRoaming()) {
                            networkState = 2;
                        } else {
                            networkState = 3;
                        }
                    } else {
                        networkState = 0;
                    }
                }
                String network = networkState == 1 ? "wifi" : networkState == 2 ? "4g" : networkState == 3 ? "2g" : "net_error";
                JSONObject submitObject = new JSONObject();
                JSONObject data = new JSONObject();
                // If the cached text is not a valid JSON array, the exception is printed and the
                // partly filled or empty submitObject is still sent.
                try {
                    JSONArray errors = new JSONArray(errorMessages);
                    data.put("game_appkey", appKey);
                    data.put("sdk_type", OnlineConfigManager.sdkType);
                    data.put("sdk_version", OnlineConfigManager.sdkVersion);
                    data.put("os", "android");
                    data.put("os_version", Build.VERSION.RELEASE);
                    data.put("device_id", DeviceUtils.getDeviceId(context));
                    data.put("device_name", Build.MODEL);
                    data.put("network", network);
                    data.put("game_version", AppUtils.getVersionName(context));
                    data.put("channel", OnlineConfigManager.channelCode);
                    data.put("error", errors);
                    long currentTimeMillis = System.currentTimeMillis();
                    submitObject.put("record", "client_ad");
                    // The signature hashes the record name, the same timestamp that is sent and a
                    // fixed suffix, so sign and timestamp must come from one currentTimeMillis
                    // reading.
                    submitObject.put("sign", HashUtils.hash("client_ad" + currentTimeMillis + "YOUR_SIGN_KEY"));
                    submitObject.put("timestamp", currentTimeMillis);
                    submitObject.put("data", data);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                String submitStr = submitObject.toString();
                Logger.debug("ErrorCollection  上报信息 submitStr ： " + submitStr);
                // The target URL comes from app metadata under FeedbackUrl, and the body is sent
                // by POST as plain UTF-8 text.
                com.drateno.nohttp.rest.StringRequest request = com.drateno.nohttp.NoHttp.createStringRequest(CommonUtils.getValue(context, "FeedbackUrl"),
                        RequestMethod.POST);
                request.setBody(submitStr, "text/plain;charset=UTF-8");
                // ErrorUploadCallback receives the error collector and context along with the
                // response.
                RequestExecutor.getInstance().execute(0, request, new ErrorUploadCallback(errorCollector, context));
            }
        }
        // Adapter discovery runs again here, after config is available and before the adapters are
        // created below.
        AdapterRegistry.getInstance().init(activity);
        AdvertStatsReporter.report("InterstitialAdInit", "", "");
        AdvertStatsReporter.report("VideoAdInit", "", "");
        AdvertStatsReporter.report("BannerAdInit", "", "");
        AdvertStatsReporter.report("NativeAdInit", "", "");
        // Type totals reset on every call, while AdvertItem show counts survive because the item
        // lists are built only once.
        interstitialShowCount = 0;
        videoShowCount = 0;
        bannerShowCount = 0;
        nativeShowCount = 0;
        Logger.debug("Yodo1AdvertHelper, loadAdvertPlayList call ...");
        if (advertListsInitialized) {
            Logger.debug("Yodo1AdvertHelper, loadAdvertPlayList 确保广告列表只初始化一次");
        } else {
            advertListsInitialized = true;
            initAdvertList(Yodo1OnlineConfigAgent.AdvertType.Platform_InterstitialAd);
            initAdvertList(Yodo1OnlineConfigAgent.AdvertType.Platform_VideoAd);
            initAdvertList(Yodo1OnlineConfigAgent.AdvertType.Platform_BannerAd);
            initAdvertList(Yodo1OnlineConfigAgent.AdvertType.Platform_NativeAd);
        }
        AdvertType[] advertTypes = AdvertType.values();
        // Each non-null adapter receives onCreate with the stored activity, then its first
        // preload. Interstitial, video and native adapters are reloaded; banners only get the
        // stat. The instanceof checks run in that order and a match ends the checks, so an adapter
        // implementing several ad interfaces gets only the first matching preload.
        for (AdvertType advertType : advertTypes) {
            for (Map.Entry<String, AdvertAdapter> entry : AdapterRegistry.getInstance().getAdapters(advertType).entrySet()) {
                if (entry.getValue() != null) {
                    entry.getValue().onCreate(activity);
                    Logger.debug("Yodo1AdvertHelper 初始化[" + advertType.name()
                            + "]广告, AdvertCode: " + entry.getValue().getAdvertCode());
                    if (entry.getValue() instanceof InterstitialAdvert) {
                        AdvertStatsReporter.report("InterstitialAdInitChannel", entry.getKey(), "");
                        reloadInterstitial((InterstitialAdvert) entry.getValue(), activity, entry.getKey());
                        continue;
                    }
                    if (entry.getValue() instanceof VideoAdvert) {
                        AdvertStatsReporter.report("VideoAdInitChannel", entry.getKey(), "");
                        reloadVideo((VideoAdvert) entry.getValue(), activity, entry.getKey());
                        continue;
                    }
                    if (entry.getValue() instanceof BannerAdvert) {
                        AdvertStatsReporter.report("BannerAdInitChannel", entry.getKey(), "");
                        continue;
                    }
                    if (entry.getValue() instanceof NativeAdvert) {
                        AdvertStatsReporter.report("NativeAdInitChannel", entry.getKey(), "");
                        reloadNative((NativeAdvert) entry.getValue(), activity, entry.getKey());
                    }
                }
            }
        }
        // Adapter validation runs on a separate thread, and only when logging is enabled.
        if (Yodo1Advert.openLog) {
            new Thread(new ValidateAdaptersTask(this)).start();
        }
    }

    /**
     * 广告播放结束后累计播放次数, 并重新排序对应类型的播放列表
     */
    void showEnd(AdvertType advertType, String advertCode) {
        // The code is lowercased before matching, so only items whose stored code is already
        // lowercase get counted. Example: an interstitial total of 3 becomes 4, the matching item
        // goes from 1 to 2 shows, and sortAdverts reorders with a divisor of 4. Splash and any
        // other type change nothing.
        Logger.debug("Yodo1AdvertHelper, showEnd call ...");
        String code = advertCode.toLowerCase();
        if (advertType == AdvertType.Interstitial) {
            interstitialShowCount++;
            Logger.debug("Yodo1AdvertHelper, Interstitial总共播放了" + interstitialShowCount + "次");
            for (int i = 0; i < interstitialAdverts.size(); i++) {
                if (!TextUtils.isEmpty(interstitialAdverts.get(i).advertCode) && interstitialAdverts.get(i).advertCode.equals(code)) {
                    interstitialAdverts.get(i).showTimes++;
                    Logger.debug("Yodo1AdvertHelper, 当前[" + code + "]播放了" + interstitialAdverts.get(i).showTimes + "次");
                }
            }
            sortAdverts(interstitialAdverts, interstitialPlaylist, interstitialShowCount);
            return;
        }
        if (advertType == AdvertType.Video) {
            videoShowCount++;
            Logger.debug("Yodo1AdvertHelper, Video总共播放了" + videoShowCount + "次");
            for (int i = 0; i < videoAdverts.size(); i++) {
                if (!TextUtils.isEmpty(videoAdverts.get(i).advertCode) && videoAdverts.get(i).advertCode.equals(code)) {
                    videoAdverts.get(i).showTimes++;
                    Logger.debug("Yodo1AdvertHelper, 当前[" + code + "]播放了" + videoAdverts.get(i).showTimes + "次");
                }
            }
            sortAdverts(videoAdverts, videoPlaylist, videoShowCount);
            return;
        }
        if (advertType == AdvertType.Banner) {
            bannerShowCount++;
            Logger.debug("Yodo1AdvertHelper, Banner总共播放了" + bannerShowCount + "次");
            for (int i = 0; i < bannerAdverts.size(); i++) {
                if (bannerAdverts.get(i).advertCode.equals(code)) {
                    bannerAdverts.get(i).showTimes++;
                    Logger.debug("Yodo1AdvertHelper, 当前[" + code + "]播放了" + bannerAdverts.get(i).showTimes + "次");
                }
            }
            sortAdverts(bannerAdverts, bannerPlaylist, bannerShowCount);
            return;
        }
        if (advertType == AdvertType.Native) {
            nativeShowCount++;
            Logger.debug("Yodo1AdvertHelper, Native总共播放了" + nativeShowCount + "次");
            for (int i = 0; i < nativeAdverts.size(); i++) {
                if (nativeAdverts.get(i).advertCode.equals(code)) {
                    nativeAdverts.get(i).showTimes++;
                    Logger.debug("Yodo1AdvertHelper, 当前[" + code + "]播放了" + nativeAdverts.get(i).showTimes + "次");
                }
            }
            sortAdverts(nativeAdverts, nativePlaylist, nativeShowCount);
        }
    }

    /**
     * 广告排序模型
     */
    public final class AdvertItem {
        /**
         * AdvertItem is an inner class, so each item keeps a reference to the helper that built
         * it. Items live in the helper's per-type lists and are mutated by showEnd.
         */
        private AdvertHelper owner = AdvertHelper.this;


        /**
         * 广告标识
         */
        public String advertCode;
        /**
         * 播放次数
         */
        public int showTimes = 0;

        /**
         * 最大播放次数 maxShowTimes;
         */
        public int maxShowTimes;

        /**
         * 优先级 index
         */
        public int index;
        /**
         * 配比百分比
         */
        public float percentage;
    }
}
