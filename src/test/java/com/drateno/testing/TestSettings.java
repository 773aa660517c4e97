package com.drateno.testing;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;
import android.os.Looper;

import com.drateno.stubserver.StandInServer;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;

/** Shared test support: the stand-in server, the manifest settings, the main looper, statics. */
public final class TestSettings {

	private TestSettings() {
	}

	/** Starts the stand-in server and points the app's server settings at it. */
	public static StandInServer pointAtStandIn() {
		StandInServer server = StandInServer.start();
		String base = server.baseUrl();
		setMetaData("OnlineConfigUrl", base + "/config");
		setMetaData("OnlineConfigCdnUrl", base + "/cdn/");
		setMetaData("GaApiUrl", base + "/v2");
		setMetaData("FeedbackUrl", base + "/feedback");
		return server;
	}

	/** Sets one manifest meta-data value of the Robolectric application. */
	public static void setMetaData(String key, String value) {
		Application app = RuntimeEnvironment.getApplication();
		// Write both copies: the package manager's and the one the application already holds, so
		// either lookup sees the value.
		Bundle meta = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
				.applicationInfo.metaData;
		meta.putString(key, value);
		if (app.getApplicationInfo().metaData != null) app.getApplicationInfo().metaData.putString(key, value);
	}

	/** Idles the main looper until the condition holds; fails after ~10 s. */
	public static void idleUntil(BooleanSupplier condition) {
		// Idle before each check so work posted to the main looper runs; 1000 rounds of 10 ms make
		// the 10 s limit.
		for (int i = 0; ; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) return;
			if (i >= 1000) fail("condition not met within 10 s");
			try {
				// A real sleep lets background threads, such as HTTP calls, finish between rounds.
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Sets a static field (private ones too), e.g. to reset a singleton between tests. */
	public static void setStatic(Class<?> type, String name, Object value) {
		try {
			Field field = type.getDeclaredField(name);
			// Needed for private fields.
			field.setAccessible(true);
			// The null target works only for static fields; a long field needs a Long such as 0L.
			field.set(null, value);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/** Forgets the ads SDK's singletons (helper, registry, online config, storage, HTTP, GA, errors) and no-fill switches. */
	public static void resetAds() {
		setStatic(com.drateno.advert.helper.AdvertHelper.class, "instance", null);
		setStatic(com.drateno.advert.registry.AdapterRegistry.class, "instance", null);
		setStatic(com.drateno.config.OnlineConfigManager.class, "instance", null);
		setStatic(com.drateno.config.OnlineConfigManager.class, "storage", null);
		setStatic(com.drateno.config.OnlineConfigManager.class, "lastRequestTime", 0L);
		setStatic(com.drateno.common.utils.LocalStorage.class, "instance", null);
		setStatic(com.drateno.net.RequestExecutor.class, "instance", null);
		setStatic(com.drateno.analytics.ga.GaAnalytics.class, "instance", null);
		setStatic(com.drateno.analytics.ga.GaAnalytics.class, "cacheStore", null);
		setStatic(com.drateno.analytics.ga.GaAnalytics.class, "lastUploadTime", 0L);
		// An empty array, not null, so new errors can be appended.
		setStatic(com.drateno.advert.helper.ErrorCollector.class, "pendingErrors", new org.json.JSONArray());
		standin.ads.AdStandIn.noFill.clear();
	}
}
