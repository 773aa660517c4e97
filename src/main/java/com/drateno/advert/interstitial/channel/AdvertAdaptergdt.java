/*
 * Shows GDT native express ads as an interstitial inside a full-screen overlay on the activity's
 * content view. onCreate reads the app and placement ids from online config into the shared
 * PlatformIds fields. It also builds the overlay and picks an ad size by screen orientation, so it
 * must run before any reload or show. reloadInterstitialAdvert makes a new NativeExpressAD and
 * requests one ad; the listener keeps the returned view and raises isLoaded.
 * showIntersititalAdvert then centres that view in the overlay and renders it, and closing the ad
 * empties and hides the overlay. Load results go to the ReloadAdCallback from the latest reload,
 * and display events go to the ChannelCallback from the latest show.
 */
package com.drateno.advert.interstitial.channel;

import android.app.Activity;
import android.app.Application;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;
import com.drateno.advert.ChannelCallback;
import com.drateno.advert.ReloadAdCallback;
import com.drateno.advert.interstitial.InterstitialAdvert;
import com.drateno.advert.onlineconfig.Yodo1OnlineConfigAgent;
import com.drateno.advert.platform.ids.PlatformIds;
import com.drateno.util.common.Logger;

import java.util.List;

//插屏广告
public class AdvertAdaptergdt extends InterstitialAdvert {

	/**
	 * Set in onCreate: full width with automatic height in portrait, 340 wide with automatic
	 * height otherwise. It is used both when building the loader and when sizing the view before
	 * display.
	 */
	private ADSize adSize;

	/**
	 * Full-screen RelativeLayout built in onCreate. Ad views are added to it in show and removed
	 * on the next load or on close.
	 */
	RelativeLayout container;
	/**
	 * The ad view kept from the most recent load; a new load destroys the previous one before
	 * replacing it.
	 */
	NativeExpressADView nativeExpressADView;

	ChannelCallback intersititalCallback;
	ReloadAdCallback callback;
	/**
	 * True only from a successful load until the next show or reload, both of which clear it.
	 */
	boolean isLoaded = false;
	@Override
	public void onCreateApplication(Application application) {
	}

	private NativeExpressAD nativeExpressAD;

