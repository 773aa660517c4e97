/*
 * Hosts the Unity game view as the activity's content and connects it to native services: a
 * rewarded-video ad SDK, Firebase Analytics and a payment SDK. onCreate builds the player and
 * initializes all three. The public methods start ads, analytics events and purchases, and ad and
 * purchase results go back through UnityPlayer.UnitySendMessage to the game objects
 * "Advertisement" and "IAP". Lifecycle, memory, focus and input callbacks are passed on to the
 * player so the engine follows the activity's state.
 */
package com.dortara.projectx;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.fentenix.interfaces.callback.IPayResultCallback;
import com.fentenix.sdk.main.FenteNix;
import com.fentenix.sdk.main.FenteNixOrderUtils;
import com.unity3d.player.UnityPlayer;
import com.drateno.advert.callback.VideoCallback;
import com.drateno.advert.entity.AdErrorCode;
import com.drateno.advert.open.Yodo1Advert;

public class UnityPlayerActivity extends Activity {
	protected UnityPlayer mUnityPlayer;
	/**
	 * Set by IAPBuy and read later in the payment callback, so the callback reports whatever item
	 * id the field holds when the result arrives.
	 */
	private int _fentenixItemId;
	private FirebaseAnalytics mFirebaseAnalytics;
	private final String _payAppId = "YOUR_FENTENIX_APP_ID";

	@Override
	protected void onCreate(Bundle bundle) {
		// Window features must be requested before any content is set, or Android throws, so this
		// runs before setContentView.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(bundle);

		this.mUnityPlayer = new UnityPlayer(this);

		this.setContentView(this.mUnityPlayer);
		this.mUnityPlayer.requestFocus();

		Yodo1Advert.initSDK(this, "YOUR_DRATENO_APP_KEY");

		mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

		FenteNix.init(this, 6, _payAppId, null);
	}

	public boolean IsRewardAdReady() {
		return Yodo1Advert.videoIsReady(this);
	}

	public void PlayRewardAd() {
		Yodo1Advert.showVideo(this, new VideoCallback() {

			@Override
			public void onVideoShow() {

			}

			@Override
			public void onVideoClosed(boolean finish) {
				// finish is true only when the video played through. Only that case grants the
				// reward, and an early close is reported the same way as a failed show.
				if (finish) // complete
				{
					UnityPlayer.UnitySendMessage("Advertisement",
							"OnRewardAdComplete", "");
				} else {
					UnityPlayer.UnitySendMessage("Advertisement",
							"OnRewardAdClosed", "");
				}
			}

			@Override
			public void onVideoShowFailed(AdErrorCode adErrorCode) {
				UnityPlayer.UnitySendMessage("Advertisement",
						"OnRewardAdClosed", "");
			}

			@Override
			public void onVideoClicked() {

			}
		});
	}

	/**
	 * paramValues must be at least as long as paramNames, or indexing throws. A repeated name
	 * keeps the last value, and a null paramNames logs the event with no parameters.
	 */
	public void SendAnalyticMsg(String eventName, String[] paramNames,
			String[] paramValues) {
		Bundle bundle = null;
		if (paramNames != null) {
			bundle = new Bundle();
			// For example, names {"level"} and values {"3"} give a bundle holding level="3".
			for (int i = 0; i < paramNames.length; i++)
				bundle.putString(paramNames[i], paramValues[i]);
		}
		mFirebaseAnalytics.logEvent(eventName, bundle);
	}

