package com.drateno.analytics.ga;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.drateno.common.utils.LocalStorage;
import com.drateno.config.OnlineConfigManager;
import com.drateno.stubserver.StandInServer;
import com.drateno.testing.TestSettings;

import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GaAnalyticsTest {

	private StandInServer server;
	private Activity activity;
	private LocalStorage storage;
	private final List<String> replies = new ArrayList<>();

	@Before
	public void setUp() {
		// Without these resets, singletons and statics from an earlier test would carry their
		// storage, cache and upload time into this one.
		TestSettings.setStatic(OnlineConfigManager.class, "instance", null);
		TestSettings.setStatic(OnlineConfigManager.class, "storage", null);
		TestSettings.setStatic(GaAnalytics.class, "instance", null);
		TestSettings.setStatic(GaAnalytics.class, "cacheStore", null);
		TestSettings.setStatic(GaAnalytics.class, "lastUploadTime", 0L);
		TestSettings.setStatic(GaAnalytics.class, "sessionNum", 1);
		server = TestSettings.pointAtStandIn();
		activity = Robolectric.buildActivity(Activity.class).create().get();
		storage = LocalStorage.getInstance(activity);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** Starts GA with the stand-in's params (stored as a former online-config reply), ga_onoff as given. */
	private GaAnalytics start(String gaSwitch) throws Exception {
		// put changes the server's live data object, so later answers carry the same ga_onoff;
		// tests use this again below to change the secret key.
		JSONObject params = server.app("YOUR_DRATENO_APP_KEY").getJSONObject("data").put("ga_onoff", gaSwitch);
		storage.putString("OnlineConfigParams", params.toString());
		OnlineConfigManager.getInstance().init(activity, "");
		GaAnalytics ga = GaAnalytics.getInstance();
		ga.init(activity);
		return ga;
	}

	private void track(GaAnalytics ga) {
		LinkedHashMap<String, Object> values = new LinkedHashMap<>();
		values.put("code", "gdt");
		// The empty value does not appear in the event id: code gdt and result close give
		// "InterstitialAdShow:gdt:close".
		values.put("empty", "");
		values.put("result", "close");
		ga.trackEvent("InterstitialAdShow", values);
	}

	/** Asks for an upload, counting the replies that reach GaAnalytics. */
	private void upload(GaAnalytics ga) {
		ga.uploadEvents(response -> {
			// Forwarding to onResponse lets GaAnalytics act on the reply, and on success the cache
			// is emptied. A failed reply is recorded with null data.
			ga.onResponse(response);
			replies.add(response.getData());
		});
	}

	private String cache() {
		return storage.getString("Yodo1GACache");
	}

	@Test
	public void initIsSignedAndUploadsTheLaunchEvent() throws Exception {
		start("on");
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		TestSettings.idleUntil(() -> server.gaEventBatches.size() == 1);
		// The init carries the game id from the params, and the first batch holds only the launch
		// event.
		assertEquals("ga-game-0001", server.gaInits.get(0));
		JSONArray batch = server.gaEventBatches.get(0);
		assertEquals(1, batch.length());
		assertTrue(batch.getJSONObject(0).getString("event_id").startsWith("launchtime:"));
		// The cache empties once the launch batch has been accepted.
		TestSettings.idleUntil(() -> cache() == null);
	}

	@Test
	public void eventsGoOutAsOneBatchAtMostEveryFiveMinutes() throws Exception {
		GaAnalytics ga = start("on");
		track(ga);
		track(ga);
		assertEquals(2, new JSONArray(cache()).length());
		assertEquals("InterstitialAdShow:gdt:close", new JSONArray(cache()).getJSONObject(0).getString("event_id"));
		assertEquals(new JSONArray(cache()).getJSONObject(0).getString("session_id"),
				new JSONArray(cache()).getJSONObject(1).getString("session_id"));

		// With the server's secret changed, the reply's data is null and both events stay cached
		// for the next try.
		server.app("YOUR_DRATENO_APP_KEY").getJSONObject("data").put("Platform_GA_SecretKey", "changed");
		upload(ga);
		TestSettings.idleUntil(() -> replies.size() == 1);
		assertNull(replies.get(0));
		assertEquals(2, new JSONArray(cache()).length());

		server.app("YOUR_DRATENO_APP_KEY").getJSONObject("data").put("Platform_GA_SecretKey", "ga-secret-0001");
		upload(ga);
		TestSettings.idleUntil(() -> replies.size() == 2);
		assertNull(cache());
		assertEquals(2, server.gaEventBatches.get(0).length());

		track(ga);
		// Two uploads are asked for, both less than five minutes after the last one. Together they
		// produce one reply and one new batch holding the two events tracked before them.
		TestSettings.setStatic(GaAnalytics.class, "lastUploadTime", System.currentTimeMillis() - 296_000L);
		upload(ga);
		track(ga);
		TestSettings.setStatic(GaAnalytics.class, "lastUploadTime", System.currentTimeMillis() - 298_000L);
		upload(ga);
		track(ga); // tracked while the batch is out: kept for the next one
		TestSettings.idleUntil(() -> replies.size() == 3);
		assertEquals(2, server.gaEventBatches.size());
		assertEquals(2, server.gaEventBatches.get(1).length());
		assertEquals(1, new JSONArray(cache()).length());
	}

	@Test
	public void switchedOffNothingIsCachedOrSent() throws Exception {
		GaAnalytics ga = start("off");
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		track(ga);
		upload(ga);
		// Switched off, tracking writes nothing to the cache, and no init or batch reaches the
		// server even after a second of looper time.
		assertNull(cache());
		assertEquals(0, server.gaInits.size());
		assertEquals(0, server.gaEventBatches.size());
	}
}
