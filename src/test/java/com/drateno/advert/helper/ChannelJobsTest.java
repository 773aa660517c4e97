package com.drateno.advert.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.drateno.advert.AdvertAdapter;
import com.drateno.advert.ChannelCallback;
import com.drateno.advert.callback.InterstitialCallback;
import com.drateno.advert.callback.VideoCallback;
import com.drateno.advert.entity.AdvertType;
import com.drateno.advert.interstitial.InterstitialAdvert;
import com.drateno.advert.open.Yodo1Advert;
import com.drateno.advert.registry.AdapterRegistry;
import com.drateno.advert.video.VideoAdvert;
import com.drateno.stubserver.StandInServer;
import com.drateno.testing.TestSettings;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

import standin.ads.AdStandIn;

/** The interstitial and rewarded-video jobs through the real channels and the ad-network stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class ChannelJobsTest {

    private static final String KEY = "YOUR_DRATENO_APP_KEY";
    /** The channels of both types, in the stand-in server's order. */
    private static final List<String> CODES = Arrays.asList("gdt", "mintegral", "oneway", "toutiao", "uniplay");

    private Activity activity;
    private AdvertHelper helper;
    private StandInServer server;
    private final List<String> calls = new ArrayList<>();

    @Before
    public void setUp() {
        TestSettings.resetAds();
        // The flag is static, and the wifi-only test turns it off, so it is reset before every
        // test.
        Yodo1Advert.loadAdForTypeMobile = true;
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        helper = AdvertHelper.getInstance();
        server = TestSettings.pointAtStandIn();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Starts the ads SDK as the game does and lets the channels' first loads answer. */
    private void init() {
        Yodo1Advert.initSDK(activity, KEY);
        // An empty video playlist means init has not finished building its lists; idle(0) then
        // delivers the channels' first load answers.
        TestSettings.idleUntil(() -> !helper.videoPlaylist.isEmpty());
        idle(0);
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static String last(List<String> list) {
        return list.get(list.size() - 1);
    }

    private InterstitialAdvert interstitial(String code) {
        return (InterstitialAdvert) AdapterRegistry.getInstance().getAdapters(AdvertType.Interstitial).get(code);
    }

    private VideoAdvert video(String code) {
        return (VideoAdvert) AdapterRegistry.getInstance().getAdapters(AdvertType.Video).get(code);
    }

    private List<String> loadedVideos() {
        List<String> loaded = new ArrayList<>();
        // Keeps CODES order, so the result can be compared with CODES or with a shorter list
        // directly.
        for (String code : CODES) if (video(code).videoAdvertIsLoaded(activity)) loaded.add(code);
        return loaded;
    }

    /** A callback of the type that writes each call, with its first argument, into calls. */
    @SuppressWarnings("unchecked")
    private <T> T recorder(Class<T> type) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            calls.add(method.getName() + (args == null ? "" : " " + args[0]));
            return null;
        });
    }

    private void setNetwork(int type) {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Installs a connected network of the given ConnectivityManager type as the active one;
        // the wifi-only test switches between TYPE_MOBILE and TYPE_WIFI.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                type, 0, true, NetworkInfo.State.CONNECTED));
    }

    @Test
    public void interstitialShowsEachChannelInTurnCountsTheCloseAndPreloadsAgain() {
        init();
        for (String code : CODES) assertTrue(code, interstitial(code).interstitialAdvertIsLoaded(activity));
        assertTrue(helper.isInterstitialLoaded(activity));

        InterstitialCallback callback = recorder(InterstitialCallback.class);
        for (int i = 0; i < CODES.size(); i++) {
            String code = CODES.get(i);
            // Each show moves the shown channel to the end of the playlist, which is why channel i
            // is at the head on pass i.
            assertEquals(code, helper.interstitialPlaylist.get(0));
            // Zeroing the last show time lifts the minimum gap between interstitials, so the loop
            // can show them back to back.
            helper.lastInterstitialShowTime = 0;
            calls.clear();
            assertTrue(helper.showInterstitial(activity, callback));
            idle(0);
            AdStandIn.showing().click();
            idle(AdStandIn.PLAY_MILLIS);
            assertEquals(code, Arrays.asList("onInterstitialShowSucceeded", "onInterstitialClicked", "onInterstitialClosed"), calls);
            assertEquals(i + 1, helper.interstitialShowCount);
            assertEquals(code, last(helper.interstitialPlaylist));
        }
        idle(60_000); // the Uniplay channel waits a minute before it loads again
        for (String code : CODES) assertTrue(code, interstitial(code).interstitialAdvertIsLoaded(activity));

        calls.clear();
        // Here the time is not zeroed, so a show right after the last close is refused with
        // MISS_INTERVAL and returns false.
        assertFalse(helper.showInterstitial(activity, callback));
        assertEquals(Arrays.asList("onInterstitialShowFailed ADVERT_ERROR_MISS_INTERVAL"), calls);
    }

    @Test
    public void videoPlaysEachChannelToTheEndAndPreloadsAgain() {
        init();
        assertEquals(CODES, loadedVideos());
        assertTrue(Yodo1Advert.videoIsReady(activity));

        VideoCallback callback = recorder(VideoCallback.class);
        for (String code : CODES) {
            assertEquals(code, helper.videoPlaylist.get(0));
            calls.clear();
            Yodo1Advert.showVideo(activity, callback);
            // After a full play the close is reported 500 ms later: the first check sees only
            // onVideoShow, and the second sees onVideoClosed true.
            idle(AdStandIn.PLAY_MILLIS);
            assertEquals(code, Arrays.asList("onVideoShow"), calls);
            idle(500);
            assertEquals(code, Arrays.asList("onVideoShow", "onVideoClosed true"), calls);
            assertEquals(code, last(helper.videoPlaylist));
        }
        assertEquals(CODES, loadedVideos());
    }

    @Test
    public void videoClosedEarlyEndsInFalseAndCountsNoShow() {
        init();
        Yodo1Advert.showVideo(activity, recorder(VideoCallback.class));
        idle(0);
        AdStandIn.showing().close();
        // Example: closed at time 0, onVideoClosed false has still not arrived at 499 ms and is
        // recorded at 500 ms.
        idle(499);
        assertEquals(Arrays.asList("onVideoShow"), calls);
        idle(1);
        assertEquals(Arrays.asList("onVideoShow", "onVideoClosed false"), calls);
        // An early close counts no show and leaves the playlist unchanged, so gdt stays at the
        // head.
        assertEquals(0, helper.videoShowCount);
        assertEquals(CODES, helper.videoPlaylist);

        calls.clear(); // a channel closed early sends no reward (5)
        video("oneway").showVideoAdvert(activity, recorder(ChannelCallback.class));
        idle(0);
        AdStandIn.showing().close();
        // Oneway's channel reports event 4 and then event 0 when closed early.
        assertEquals(Arrays.asList("onEvent 4", "onEvent 0"), calls);
    }

    @Test
    public void aChannelWithNothingLoadedHandsTheShowOnToTheNext() {
        // gdt fails to fill, so the helper passes over it and mintegral plays and moves to the end
        // of the playlist. Closed without a click, it records no onInterstitialClicked.
        AdStandIn.noFill.add("gdt");
        init();
        assertFalse(interstitial("gdt").interstitialAdvertIsLoaded(activity));

        helper.showInterstitial(activity, recorder(InterstitialCallback.class));
        idle(AdStandIn.PLAY_MILLIS);
        assertEquals(Arrays.asList("onInterstitialShowSucceeded", "onInterstitialClosed"), calls);
        assertEquals("mintegral", last(helper.interstitialPlaylist));

        calls.clear();
        Yodo1Advert.showVideo(activity, recorder(VideoCallback.class));
        idle(AdStandIn.PLAY_MILLIS);
        idle(500);
        assertEquals(Arrays.asList("onVideoShow", "onVideoClosed true"), calls);
        // The same hand-on happens for video: gdt is passed over and mintegral plays to the end.
        assertEquals("mintegral", last(helper.videoPlaylist));
    }

    @Test
    public void aChannelWhoseLoadFailedLoadsAgainWhenAsked() {
        // "bytedance" feeds the toutiao channel. Both named networks fail at init, and after
        // noFill is cleared, the isLoaded queries ask the failed channels to load again.
        AdStandIn.noFill.addAll(Arrays.asList("bytedance", "uniplay"));
        init();
        assertFalse(video("toutiao").videoAdvertIsLoaded(activity));
        assertFalse(interstitial("uniplay").interstitialAdvertIsLoaded(activity));

        AdStandIn.noFill.clear();
        helper.isVideoLoaded(activity);
        helper.isInterstitialLoaded(activity);
        idle(60_000); // Uniplay's later loads wait a minute
        assertTrue(video("toutiao").videoAdvertIsLoaded(activity));
        assertTrue(interstitial("uniplay").interstitialAdvertIsLoaded(activity));
    }

    @Test
    public void withNoNetworkFillingEachChannelSaysNotPreloadedAndTheCallerGetsLoadedFailed() {
        // Every network refuses, so no channel of either type has anything loaded.
        AdStandIn.noFill.addAll(Arrays.asList("gdt", "bytedance", "mintegral", "oneway", "uniplay"));
        init();
        assertFalse(helper.isInterstitialLoaded(activity));
        assertFalse(helper.isVideoLoaded(activity));
        idle(0);

        ChannelCallback channel = recorder(ChannelCallback.class);
        for (String code : CODES) interstitial(code).showIntersititalAdvert(activity, channel);
        for (String code : CODES) video(code).showVideoAdvert(activity, channel);
        List<String> expected = new ArrayList<>();
        // Ten calls: five interstitial shows, then five video shows. Index 6 is the second video
        // code, mintegral, which reports 0, while every other channel reports 2.
        for (int i = 0; i < 10; i++) expected.add(i == 6 ? "onError 0" : "onError 2"); // Mintegral's video says 0
        assertEquals(expected, calls);

        calls.clear();
        helper.showInterstitial(activity, recorder(InterstitialCallback.class));
        Yodo1Advert.showVideo(activity, recorder(VideoCallback.class));
        idle(0);
        // With nothing loaded anywhere, the helper reports LOADED_FAILED for both types.
        assertEquals(Arrays.asList("onInterstitialShowFailed ADVERT_ERROR_LOADED_FAILED",
                "onVideoShowFailed ADVERT_ERROR_LOADED_FAILED"), calls);
    }

    @Test
    public void withMobileLoadingOffVideosPreloadOnWifiOnly() {
        // Mobile loading is off and the network is mobile, so queries on this network start no
        // video loads.
        Yodo1Advert.setLoadAdForMobile(false);
        setNetwork(ConnectivityManager.TYPE_MOBILE);
        init();
        // Oneway's SDK loads by itself once configured; the others wait to be asked
        assertEquals(Arrays.asList("oneway"), loadedVideos());
        assertTrue(helper.isInterstitialLoaded(activity));
        helper.isVideoLoaded(activity);
        idle(0);
        assertEquals(Arrays.asList("oneway"), loadedVideos());

        // Once the active network is wifi, a single isVideoLoaded query loads every channel's
        // video.
        setNetwork(ConnectivityManager.TYPE_WIFI);
        helper.isVideoLoaded(activity);
        idle(0);
        assertEquals(CODES, loadedVideos());
    }
}
