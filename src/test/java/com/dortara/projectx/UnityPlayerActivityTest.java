package com.dortara.projectx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.Window;
import com.drateno.advert.AdvertAdapter;
import com.drateno.advert.entity.AdvertType;
import com.drateno.advert.registry.AdapterRegistry;
import com.drateno.config.OnlineConfigManager;
import com.drateno.stubserver.StandInServer;
import com.drateno.testing.TestSettings;
import com.fentenix.interfaces.network.HttpReqTask;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.unity3d.player.UnityPlayer;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import standin.ads.AdStandIn;

@RunWith(RobolectricTestRunner.class)
public class UnityPlayerActivityTest {

	/** An ad channel that keeps the lifecycle calls the ads SDK hands it. */
	public static class Recorder extends AdvertAdapter {
		/**
		 * Create calls are not recorded, so the list holds only resume, pause and destroy in the
		 * order the SDK sends them.
		 */
		public final List<String> calls = new ArrayList<>();
		public void onCreateApplication(Application application) {}
		public void onCreate(Activity activity) {}
		public void onResume(Activity activity) { calls.add("resume"); }
		public void onPause(Activity activity) { calls.add("pause"); }
		public void onDestroy(Activity activity) { calls.add("destroy"); }
		public String getAdvertCode() { return "recorder"; }
	}

	private StandInServer server;
	private ActivityController<UnityPlayerActivity> controller;
	private UnityPlayerActivity activity;

	@Before
	public void setUp() {
		// The ads SDK, the message list and the purchase result keep static state, so each test
		// clears them before the activity is built.
		TestSettings.resetAds();
		UnityPlayer.messages.clear();
		HttpReqTask.unpaid();
		server = TestSettings.pointAtStandIn();
		// The networks answer no-fill until a test lets them fill, so no ad is ready by chance.
		AdStandIn.noFill.addAll(List.of("gdt", "bytedance", "mintegral", "oneway", "uniplay"));
		Application app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// setup drives create, start and resume, so the activity is already resumed when a test
		// begins.
		controller = Robolectric.buildActivity(UnityPlayerActivity.class, launch).setup();
		activity = controller.get();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void launchStartsPlayerAndAdsAndHandsOnLifecycle() {
		assertTrue(activity.getWindow().hasFeature(Window.FEATURE_NO_TITLE));
		UnityPlayer player = (UnityPlayer) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		assertTrue(player.hasFocus());
		// Waiting for the config answer makes sure the config request has been sent before its app
		// key is checked.
		TestSettings.idleUntil(() -> OnlineConfigManager.getInstance().hasConfigJson());
		assertEquals("YOUR_DRATENO_APP_KEY", server.configRequests.get(0).optString("game_appkey"));
		// Registered after launch, so the recorder sees only the lifecycle calls made from here
		// on; clearing player.calls does the same for the player.
		Recorder ads = new Recorder();
		AdapterRegistry.getInstance().getAdapters(AdvertType.Video).put("recorder", ads);
		player.calls.clear();

		controller.pause().resume();
		controller.configurationChange(new Configuration(activity.getResources().getConfiguration()));
		// Three memory calls are made, yet the player list expects only two lowMemory entries.
		activity.onTrimMemory(15);
		activity.onTrimMemory(5);
		activity.onLowMemory();
		controller.windowFocusChanged(false);
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_A));
		long now = SystemClock.uptimeMillis();
		activity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
		controller.pause().stop().destroy();
		TestSettings.idleUntil(() -> true);
		assertEquals(List.of("pause", "resume", "configurationChanged", "lowMemory", "lowMemory",
				"windowFocusChanged false", "injectEvent KeyEvent", "injectEvent KeyEvent", "injectEvent MotionEvent",
				"pause", "stop", "destroy"), player.calls);
		// The ad channel gets pause and resume but no configuration, memory, focus, input or stop
		// calls.
		assertEquals(List.of("pause", "resume", "pause", "destroy"), ads.calls);
	}

	/**
	 * Each poll also moves the main looper on by 100 ms, so delayed ad callbacks get to run.
	 */
	private static void waitFor(java.util.function.BooleanSupplier condition) {
		TestSettings.idleUntil(() -> {
			ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
			return condition.getAsBoolean();
		});
	}

	@Test
	public void rewardedAdCompletesOrClosesEarlyOrCannotShow() {
		activity.PlayRewardAd();
		// With every network on no fill, the first play cannot show and only sends a closed
		// message.
		waitFor(() -> UnityPlayer.messages.size() == 1);
		AdStandIn.noFill.clear();
		waitFor(activity::IsRewardAdReady);
		activity.PlayRewardAd();
		// A filled ad played to its end sends the complete message.
		waitFor(() -> UnityPlayer.messages.size() == 2);
		waitFor(activity::IsRewardAdReady);
		activity.PlayRewardAd();
		waitFor(() -> AdStandIn.showing() != null);
		// Closing the showing ad early gives a closed message, not a complete one.
		AdStandIn.showing().close();
		waitFor(() -> UnityPlayer.messages.size() == 3);
		assertEquals(List.of("Advertisement.OnRewardAdClosed()", "Advertisement.OnRewardAdComplete()",
				"Advertisement.OnRewardAdClosed()"), UnityPlayer.messages);
	}

	@Test
	public void analyticsEventsGoToFirebase() {
		activity.SendAnalyticMsg("level_end", new String[] {"level", "coins"}, new String[] {"3", "10"});
		activity.SendAnalyticMsg("quit", null, null);
		List<String> events = FirebaseAnalytics.getInstance(activity).events;
		// Only the last two events are checked, so events logged earlier don't matter; the null
		// name and value arrays give an empty parameter map.
		assertEquals(List.of("level_end {coins=10, level=3}", "quit {}"), events.subList(events.size() - 2, events.size()));
	}

	@Test
	public void purchaseEndsFailedWhenUnpaidAndSucceededWhenPaid() {
		activity.IAPBuy("12");
		TestSettings.idleUntil(() -> UnityPlayer.messages.contains("IAP.OnPurchaseFailed(12)"));
		// Once the purchase result is set to paid, the next buy succeeds; queries counts both
		// purchase queries.
		HttpReqTask.payResult = "PAY_OK";
		activity.IAPBuy("13");
		TestSettings.idleUntil(() -> UnityPlayer.messages.contains("IAP.OnPurchaseSucceed(13)"));
		assertEquals(2, HttpReqTask.queries);
	}

	@Test
	public void deviceIdIsImeiThenSimSerialThenNoId() {
		TelephonyManager phone = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(phone).setDeviceId("imei-1");
		shadowOf(phone).setSimSerialNumber("sim-1");
		// Without READ_PHONE_STATE the method returns no id even though the phone has both ids
		// set.
		assertEquals("no id", activity.GetDeviceId());
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		assertEquals("imei-1", activity.GetDeviceId());
		shadowOf(phone).setDeviceId(null);
		// With no IMEI the SIM serial is used, and with neither the result is no id again.
		assertEquals("sim-1", activity.GetDeviceId());
		shadowOf(phone).setSimSerialNumber(null);
		assertEquals("no id", activity.GetDeviceId());
	}
}
