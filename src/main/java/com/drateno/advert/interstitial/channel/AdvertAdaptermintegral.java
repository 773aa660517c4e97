/*
 * Shows Mintegral interstitial video ads. onCreate starts the shared Mintegral SDK, reads the unit
 * id from online config and builds a handler; its listener drives all state.
 * reloadInterstitialAdvert asks the handler to load, and the listener raises isLoded and reports
 * success once the video has loaded. showIntersititalAdvert plays the video only when that flag is
 * set, then clears it. If the unit id is empty, the handler stays null and every reload fails with
 * code 5.
 */
package com.drateno.advert.interstitial.channel;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;

import com.mintegral.msdk.interstitialvideo.out.InterstitialVideoListener;
import com.mintegral.msdk.interstitialvideo.out.MTGInterstitialVideoHandler;
import com.drateno.advert.ChannelCallback;
import com.drateno.advert.ReloadAdCallback;
import com.drateno.advert.interstitial.InterstitialAdvert;
import com.drateno.advert.onlineconfig.Yodo1OnlineConfigAgent;
import com.drateno.advert.platform.mintegral.MintegralAdapter;
import com.drateno.util.common.Logger;

public class AdvertAdaptermintegral extends InterstitialAdvert {

	private MTGInterstitialVideoHandler mMtgInterstitalVideoHandler;

	ChannelCallback intersititalCallback;

	ReloadAdCallback callback;
	/**
	 * Set only when the video finishes loading and cleared only by show; a reload does not reset
	 * it.
	 */
	boolean isLoded = false;

	@Override
	public void onCreateApplication(Application application) {

	}

	@Override
	public void validateAdsAdapter(Activity activity) {

	}

	@Override
	public void showIntersititalAdvert(Activity activity, ChannelCallback adCallBack) {
		intersititalCallback = adCallBack;
		Logger.info("Mintegral showIntersititalAdvert");
		// Both the handler and a finished video load are needed; otherwise code 2 is reported.
		if (mMtgInterstitalVideoHandler!=null && isLoded){
			mMtgInterstitalVideoHandler.show();
		}else{
			adCallBack.onError(2, "未成功预加载" ,getAdvertCode());
		}
		// Cleared whether or not the video played, so one load gives at most one display.
		isLoded = false;

	}

	@Override
	public void reloadInterstitialAdvert(Activity activity, ReloadAdCallback adCallBack) {
		Logger.info("Mintegral reloadInterstitialAdvert");

		callback = adCallBack;

		// The handler is null only when onCreate found no unit id, and that case is reported with
		// code 5.
		if (mMtgInterstitalVideoHandler!=null){
			mMtgInterstitalVideoHandler.load();
		}else{
			adCallBack.onReloadFailed(5 , 0 ,"APPID 为空" ,getAdvertCode());
		}

	}

	@Override
	public boolean interstitialAdvertIsLoaded(Activity activity) {
		return isLoded;
	}

	@Override
	public void onCreate(Activity activity) {
		// The shared SDK is started before the unit id check, so it runs even when this adapter
		// stays unusable.
		MintegralAdapter.getInstance().initSdk(activity);
		String interstitialVideoUnit = Yodo1OnlineConfigAgent.getAdvertParam(Yodo1OnlineConfigAgent.AdvertType.Platform_InterstitialAd, "mintegral", "ad_mintegral_interstitialUnitId");
		if(TextUtils.isEmpty(interstitialVideoUnit)){
			Logger.error("Mintegral  InterstitialVideoUnitId未获取到");
			return;
		}
		Logger.info("Mintegral  InterstitialVideo  UniteId :  "+interstitialVideoUnit);
		// The handler and listener are created once here and reused by every later reload.
		mMtgInterstitalVideoHandler = new MTGInterstitialVideoHandler(activity, interstitialVideoUnit);
		mMtgInterstitalVideoHandler.setInterstitialVideoListener(new InterstitialVideoListener() {
			@Override
			public void onLoadSuccess(String s) {
				// Only logged; readiness waits for onVideoLoadSuccess, because the video itself
				// must be downloaded.
				Logger.info("Mintegral  onLoadSuccess");
			}

			@Override
			public void onVideoLoadSuccess(String s) {
				Logger.info("Mintegral  onVideoLoadSuccess");

				isLoded = true;

				if(callback!=null)
					callback.onReloadSuccess(getAdvertCode());
			}

			@Override
			public void onVideoLoadFail(String erroMsg) {
				Logger.info("Mintegral  onInterstitialVideoLoadFail ： "+erroMsg);
				if(callback!=null)
					callback.onReloadFailed(6, 0, " 错误信息：" + erroMsg, getAdvertCode());
			}

			@Override
			public void onShowFail(String errorMsg) {
				Logger.error("Mintegral  onShowFail="+errorMsg);
				if(intersititalCallback!=null)
					intersititalCallback.onError(0,errorMsg,getAdvertCode());
			}

			@Override
			public void onAdShow() {
				Logger.info("Mintegral  onAdShow");
				if(intersititalCallback!=null)
					intersititalCallback.onEvent(4,getAdvertCode());
			}

			@Override
			public void onAdClose(boolean isCompleteView) {
				// Whether the user watched to the end is only logged; close is reported the same
				// way either way.
				Logger.info("Mintegral  onAdClose :"+isCompleteView);
				if(intersititalCallback!=null)
					intersititalCallback.onEvent(0,getAdvertCode());
			}

			@Override
			public void onVideoComplete(String s) {

			}

			@Override
			public void onEndcardShow(String s) {

			}

			@Override
			public void onVideoAdClicked(String s) {
				Logger.info("Mintegral  onVideoAdClicked");
				if(intersititalCallback!=null)
					intersititalCallback.onEvent(2,getAdvertCode());
			}
		});
	}

	@Override
	public void onResume(Activity activity) {

	}

	@Override
	public void onPause(Activity activity) {

	}

	@Override
	public void onDestroy(Activity activity) {
		
	}

	@Override
	public String getAdvertCode() {
		return "mintegral";
	}

}
