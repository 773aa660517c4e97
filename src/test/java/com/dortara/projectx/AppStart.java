package com.dortara.projectx;

import android.app.Application;
import android.content.Intent;
import com.drateno.stubserver.StandInServer;
import com.drateno.testing.TestSettings;
import com.unity3d.player.UnityPlayer;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * The start (README: mvn -q test -Dtest=AppStart): launches the app as Android would, against the
 * stand-in servers, then does the Unity game's part and prints what comes back.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	private static void waitForMessage(String prefix) {
		// Each poll advances the main looper by 100 ms so posted callbacks run, then checks the
		// message list under its lock.
		TestSettings.idleUntil(() -> {
			ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
			synchronized (UnityPlayer.messages) {
				return UnityPlayer.messages.stream().anyMatch(m -> m.startsWith(prefix));
			}
		});
	}

	@Test
	public void start() {
		StandInServer server = TestSettings.pointAtStandIn();
		try {
			Application app = RuntimeEnvironment.getApplication();
			Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
			UnityPlayerActivity activity = Robolectric.buildActivity(UnityPlayerActivity.class, launch).setup().get();
			// The reward ad loads after launch, so the run waits until it is ready before making
			// the first call.
			TestSettings.idleUntil(activity::IsRewardAdReady);
			System.out.println("Game: IsRewardAdReady -> " + activity.IsRewardAdReady());

			System.out.println("Game: PlayRewardAd");
			activity.PlayRewardAd();
			waitForMessage("Advertisement.");

			System.out.println("Game: SendAnalyticMsg level_end");
			activity.SendAnalyticMsg("level_end", new String[] {"level", "score"}, new String[] {"1", "1200"});

			System.out.println("Game: IAPBuy 1");
			activity.IAPBuy("1");
			waitForMessage("IAP.");

			System.out.println("Game: GetDeviceId -> " + activity.GetDeviceId());
		} finally {
			server.stop();
		}
	}
}
