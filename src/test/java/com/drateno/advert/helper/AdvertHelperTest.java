package com.drateno.advert.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;

import com.drateno.advert.AdvertAdapter;
import com.drateno.advert.callback.BannerCallback;
import com.drateno.advert.callback.InterstitialCallback;
import com.drateno.advert.callback.NativeCallback;
import com.drateno.advert.callback.SplashCallback;
import com.drateno.advert.callback.VideoCallback;
import com.drateno.advert.entity.AdvertType;
import com.drateno.advert.open.Yodo1Advert;
import com.drateno.advert.registry.AdapterRegistry;
import com.drateno.advert.switches.AdSwitchConfig;
import com.drateno.common.utils.LocalStorage;
import com.drateno.config.OnlineConfigManager;
import com.drateno.stubserver.StandInServer;
import com.drateno.testing.TestSettings;
import com.drateno.util.common.AdvertPrefs;
import com.drateno.util.common.Logger;

import java.io.File;
import java.io.FileWriter;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdvertHelperTest {

    private static final String KEY = "YOUR_DRATENO_APP_KEY";
    /**
     * The AdvertPrefs key under which the error collector keeps its stored errors as a JSON array.
     */
    private static final String ERRORS = "Yodo1ErrorUpdataMsg";

    private Application app;
    private Activity activity;
    private AdvertHelper helper;
    private StandInServer server;
    /**
     * Shared by every FakeAdapter and recorder proxy, so its order is the order of calls across
     * channels and callbacks.
     */
    private final List<String> calls = new ArrayList<>();

    /** A channel that records the lifecycle calls it gets. */
    private class FakeAdapter extends AdvertAdapter {
        public void onCreateApplication(Application application) { calls.add("createApplication"); }
        public void onCreate(Activity activity) { calls.add("create"); }
        public void onResume(Activity activity) { calls.add("resume"); }
        public void onPause(Activity activity) { calls.add("pause"); }
        public void onDestroy(Activity activity) { calls.add("destroy"); }
        public String getAdvertCode() { return "fake"; }
    }

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        TestSettings.resetAds();
        // ErrorCollector is a singleton that outlives each test; a fresh reportedKeys list lets
        // every test report the same platform and type again.
        setField(ErrorCollector.getInstance(), "reportedKeys", new ArrayList<String>());
        Yodo1Advert.openLog = false;
        // Debug logging starts off so the log-file test can see init turn it on.
        Logger.setDebugEnabled(false);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The same singleton that Yodo1Advert drives, so tests read its playlists and fields
        // directly.
        helper = AdvertHelper.getInstance();
    }

    @After
    public void tearDown() {
        if (server != null) server.stop();
    }

    private static void setField(Object target, String name, Object value) throws Exception {
        Field field = target.getClass().getDeclaredField(name);
        field.setAccessible(true);
        field.set(target, value);
    }

    /** Sets the params OnlineConfigManager holds. */
    private static void params(String json) throws Exception {
        // Both fields are written because the tests change params several times and each later
        // read must reflect the new JSON.
        setField(OnlineConfigManager.getInstance(), "configJson", json);
        setField(OnlineConfigManager.getInstance(), "cachedConfig", null);
    }

    /** One ad type's part of the params. */
    private static String type(String name, String onOff, String interval, String adverts) {
        // For example, type("Platform_BannerAd", "on", "20", "") gives
        // "Platform_BannerAd":{"switch":"on","interval":"20","adverts":[]}; callers wrap the parts
        // in braces.
        return "\"" + name + "\":{\"switch\":\"" + onOff + "\",\"interval\":\"" + interval + "\",\"adverts\":[" + adverts + "]}";
    }

    private boolean receiverRegistered() {
        // The ads SDK registers this receiver while it waits for online params, so its presence
        // shows that init is still waiting.
        return !shadowOf(app).getReceiversForIntent(new Intent("cn.drateno.broadcastreceiverregister.OnlineConfig")).isEmpty();
    }

    /** A callback of the type that writes each call, with its error code, into calls. */
    @SuppressWarnings("unchecked")
    private <T> T recorder(Class<T> type) {
        // Each call is written as the method name plus its first argument, such as
        // "onVideoShowFailed ADVERT_ERROR_NO_SUPPORT"; a call with no arguments gives the name
        // alone.
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            calls.add(method.getName() + (args == null ? "" : " " + args[0]));
            return null;
        });
    }

    @Test
    public void initWaitsForTheParamsThenInitialisesAndResumesTheChannels() {
        server = TestSettings.pointAtStandIn();
        // The fake is in no playlist, yet it still gets the application and activity create calls
        // and the later lifecycle calls.
        AdapterRegistry.getInstance().getAdapters(AdvertType.Native).put("fake", new FakeAdapter());

        Yodo1Advert.initSDK(activity, KEY);
        // With no stored params, init only registers the receiver and leaves the playlists empty
        // until the server answers.
        assertTrue(receiverRegistered());
        assertTrue(helper.interstitialPlaylist.isEmpty());

        TestSettings.idleUntil(() -> !helper.nativePlaylist.isEmpty());
        assertEquals(Arrays.asList("gdt", "mintegral", "oneway", "toutiao", "uniplay"), helper.interstitialPlaylist);
        assertEquals(Arrays.asList("gdt", "mintegral", "oneway", "toutiao", "uniplay"), helper.videoPlaylist);
        assertEquals(Arrays.asList("gdt", "toutiao"), helper.bannerPlaylist);
        assertEquals(Arrays.asList("gdt"), helper.nativePlaylist);
        assertEquals(Arrays.asList("createApplication", "create"), calls);
        // Channels are resumed only after a delay, and 500 ms of main looper time is enough for
        // the resume to arrive.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(Arrays.asList("createApplication", "create", "resume"), calls);

        Yodo1Advert.onPause(activity);
        Yodo1Advert.onDestroy(activity);
        assertEquals(Arrays.asList("createApplication", "create", "resume", "pause", "destroy"), calls);
        assertFalse(receiverRegistered());
    }

    @Test
    public void errorsAreKeptOncePerPlatformAndTypeAndUploadedByTheInit() throws Exception {
        server = TestSettings.pointAtStandIn();
        ErrorCollector collector = ErrorCollector.getInstance();
        collector.reportError(app, "gdt", 6, 0, "no fill", AdvertType.Interstitial);
        // A second report for gdt interstitial is dropped, so six reports store five entries.
        collector.reportError(app, "gdt", 5, 0, "", AdvertType.Interstitial);
        collector.reportError(app, "gdt", 6, 4002, "", AdvertType.Video);
        collector.reportError(app, "toutiao", 6, 20001, "timeout", AdvertType.Native);
        collector.reportError(app, "toutiao", 5, 0, "", AdvertType.Banner);
        collector.reportError(app, "uniplay", 1, 0, "x", AdvertType.Splash);

        JSONArray stored = new JSONArray(AdvertPrefs.getString(app, ERRORS));
        assertEquals(5, stored.length());
        // Each entry joins target, step_id, type_id, type_des and advice_solver: here a zero code
        // becomes 1003 at step 6 and 1000 at step 5, an empty description is filled with fixed
        // text, the advice is it for step 6 and ops for step 5, and the step 1 splash report has
        // empty type fields.
        String[] expected = {"gdt requestInterstitialAD 1003 no fill it", "gdt requestVideoAD 4002 广告请求失败 it",
                "toutiao requestNativeAD 20001 timeout it", "toutiao requestBannerAD 1000 缺少参数 ops",
                "uniplay requestSplashAD   "};
        for (int i = 0; i < expected.length; i++) {
            JSONObject e = stored.getJSONObject(i);
            assertEquals(expected[i], e.getString("target") + " " + e.getString("step_id") + " " + e.optString("type_id")
                    + " " + e.optString("type_des") + " " + e.optString("advice_solver"));
        }

        // stored params: the helper initialises at once and uploads the errors
        LocalStorage.getInstance(app).putString("OnlineConfigParams", server.app(KEY).getJSONObject("data").toString());
        // With params already stored, init runs at once without registering the receiver and
        // uploads the stored errors in one feedback report, after which the stored list is
        // emptied.
        Yodo1Advert.initSDK(activity, KEY);
        assertFalse(receiverRegistered());
        TestSettings.idleUntil(() -> AdvertPrefs.getString(app, ERRORS).isEmpty());
        assertEquals(1, server.feedbackReports.size());
        JSONObject data = server.feedbackReports.get(0).getJSONObject("data");
        assertEquals(KEY, data.getString("game_appkey"));
        assertEquals(stored.toString(), data.getJSONArray("error").toString());
        assertEquals(Arrays.asList("gdt"), helper.nativePlaylist);
    }

    @Test
    public void initSwitchesAndLogFile() throws Exception {
        // A .yodo1ads file in external storage whose JSON turns on openYodo1Log makes init enable
        // debug logging.
        File logFile = new File(Environment.getExternalStorageDirectory(), ".yodo1ads");
        logFile.getParentFile().mkdirs();
        try (FileWriter writer = new FileWriter(logFile)) {
            writer.write("{\"openYodo1Log\":true}");
        }
        // a code with no channel: a real one would file its own load failure
        String ads = type("Platform_InterstitialAd", "on", "0", "{\"advertCode\":\"nochannel\"}");
        LocalStorage.getInstance(app).putString("OnlineConfigParams",
                "{\"Platform_AdSwitchInChinese\":\"on\",\"Platform_Feedback_SwitchAd\":\"on\"," + ads + "}");
        // One stored error lets the test see whether init uploads it or keeps it.
        AdvertPrefs.put(app, ERRORS, "[{\"target\":\"gdt\"}]");

        // the China switch is on and the device is not in China: nothing is initialised
        Yodo1Advert.initSDK(activity, KEY);
        Field debug = Logger.class.getDeclaredField("debugEnabled");
        debug.setAccessible(true);
        assertTrue(debug.getBoolean(null));
        // The sleep and idle give init time to run before the test checks that nothing was set up.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(helper.advertListsInitialized);
        // The feedback switch is on here, yet the error stays because init stopped at the China
        // check.
        assertEquals("[{\"target\":\"gdt\"}]", AdvertPrefs.getString(app, ERRORS));

        // the permission switch asks for the declared permissions not granted; the feedback switch off keeps the errors
        TestSettings.setStatic(AdvertHelper.class, "instance", null);
        // Clearing the singleton gives a helper that has not started init, so initSDK runs its
        // checks again.
        helper = AdvertHelper.getInstance();
        // The permission switch value " ON" still counts as on, so leading spaces and letter case
        // don't matter.
        params("{\"Platform_RequestPermisson\":\" ON\",\"Platform_Feedback_SwitchAd\":\"off\"," + ads + "}");
        Yodo1Advert.initSDK(activity, KEY);
        assertTrue(Arrays.asList(shadowOf(activity).getLastRequestedPermission().requestedPermissions)
                .contains("android.permission.READ_PHONE_STATE"));
        TestSettings.idleUntil(() -> helper.advertListsInitialized);
        // The code without a channel is still placed in the interstitial playlist.
        assertEquals(Arrays.asList("nochannel"), helper.interstitialPlaylist);
        assertEquals("[{\"target\":\"gdt\"}]", AdvertPrefs.getString(app, ERRORS));
    }

    @Test
    public void showCallsStopAtTheirGuards() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        InterstitialCallback interstitial = recorder(InterstitialCallback.class);
        VideoCallback video = recorder(VideoCallback.class);
        BannerCallback banner = recorder(BannerCallback.class);
        NativeCallback nativeAd = recorder(NativeCallback.class);
        Runnable showAll = () -> {
            helper.showInterstitial(activity, interstitial);
            helper.showVideo(activity, video);
            helper.showBanner(activity, banner);
            helper.showNative(activity, 0, 0, 100, 50, nativeAd);
        };
        String off = type("Platform_InterstitialAd", "off", "30", "") + "," + type("Platform_VideoAd", "off", "30", "")
                + "," + type("Platform_BannerAd", "off", "30", "") + "," + type("Platform_NativeAd", "off", "30", "");
        params("{" + off + "}");

        // With no active network, the interstitial and native show calls fail first on the network
        // check.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        helper.showInterstitial(activity, interstitial);
        helper.showNative(activity, 0, 0, 100, 50, nativeAd);
        shadowOf(connectivity).setActiveNetworkInfo(network);
        // With a network but no channel registered for any type, every show fails as unsupported.
        showAll.run();
        for (AdvertType type : AdvertType.values()) {
            // A fake channel for every type moves the failure on to the switches, which the params
            // have set off.
            AdapterRegistry.getInstance().getAdapters(type).put("fake", new FakeAdapter());
        }
        showAll.run();
        // Splash still fails as unsupported here; the params hold no splash entry.
        helper.showSplash(activity, recorder(SplashCallback.class));
        params("{" + off.replace("off", "on") + "}");
        // With the switches on and a 30-second interval, a show just now makes interstitial and
        // native fail on the interval, while video and banner reach their empty ad lists.
        helper.lastInterstitialShowTime = System.currentTimeMillis();
        helper.lastNativeShowTime = System.currentTimeMillis();
        showAll.run();
        // With the last show times cleared, every type reaches its empty ad list.
        helper.lastInterstitialShowTime = 0;
        helper.lastNativeShowTime = 0;
        showAll.run();

        assertEquals(Arrays.asList(
                "onInterstitialShowFailed ADVERT_ERROR_NETWORK", "onNativeShowFailed ADVERT_ERROR_NETWORK",
                "onInterstitialShowFailed ADVERT_ERROR_NO_SUPPORT", "onVideoShowFailed ADVERT_ERROR_NO_SUPPORT",
                "onBannerShowFailed ADVERT_ERROR_NO_SUPPORT", "onNativeShowFailed ADVERT_ERROR_NO_SUPPORT",
                "onInterstitialShowFailed ADVERT_ERROR_SWITCHCLOSE", "onVideoShowFailed ADVERT_ERROR_SWITCHCLOSE",
                "onBannerShowFailed ADVERT_ERROR_SWITCHCLOSE", "onNativeShowFailed ADVERT_ERROR_SWITCHCLOSE",
                "onSplashShowFailed ADVERT_ERROR_NO_SUPPORT",
                "onInterstitialShowFailed ADVERT_ERROR_MISS_INTERVAL", "onVideoShowFailed ADVERT_ERROR_NO_ADLIST",
                "onBannerShowFailed ADVERT_ERROR_NO_ADLIST", "onNativeShowFailed ADVERT_ERROR_MISS_INTERVAL",
                "onInterstitialShowFailed ADVERT_ERROR_NO_ADLIST", "onVideoShowFailed ADVERT_ERROR_NO_ADLIST",
                "onBannerShowFailed ADVERT_ERROR_NO_ADLIST", "onNativeShowFailed ADVERT_ERROR_NO_ADLIST"), calls);
    }

    @Test
    public void playlistFollowsTheRatiosAndIsResortedAfterEachShow() throws Exception {
        params("{" + type("Platform_InterstitialAd", "on", "0", "{\"advertCode\":\"A\",\"ratio\":\"50\"},"
                + "{\"advertCode\":\"b\",\"ratio\":\"50\"},{\"advertCode\":\"c\",\"ratio\":\"0\"},"
                + "{\"advertCode\":\"d\",\"ratio\":\"50\",\"maxShowTimes\":\"1\"},{\"advertCode\":\"e\"}") + "}");
        // Setting the activity and app key by hand lets initAdverts build the playlists straight
        // from params without initSDK.
        helper.activity = activity;
        helper.appKey = KEY;
        helper.initAdverts();
        // Codes are lowercased, so A is listed as a and the later showEnd with D matches d.
        assertEquals(Arrays.asList("a", "b", "c", "d", "e"), helper.interstitialPlaylist);
        // a's share is its ratio over the ratio total, 50 / (50 + 50 + 0 + 50) = 1/3; e, with no
        // ratio, adds nothing to the total.
        assertEquals(1 / 3f, helper.interstitialAdverts.get(0).percentage, 1e-6);

        // d has had its one show; c (ratio 0) leads; a and b are under their share; e has no ratio
        helper.showEnd(AdvertType.Interstitial, "D");
        assertEquals(Arrays.asList("c", "a", "b", "e"), helper.interstitialPlaylist);
        // a has had half the shows, more than its third: it goes behind b
        helper.showEnd(AdvertType.Interstitial, "a");
        assertEquals(Arrays.asList("c", "b", "a", "e"), helper.interstitialPlaylist);
    }

    @Test
    public void switchesAndIntervalsAreReadFromTheParams() throws Exception {
        params("{" + type("Platform_InterstitialAd", " On ", "30", "") + "," + type("Platform_VideoAd", "off", "", "")
                + "," + type("Platform_NativeAd", "ON", "x", "") + "," + type("Platform_BannerAd", "", "20", "") + "}");
        // Switch values are trimmed and case-insensitive: " On " and "ON" count as on, while off
        // and an empty value do not.
        assertTrue(AdSwitchConfig.isInterstitialEnabled());
        assertFalse(AdSwitchConfig.isVideoEnabled());
        assertTrue(AdSwitchConfig.isNativeEnabled());
        assertFalse(AdSwitchConfig.isBannerEnabled());
        // A type absent from the params, as splash is here, counts as off.
        assertFalse(AdSwitchConfig.isSplashEnabled());
        assertEquals(30000, AdSwitchConfig.getInterstitialIntervalMillis());
        // An unparseable interval such as x gives 0 for native.
        assertEquals(0, AdSwitchConfig.getNativeIntervalMillis());
        // Seconds become milliseconds, so "20" gives 20000, and the interval is read even though
        // the banner switch is off.
        assertEquals(20000, AdSwitchConfig.getBannerIntervalMillis());
        assertFalse(AdSwitchConfig.isAdEnabledOutsideChina(activity));
        assertFalse(AdSwitchConfig.isPermissionRequestEnabled());
        assertFalse(AdSwitchConfig.isErrorCollectionEnabled());

        params("{" + type("Platform_BannerAd", "on", "x", "") + "}");
        // Banner falls back to 30000 when its interval is unparseable or absent, while a missing
        // interstitial entry gives 0.
        assertEquals(30000, AdSwitchConfig.getBannerIntervalMillis());
        params("{}");
        assertEquals(30000, AdSwitchConfig.getBannerIntervalMillis());
        assertEquals(0, AdSwitchConfig.getInterstitialIntervalMillis());
    }
}