	@Override
	public void showIntersititalAdvert(Activity activity , ChannelCallback adCallBack) {
		Logger.info("Advert, showIntersititalAdvert , Gdt");
		intersititalCallback = adCallBack;
		// The view can still exist after it has been shown, so the flag is what stops the same ad
		// from being shown twice.
		if(nativeExpressADView!=null && isLoaded){
			nativeExpressADView.setAdSize(adSize);
			RelativeLayout.LayoutParams mLayoutParams = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			mLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT,RelativeLayout.TRUE);
			nativeExpressADView.setLayoutParams(mLayoutParams);
			container.addView(nativeExpressADView);
			nativeExpressADView.render();
		}else{
			if(intersititalCallback!=null){
				// Code 2 tells the caller no preloaded ad was available.
				intersititalCallback.onError(2 , "未成功预加载" ,getAdvertCode());
			}
		}
		// Cleared on both paths, so every display needs a fresh reload first.
		isLoaded = false;
	}

	@Override
	public void reloadInterstitialAdvert(Activity activity , ReloadAdCallback adCallBack) {
		isLoaded = false;

		callback = adCallBack;

		// Both ids come from onCreate; if either is empty, the request is skipped and code 5 is
		// reported.
		if (TextUtils.isEmpty(PlatformIds.gdtInterstitialId)||TextUtils.isEmpty(PlatformIds.gdtAppId)) {
			Logger.error("GDT appid或者插屏ID为空 ");
			callback.onReloadFailed(5 , 0 , "" , getAdvertCode());
			return;
		}

		// A new loader is built on every reload with the size chosen in onCreate, and all results
		// go through adListener.
		nativeExpressAD = new NativeExpressAD(activity, adSize, PlatformIds.gdtAppId,
				PlatformIds.gdtInterstitialId, adListener);
		nativeExpressAD.setVideoOption(new VideoOption.Builder()
				.setAutoPlayPolicy(0) // WIFI
				// 情况下可以自动播放
				.setAutoPlayMuted(true) // 自动播放时为静音
				.build());
		// Only one ad is requested, which is why onADLoaded uses just the first list item.
		nativeExpressAD.loadAD(1); // 加载广告
	}

	@Override
	public boolean interstitialAdvertIsLoaded(Activity activity) {
		return isLoaded;
	}

	@Override
	public void onCreate(Activity activity) {
		// Stored in static PlatformIds fields, which reloadInterstitialAdvert checks before
		// loading.
		PlatformIds.gdtInterstitialId = Yodo1OnlineConfigAgent.getAdvertParam(Yodo1OnlineConfigAgent.AdvertType.Platform_InterstitialAd,
				"gdt", "ad_gdt_interstitial_id");
		PlatformIds.gdtAppId = Yodo1OnlineConfigAgent.getAdvertParam(Yodo1OnlineConfigAgent.AdvertType.Platform_InterstitialAd,
				"gdt", "ad_gdt_app_id");

		FrameLayout rootview = activity.findViewById(android.R.id.content);
		container = new RelativeLayout(activity);
		RelativeLayout.LayoutParams mLayoutParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		mLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT,RelativeLayout.TRUE);
		container.setLayoutParams(mLayoutParams);
		// Added on top of the existing content; MATCH_PARENT makes it cover the whole screen.
		rootview.addView(container);

		if (activity.getResources()
				.getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			Logger.info("Advert, showIntersititalAdvert , Gdt   竖屏广告");
			//竖屏广告
			adSize = new ADSize(ADSize.FULL_WIDTH, ADSize.AUTO_HEIGHT);
		} else {
			Logger.info("Advert, showIntersititalAdvert , Gdt   横屏广告");
			//横屏广告
			adSize = new ADSize(340, ADSize.AUTO_HEIGHT);
		}
	}

	@Override
	public void onPause(Activity activity) {

	}

	@Override
	public void onResume(Activity activity) {

	}

	@Override
	public void onDestroy(Activity activity) {
		if (nativeExpressADView != null) {
			nativeExpressADView.destroy();
		}

	}

	@Override
	public String getAdvertCode() {
		return "gdt";
	}

	private NativeExpressAD.NativeExpressADListener adListener = new NativeExpressAD.NativeExpressADListener() {
		@Override
		public void onNoAD(AdError e) {
			isLoaded = false;
			if (callback != null)
				callback.onReloadFailed(6 , e.getErrorCode() , e.getErrorMsg() ,getAdvertCode());
			Logger.error("Advert, Gdt Interstitial onNoAD ... " + e.getErrorMsg());
		}

		@Override
		public void onADLoaded(List<NativeExpressADView> list) {
			// onReloadSuccess fires before isLoaded becomes true. A caller checking
			// interstitialAdvertIsLoaded inside that callback still sees false.
			if(callback!=null)
				callback.onReloadSuccess(getAdvertCode());

			isLoaded = true;
			Logger.info("Advert, Gdt Interstitial onADReceive ... ");
			if (nativeExpressADView!=null){
				nativeExpressADView.destroy();
			}
			// onADClosed sets the overlay to GONE, so it has to be made visible again for the next
			// ad.
			if (container.getVisibility() != View.VISIBLE) {
				container.setVisibility(View.VISIBLE);
			}

			// Drops any view still attached from an earlier display so that only the new ad can
			// appear.
			if (container.getChildCount() > 0) {
				container.removeAllViews();
			}

			nativeExpressADView = list.get(0);
		}

		@Override
		public void onRenderFail(NativeExpressADView nativeExpressADView) {

		}

		@Override
		public void onRenderSuccess(NativeExpressADView nativeExpressADView) {

		}

		@Override
		public void onADExposure(NativeExpressADView nativeExpressADView) {
			Logger.info("Advert Gdt onADOpened ...");
			if (intersititalCallback != null) {
				// Exposure is reported as event 4, click as 2 and close as 0; the other adapters
				// use the same numbers.
				intersititalCallback.onEvent(4, getAdvertCode());
			}
		}

		@Override
		public void onADClicked(NativeExpressADView nativeExpressADView) {
			if (intersititalCallback != null) {
				intersititalCallback.onEvent(2, getAdvertCode());
			}
		}

		@Override
		public void onADClosed(NativeExpressADView nativeExpressADView) {
			Logger.info("Advert Gdt onAdClose ...");

			// The overlay is hidden only when it still holds a view, and it stays GONE until the
			// next load.
			if(container!=null && container.getChildCount()>0){
				container.removeAllViews();
				container.setVisibility(View.GONE);
			}

			if (intersititalCallback != null) {
				intersititalCallback.onEvent(0, getAdvertCode());
			}
		}

		@Override
		public void onADLeftApplication(NativeExpressADView nativeExpressADView) {

		}

		@Override
		public void onADOpenOverlay(NativeExpressADView nativeExpressADView) {

		}

		@Override
		public void onADCloseOverlay(NativeExpressADView nativeExpressADView) {

		}
	};
}
