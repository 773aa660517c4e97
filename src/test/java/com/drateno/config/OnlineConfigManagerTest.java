package com.drateno.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.drateno.common.utils.LocalStorage;
import com.drateno.stubserver.StandInServer;
import com.drateno.testing.TestSettings;

import java.util.List;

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

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		TestSettings.setStatic(OnlineConfigManager.class, "instance", null);
		TestSettings.setStatic(OnlineConfigManager.class, "storage", null);
		TestSettings.setStatic(OnlineConfigManager.class, "lastRequestTime", 0L);
		server = TestSettings.pointAtStandIn();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private int broadcasts() {
		List<Intent> sent = shadowOf(app).getBroadcastIntents();
		int n = 0;
		for (Intent i : sent) if ("cn.drateno.broadcastreceiverregister.OnlineConfig".equals(i.getAction())) n++;
		return n;
	}

	@Test
	public void signedRequestStoresParamsAndBroadcasts() {
		System.out.println("now=" + System.currentTimeMillis());
		OnlineConfigManager.getInstance().init(app, KEY);
		TestSettings.idleUntil(() -> broadcasts() == 1);
		assertEquals(1, server.configRequests.size());
		assertEquals("0", server.configRequests.get(0).optString("data_identifer"));
		assertEquals("on", OnlineConfigManager.getInstance().getConfigParam("ga_onoff", ""));
		assertEquals("1001", LocalStorage.getInstance(app).getString("data_identifer"));
		assertEquals("loc-1001", LocalStorage.getInstance(app).getString("location_identifer"));
		assertTrue(OnlineConfigManager.getInstance().hasConfigJson());
	}
}
