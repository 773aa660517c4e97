package com.drateno.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.drateno.common.utils.LocalStorage;
import com.drateno.stubserver.StandInServer;
import com.drateno.testing.TestSettings;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class OnlineConfigManagerTest {

	private static final String KEY = "YOUR_DRATENO_APP_KEY";
	private StandInServer server;
	private Application app;
	private LocalStorage storage;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		// The instance, storage and request time live in statics; left set, a test would reuse the
		// previous manager and could be throttled by its request.
		TestSettings.setStatic(OnlineConfigManager.class, "instance", null);
		TestSettings.setStatic(OnlineConfigManager.class, "storage", null);
		TestSettings.setStatic(OnlineConfigManager.class, "lastRequestTime", 0L);
		// Tests that change OnlineConfigUrl do so after this and before init.
		server = TestSettings.pointAtStandIn();
		storage = LocalStorage.getInstance(app);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/**
	 * The shadow keeps every broadcast of the test, so the count is cumulative; later waits ask
	 * for 2.
	 */
	private int broadcasts() {
		int n = 0;
		for (Intent i : shadowOf(app).getBroadcastIntents()) {
			if ("cn.drateno.broadcastreceiverregister.OnlineConfig".equals(i.getAction())) n++;
		}
		return n;
	}

	/** Stores params as a former reply would have, for this app key, channel "" and the given version. */
	private void stored(String identifier, String version, String params) {
		storage.putString("data_identifer", identifier);
		storage.putString("OnlineConfigParams", params);
		storage.putString("game_appkey", KEY);
		storage.putString("game_channelcode", "");
		// A stored version other than the app's "20" makes the next request ask from identifier
		// "0".
		storage.putString("game_version", version);
	}

	private String param(String key) {
		return OnlineConfigManager.getInstance().getConfigParam(key, "none");
	}

	@Test
	public void signedRequestStoresParamsAndBroadcasts() {
		OnlineConfigManager.getInstance().init(app, KEY);
		TestSettings.idleUntil(() -> broadcasts() == 1);
		assertEquals(1, server.configRequests.size());
		assertEquals("0", server.configRequests.get(0).optString("data_identifer"));
		assertEquals("20", server.configRequests.get(0).optString("version"));
		assertEquals("on", param("ga_onoff"));
		assertEquals("1001", storage.getString("data_identifer"));
		assertEquals("loc-1001", storage.getString("location_identifer"));
		assertEquals("24", storage.getString("location_identifer_ttl"));
		assertEquals("20", storage.getString("game_version"));
	}

	@Test
	public void currentIdentifierKeepsStoredParams() {
		stored("1001", "20", "{\"ga_onoff\":\"kept\"}");
		OnlineConfigManager.getInstance().init(app, KEY);
		TestSettings.idleUntil(() -> broadcasts() == 1);
		assertEquals("1001", server.configRequests.get(0).optString("data_identifer"));
		// The server's identifier is 1001, as in the first test, so the stored params are kept,
		// not replaced.
		assertEquals("kept", param("ga_onoff"));
		assertEquals("{\"ga_onoff\":\"kept\"}", storage.getString("OnlineConfigParams"));
	}

	@Test
	public void changedVersionAsksFromIdentifierZero() {
		stored("1001", "19", "{\"ga_onoff\":\"old\"}");
		OnlineConfigManager.getInstance().init(app, KEY);
		TestSettings.idleUntil(() -> "20".equals(storage.getString("game_version")));
		assertEquals("0", server.configRequests.get(0).optString("data_identifer"));
		assertEquals(1, broadcasts());
	}

	@Test
	public void requestsComeAtMostEveryTwentyMinutes() {
		OnlineConfigManager manager = OnlineConfigManager.getInstance();
		manager.init(app, KEY);
		TestSettings.idleUntil(() -> broadcasts() == 1);
		// Right after init's request, this call is throttled and sends nothing.
		manager.requestOnlineConfig(app);
		// 1,190,000 ms is 19 min 50 s, under the 20-minute gap of 1,200,000 ms; the 1,200,001 ms
		// below is just over it.
		TestSettings.setStatic(OnlineConfigManager.class, "lastRequestTime", System.currentTimeMillis() - 1_190_000L);
		manager.requestOnlineConfig(app);
		assertEquals(1, server.configRequests.size());
		TestSettings.setStatic(OnlineConfigManager.class, "lastRequestTime", System.currentTimeMillis() - 1_200_001L);
		manager.requestOnlineConfig(app);
		TestSettings.idleUntil(() -> broadcasts() == 2);
		// Asks from identifier 1001, stored from the first reply.
		assertEquals("1001", server.configRequests.get(1).optString("data_identifer"));
	}

	@Test
	public void noServerTakesNewerCdnCopy() {
		// No config reply comes from this path, so the CDN copy is fetched; its 1001 beats empty
		// storage.
		TestSettings.setMetaData("OnlineConfigUrl", server.baseUrl() + "/gone");
		OnlineConfigManager.getInstance().init(app, KEY);
		TestSettings.idleUntil(() -> broadcasts() == 1);
		assertEquals(1, server.cdnRequests.size());
		assertEquals("on", param("ga_onoff"));
		assertEquals("1001", storage.getString("data_identifer"));
	}

	@Test
	public void cdnCopyWithoutIdentifierIsAFailedAnswer() throws Exception {
		server.app(KEY).put("data_identifer", "");
		TestSettings.setMetaData("OnlineConfigUrl", server.baseUrl() + "/gone");
		OnlineConfigManager manager = OnlineConfigManager.getInstance();
		manager.init(app, KEY);
		TestSettings.idleUntil(() -> server.cdnRequests.size() == 1);
		manager.requestOnlineConfig(app); // answered after the CDN copy, in order
		// The second request went out at once, so a failed answer leaves no throttle in force.
		TestSettings.idleUntil(() -> server.cdnRequests.size() == 2);
		assertEquals(0, broadcasts());
	}

	@Test
	public void olderCdnCopyLeavesStoredParams() {
		stored("2000", "20", "{\"ga_onoff\":\"newer\"}");
		// An empty config URL means no server request; the CDN's 1001 is older than the stored
		// 2000, so storage stays, though a broadcast is still sent.
		TestSettings.setMetaData("OnlineConfigUrl", "");
		OnlineConfigManager.getInstance().init(app, KEY);
		TestSettings.idleUntil(() -> broadcasts() == 1);
		assertEquals(0, server.configRequests.size());
		assertEquals(1, server.cdnRequests.size());
		assertEquals("newer", param("ga_onoff"));
		assertEquals("2000", storage.getString("data_identifer"));
	}

	@Test
	public void refusedRequestWithoutCdnCopyAsksAgainNextTime() {
		OnlineConfigManager manager = OnlineConfigManager.getInstance();
		manager.init(app, "UNKNOWN_KEY");
		// A refusal resets lastRequestTime to 0 and fetches no CDN copy.
		TestSettings.idleUntil(() -> OnlineConfigManager.lastRequestTime == 0L);
		assertEquals(1, server.configRequests.size());
		assertEquals(0, server.cdnRequests.size());
		assertNull(storage.getString("OnlineConfigParams"));
		manager.requestOnlineConfig(app);
		TestSettings.idleUntil(() -> server.configRequests.size() == 2);
		assertEquals(0, broadcasts());
	}
}
