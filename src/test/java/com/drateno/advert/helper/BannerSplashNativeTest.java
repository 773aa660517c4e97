package com.drateno.advert.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.drateno.advert.banner.BannerAdvert;
import com.drateno.advert.callback.BannerCallback;
import com.drateno.advert.callback.NativeCallback;
import com.drateno.advert.callback.SplashCallback;
import com.drateno.advert.entity.AdvertType;
import com.drateno.advert.nativead.NativeAdvert;
import com.drateno.advert.open.Yodo1Advert;
import com.drateno.advert.platform.toutiao.ToutiaoAdapter;
import com.drateno.advert.registry.AdapterRegistry;
import com.drateno.common.utils.LocalStorage;
import com.drateno.stubserver.StandInServer;
import com.drateno.testing.TestSettings;
import com.drateno.util.common.AdvertPrefs;
import com.qq.e.ads.banner.BannerView;
import com.qq.e.ads.nativ.NativeExpressADView;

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

import standin.ads.AdStandIn;

/** Banner, splash and native jobs through their real channels and the ad-network stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class BannerSplashNativeTest {

    private static final String KEY = "YOUR_DRATENO_APP_KEY";
    /**
     * Shared by every recorder proxy, so banner, native and splash events land in one ordered
     * list.
     */
    private final List<String> calls = new ArrayList<>();
    private StandInServer server;
    private Activity activity;
    private AdvertHelper helper;

    @Before
    public void setUp() {
        TestSettings.resetAds();
        // Cleared so the Toutiao adapter runs its initialisation again in each test instead of
        // keeping the flag from the test before.
        TestSettings.setStatic(ToutiaoAdapter.class, "initialized", false);
        server = TestSettings.pointAtStandIn();
        launch();
    }

    @After
    public void tearDown() {
        server.stop();
        // noFill is static, so without clearing it the next test would start with networks that
        // refuse to fill.
        AdStandIn.noFill.clear();
    }

    /** A new launch of the game: a new activity and a new helper. */
    private void launch() {
        // Nulling the singleton makes getInstance build a new helper, so only persisted state,
        // such as the AdvertPrefs show counts, outlives a launch.
        TestSettings.setStatic(AdvertHelper.class, "instance", null);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        helper = AdvertHelper.getInstance();
    }

    /** The stand-in server's params (a change holds for its answers too). */
    private JSONObject params() throws Exception {
        // Returns the server's live object, so an edit made through it changes both what init
        // stores and what the server answers later.
        return server.app(KEY).getJSONObject("data");
    }

    /** Stores the params as an earlier launch did, initialises the ads and lets the channels load. */
    private void init() throws Exception {
        // Written before initSDK so the helper finds the params already in local storage, as if an
        // earlier launch had cached them.
        LocalStorage.getInstance(activity).putString("OnlineConfigParams", params().toString());
        Yodo1Advert.initSDK(activity, KEY);
        // Polls until the advert lists exist; the idle(0) after it runs the channels' first loads,
        // which are queued on the main looper.
        TestSettings.idleUntil(() -> helper.advertListsInitialized);
        idle(0);
    }

    private static void idle(long millis) {
        // Moves the main looper clock forward and runs every task that falls due within that time;
        // idle(0) runs only what is due now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @SuppressWarnings("unchecked")
    private <T> T recorder(Class<T> type) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            // Example: onBannerShowFailed(ADVERT_ERROR_LOADED_FAILED) is recorded as
            // "onBannerShowFailed ADVERT_ERROR_LOADED_FAILED", and a call with no arguments is
            // recorded by its name alone.
            calls.add(method.getName() + (args == null ? "" : " " + args[0]));
            return null;
        });
    }

    /** The one banner (GDT's BannerView or Bytedance's placeholder) in the content, null when none. */
    private View banner() {
        ViewGroup content = activity.findViewById(android.R.id.content);
        View found = null;
        for (int i = 0; i < content.getChildCount(); i++) {
            View child = content.getChildAt(i);
            // A TextView child is counted as the Bytedance placeholder. The assert fails the test
            // if a rotation leaves the old banner beside the new one.
            if (child instanceof BannerView || child instanceof TextView) {
                assertNull("two banners at once", found);
                found = child;
            }
        }
        return found;
    }

    @Test
    public void bannerRotatesAtTheIntervalUntilHiddenAndRemovingTakesItAway() throws Exception {
        init();
        BannerCallback callback = recorder(BannerCallback.class);
        // Align value 9 is expected to put the banner at the top left, as the gravity assertion
        // below checks.
        helper.setBannerAlign(activity, 9);
        helper.showBanner(activity, callback);
        idle(0);
        View gdt = banner();
        assertTrue(gdt instanceof BannerView);
        assertEquals(Gravity.LEFT | Gravity.TOP, ((FrameLayout.LayoutParams) gdt.getLayoutParams()).gravity);

        // Thirty seconds is one rotation step: the banner moves from gdt to the toutiao
        // placeholder, and after thirty more it returns to the very same gdt view.
        idle(30000);
        View toutiao = banner();
        assertTrue(toutiao instanceof TextView);
        toutiao.performClick();
        idle(30000);
        assertSame(gdt, banner());

        // While the banner is hidden by the user, a full minute passes with no banner, so rotation
        // does not bring it back.
        helper.hideBannerByUser(activity);
        idle(60000);
        assertNull(banner());
        // After removeBannerAd the next showBanner adds no view and reports LOADED_FAILED, the
        // last recorded call.
        helper.removeBannerAd(activity);
        helper.showBanner(activity, callback);
        idle(0);
        assertNull(banner());
        assertEquals(Arrays.asList("onBannerShow", "onBannerShow", "onBannerClicked", "onBannerShow",
                "onBannerShowFailed ADVERT_ERROR_LOADED_FAILED"), calls);
    }

    @Test
    public void bannerStartsOnceMoreFromTheHeadOnlyAfterASwitch() throws Exception {
        JSONArray banners = params().getJSONObject("Platform_BannerAd").getJSONArray("adverts");
        banners.getJSONObject(0).put("ratio", "-1"); // no ratios: the order stays gdt, toutiao
        banners.getJSONObject(1).put("ratio", "-1");
        // The "bytedance" network feeds the toutiao channel, so its banner fails to load when the
        // rotation reaches it.
        AdStandIn.noFill.add("bytedance");
        init();
        helper.showBanner(activity, recorder(BannerCallback.class));
        View gdt = banner();
        // the switch to toutiao fails at the end of the playlist: gdt again from the head
        idle(30000);
        assertSame(gdt, banner());
        // now gdt fails too: after one more pass from the head the caller is told
        ((BannerAdvert) AdapterRegistry.getInstance().getAdapters(AdvertType.Banner).get("gdt")).removeBanner(activity);
        idle(30000);
        assertNull(banner());
        assertEquals(Arrays.asList("onBannerShow", "onBannerShow", "onBannerShowFailed ADVERT_ERROR_LOADED_FAILED"), calls);
    }

    @Test
    public void nativeShowsInTheFrameAndLoadsAgainWhenClosed() throws Exception {
        init();
        // Fetched before the show so its loaded flag can be checked: showing uses up the preloaded
        // ad, and closing it loads a new one.
        NativeAdvert gdt = (NativeAdvert) AdapterRegistry.getInstance().getAdapters(AdvertType.Native).get("gdt");
        assertTrue(helper.isNativeLoaded(activity));
        NativeCallback callback = recorder(NativeCallback.class);
        // Arguments are x, y, width and height, and they end up as the added view's left and top
        // margins and its size.
        helper.showNative(activity, 10, 20, 300, 150, callback);
        idle(0);
        ViewGroup content = activity.findViewById(android.R.id.content);
        View ad = content.getChildAt(content.getChildCount() - 1);
        assertTrue(ad instanceof NativeExpressADView);
        FrameLayout.LayoutParams frame = (FrameLayout.LayoutParams) ad.getLayoutParams();
        // The native view is expected to be the last child added to the content.
        assertEquals(Arrays.asList(10, 20, 300, 150), Arrays.asList(frame.leftMargin, frame.topMargin, frame.width, frame.height));
        assertFalse(gdt.nativeAdvertIsLoaded());

        // A click followed by the play time closes the ad. Closing removes the view, counts one
        // show on the first native entry and reloads gdt.
        AdStandIn.showing().click();
        idle(AdStandIn.PLAY_MILLIS);
        assertNull(ad.getParent());
        assertEquals(1, helper.nativeAdverts.get(0).showTimes);
        assertTrue(gdt.nativeAdvertIsLoaded());
        // A second show straight after the close is refused with MISS_INTERVAL, even though gdt is
        // loaded again.
        helper.showNative(activity, 10, 20, 300, 150, callback);
        assertEquals(Arrays.asList("onNativeShow", "onNativeClicked", "onNativeClosed",
                "onNativeShowFailed ADVERT_ERROR_MISS_INTERVAL"), calls);
    }

    @Test
    public void splashFromTheFirstLaunchCountOnPlaysTheChannelsUnderTheirShareFirst() throws Exception {
        // No initSDK in this test: showSplash reads the params stored just below. With the value
        // 2, this first launch is refused with NO_SUPPORT and later launches play.
        params().put("Platform_SplashAdShowFirstTimes", "2");
        LocalStorage.getInstance(activity).putString("OnlineConfigParams", params().toString());
        SplashCallback callback = recorder(SplashCallback.class);
        helper.showSplash(activity, callback);
        idle(0);
        assertEquals(Arrays.asList("onSplashShowFailed ADVERT_ERROR_NO_SUPPORT"), calls);
        // ratios 40/30/30; the show counts are kept across launches
        List<List<String>> playlists = Arrays.asList(Arrays.asList("gdt", "toutiao", "uniplay"),
                Arrays.asList("toutiao", "uniplay", "gdt"), Arrays.asList("uniplay", "gdt", "toutiao"));
        // The expected lists show the rotation: with all counts at zero gdt leads, after gdt has
        // played once toutiao leads, and after toutiao has played uniplay leads.
        for (List<String> playlist : playlists) {
            launch();
            calls.clear();
            helper.showSplash(activity, callback);
            assertEquals(playlist, helper.splashPlaylist);
            idle(0);
            AdStandIn.showing().click();
            idle(AdStandIn.PLAY_MILLIS);
            assertEquals(Arrays.asList("onSplashShow", "onSplashClicked", "onSplashClosed"), calls);
            // The channel that played is counted once in AdvertPrefs under its code, and the next
            // launch in the loop reads that count.
            assertEquals(1, AdvertPrefs.getInt(activity, playlist.get(0)));
        }
    }

    @Test
    public void failuresHandOnAlongThePlaylists() throws Exception {
        // With gdt refusing to fill, the banner falls back to the toutiao placeholder, no native
        // ad is loaded, and the splash is played and counted on toutiao.
        AdStandIn.noFill.add("gdt");
        init();
        helper.showBanner(activity, recorder(BannerCallback.class));
        idle(0);
        assertTrue(banner() instanceof TextView);
        assertFalse(helper.isNativeLoaded(activity));
        helper.showNative(activity, 0, 0, 100, 50, recorder(NativeCallback.class));
        SplashCallback splash = recorder(SplashCallback.class);
        helper.showSplash(activity, splash);
        idle(0);
        assertEquals(1, AdvertPrefs.getInt(activity, "toutiao"));

        launch();
        // gdt is still in noFill, so on this launch every splash channel fails and the caller gets
        // LOADED_FAILED.
        AdStandIn.noFill.addAll(Arrays.asList("bytedance", "uniplay"));
        helper.showSplash(activity, splash);
        idle(0);
        // Only one onBannerShow is expected because no rotation time passes, and the native
        // failure is reported without any looper idle.
        assertEquals(Arrays.asList("onBannerShow", "onNativeShowFailed ADVERT_ERROR_LOADED_FAILED", "onSplashShow",
                "onSplashShowFailed ADVERT_ERROR_LOADED_FAILED"), calls);
    }
}
