/*
 * Handles the reply to the init request. Both outcomes are first forwarded to the callback. Only
 * on success does it then build a launch event with the same fields trackEvent uses, with event_id
 * "launchtime:" plus the current time and channel code. It caches that event through
 * GaAnalytics.cacheEvent and starts an upload with GaAnalytics itself as the upload callback.
 */
package com.drateno.analytics.ga;

import android.app.Activity;

import com.drateno.net.OnlineConfigCallback;
import com.drateno.net.OnlineConfigRequestCallback;
import com.drateno.net.RequestExecutor;
import com.drateno.config.OnlineConfigManager;
import com.drateno.util.CommonUtils;
import com.drateno.util.ResponseData;

import org.json.JSONException;
import org.json.JSONObject;


final class GaInitResponseListener implements OnlineConfigRequestCallback<String> {

	private GaAnalytics analytics;
	private OnlineConfigCallback callback;
	private Activity activity;

	GaInitResponseListener(GaAnalytics analytics, OnlineConfigCallback uploadEventCallback, Activity activity) {
		this.analytics = analytics;
		this.callback = uploadEventCallback;
		this.activity = activity;
	}

	@Override
	public final void onSucceed(com.drateno.nohttp.rest.Response<String> response) {
		ResponseData responseData = RequestExecutor.toResponseData(1, response);
		this.callback.onResponse(responseData);
		
		// 激活事件
		String channelid = OnlineConfigManager.channelCode;
		JSONObject jsonObject = new JSONObject();
		
		try {
			// category
			jsonObject.put("category", "design");
			// device
			jsonObject.put("device", android.os.Build.MODEL);
			// v
			jsonObject.put("v", 2);
			// user_id
			jsonObject.put("user_id", this.analytics.userId);
			// client_ts
			jsonObject.put("client_ts", CommonUtils.getCurrentTime());
			// sdk_version
			jsonObject.put("sdk_version", "rest api v2");
			// os_version
			jsonObject.put("os_version", "android " + android.os.Build.VERSION.RELEASE);
			// manufacturer
			jsonObject.put("manufacturer", android.os.Build.MANUFACTURER);
			// platform
			jsonObject.put("platform", "android");
			// session_id
			jsonObject.put("session_id", this.analytics.getSessionId().toString());
			// session_num
			jsonObject.put("session_num", GaAnalytics.sessionNum);
			// event_id
			jsonObject.put("event_id", "launchtime:" + CommonUtils.getCurrentTime() + ":" + channelid);
			
			
			// Caching first puts the launch event into the batch; uploadEvents may still hold it
			// back if the interval has not passed.
			this.analytics.cacheEvent(jsonObject);
			this.analytics.uploadEvents(this.analytics);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public final void onFailed(com.drateno.nohttp.rest.Response<String> response) {
		// A failed init only forwards the reply; no launch event is cached.
		ResponseData responseData = RequestExecutor.toResponseData(1, response);
		this.callback.onResponse(responseData);
	}
}
