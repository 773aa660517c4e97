/*
 * Checks the Unity bridge UnityYodo1SDK. initSDK sends the app key in the online-config request,
 * and unitySendMessage shows up in UnityPlayer.messages as "Object.Method(arg)". The log and
 * mobile-loading switches reach Yodo1Advert's static flags. Lifecycle calls made off the UI thread
 * run later on the main looper. The finally block restores the static flags so later tests start
 * from their defaults.
 */
package com.drateno.advert.unity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import com.dortara.projectx.UnityPlayerActivityTest.Recorder;
import com.drateno.advert.entity.AdvertType;
import com.drateno.advert.open.Yodo1Advert;
import com.drateno.advert.registry.AdapterRegistry;
import com.drateno.config.OnlineConfigManager;
import com.drateno.stubserver.StandInServer;
import com.drateno.testing.TestSettings;
import com.drateno.util.common.Logger;
import com.unity3d.player.UnityPlayer;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UnityYodo1SDKTest {

	@Test
	public void initRoutesMessagesToUnityAndCallsReachTheOpenApiOnTheUiThread() throws Exception {
		TestSettings.resetAds();
		StandInServer server = TestSettings.pointAtStandIn();
		try {
			Activity activity = Robolectric.setupActivity(Activity.class);
			UnityYodo1SDK.initSDK(activity, "YOUR_DRATENO_APP_KEY");
			TestSettings.idleUntil(() -> OnlineConfigManager.getInstance().hasConfigJson());
			assertEquals("YOUR_DRATENO_APP_KEY", server.configRequests.get(0).optString("game_appkey"));
			UnityYodo1SDK.unitySendMessage("Advertisement", "OnRewardAdComplete", "ok");
			assertTrue(UnityPlayer.messages.contains("Advertisement.OnRewardAdComplete(ok)"));

			UnityYodo1SDK.setLogEnable(true);
			UnityYodo1SDK.setLoadAdForMobile(false);
			assertTrue(Yodo1Advert.openLog);
			assertFalse(Yodo1Advert.loadAdForTypeMobile);

			Recorder ads = new Recorder();
			// A Recorder registered among the video adapters receives the lifecycle calls
			// forwarded to the video adapters, in the order they arrive.
			AdapterRegistry.getInstance().getAdapters(AdvertType.Video).put("recorder", ads);
			// Called from another thread, the lifecycle calls are only posted. Nothing has reached
			// the recorder when the thread is joined, and all three arrive in order once the main
			// looper runs.
			Thread game = new Thread(() -> {
				UnityYodo1SDK.onPause();
				UnityYodo1SDK.onResume();
				UnityYodo1SDK.onDestroy();
			});
			game.start();
			game.join();
			assertTrue(ads.calls.isEmpty());
			TestSettings.idleUntil(() -> ads.calls.size() == 3);
			assertEquals(List.of("pause", "resume", "destroy"), ads.calls);
		} finally {
			server.stop();
			Yodo1Advert.openLog = false;
			Yodo1Advert.loadAdForTypeMobile = true;
			Logger.setDebugEnabled(false);
		}
	}
}