	public void IAPBuy(String ItemId) {
		// A non-numeric ItemId makes parseInt throw NumberFormatException before any order is
		// built.
		_fentenixItemId = Integer.parseInt(ItemId);
		// The order id is the current time in milliseconds as text, so a call at millisecond 1234
		// sends "1234".
		String _cporderid = String.valueOf(System.currentTimeMillis());
		FenteNixOrderUtils mUtils = new FenteNixOrderUtils();

		mUtils.setAppid(_payAppId);
		mUtils.setWaresid(_fentenixItemId);
		System.out.println(_fentenixItemId);
		mUtils.setAppuserid(GetDeviceId());
		mUtils.setCporderid(_cporderid);
		// The order fields set above are turned into the signed transaction string that startPay
		// needs.
		String transdata = mUtils.getTransdata("YOUR_FENTENIX_PRIVATE_KEY");

		FenteNix.startPay(this, transdata, new IPayResultCallback() {
			@Override
			public void onPayResult(int resultCode, String signvalue,
					String resultInfo) {
				System.out.println(resultCode);
				System.out.println(signvalue);
				System.out.println(resultInfo);
				// Only result code 0 counts as success. Either way the item id is passed back as a
				// decimal string so the game can tell which purchase ended.
				if (resultCode == 0) {
					UnityPlayer.UnitySendMessage("IAP", "OnPurchaseSucceed",
							String.valueOf(_fentenixItemId));
				} else
				{
					UnityPlayer.UnitySendMessage("IAP", "OnPurchaseFailed",
							String.valueOf(_fentenixItemId));
				}
			}
		});
	}

	/**
	 * Tries the device id first, then the SIM serial, and falls back to "no id", so the purchase
	 * user id is never null. Both lookups return null without READ_PHONE_STATE.
	 */
	public String GetDeviceId() {
		String deviceId = getIMEI(this);
		if (deviceId == null) {
			deviceId = getSimId(this);
		}
		if (deviceId == null) {
			deviceId = "no id";
		}
		return deviceId;
	}

	/**
	 * 获取设备的唯一标识，deviceId
	 *
	 * @param context
	 * @return
	 */
	public String getDeviceid(Context context) {
		TelephonyManager telephonyManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		if (ActivityCompat.checkSelfPermission(this,
				Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
			return null;
		}
		return telephonyManager.getDeviceId();
	}

	public String getSimId(Context context) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		if (ActivityCompat.checkSelfPermission(this,
				Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
			return null;
		}
		return tm.getSimSerialNumber();
	}

	/**
	 * 获取手机的唯一标识，imei；ps:前提需要用户开启READ_PHONE_STATE权限
	 */
	public String getIMEI(Context context) {
		TelephonyManager telephonyManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);

		if (ActivityCompat.checkSelfPermission(context,
				Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
			return null;
		}
		return telephonyManager.getDeviceId();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		this.setIntent(intent);
	}

	@Override
	protected void onDestroy() {
		// The player is torn down before the activity's own destroy runs, and the ad SDK is told
		// last.
		this.mUnityPlayer.destroy();
		super.onDestroy();
		Yodo1Advert.onDestroy(this);

	}

	@Override
	protected void onPause() {
		super.onPause();
		this.mUnityPlayer.pause();
		Yodo1Advert.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		this.mUnityPlayer.resume();
		Yodo1Advert.onResume(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		this.mUnityPlayer.start();
	}

	@Override
	protected void onStop() {
		super.onStop();
		this.mUnityPlayer.stop();
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		this.mUnityPlayer.lowMemory();
	}

	@Override
	public void onTrimMemory(int level) {
		super.onTrimMemory(level);
		// Only the critical trim level is forwarded. Lower levels reach the base class alone.
		if (level == ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL)
			this.mUnityPlayer.lowMemory();
	}

	@Override
	public void onConfigurationChanged(Configuration configuration) {
		super.onConfigurationChanged(configuration);
		this.mUnityPlayer.configurationChanged(configuration);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		this.mUnityPlayer.windowFocusChanged(hasFocus);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// ACTION_MULTIPLE events go straight to the player. Other key events take normal dispatch,
		// which reaches onKeyDown and onKeyUp below, and those inject them.
		return event.getAction() == KeyEvent.ACTION_MULTIPLE ? this.mUnityPlayer
				.injectEvent(event) : super.dispatchKeyEvent(event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Returns the player's answer, so a key the engine does not handle is not marked consumed
		// here.
		return this.mUnityPlayer.injectEvent(event);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return this.mUnityPlayer.injectEvent(event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return this.mUnityPlayer.injectEvent(event);
	}

	/*API12*/
	@Override
	public boolean onGenericMotionEvent(MotionEvent event) {
		return this.mUnityPlayer.injectEvent(event);
	}

}
