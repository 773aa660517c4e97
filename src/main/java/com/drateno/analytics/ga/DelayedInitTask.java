/*
 * Sends the init request after GaAnalytics.init schedules it. It checks the switch, keys, payload
 * and URL in turn, returning with a log line at the first one that fails. It then POSTs the
 * payload with a Content-Length header and an Authorization value made from the secret key and the
 * payload bytes. The reply goes to a GaInitResponseListener, which forwards it to
 * GaAnalytics.onResponse and then caches and uploads the launch event.
 */
package com.drateno.analytics.ga;

import android.app.Activity;
import android.text.TextUtils;

import com.drateno.net.RequestExecutor;
import com.drateno.util.CommonUtils;
import com.drateno.util.common.Logger;
import com.drateno.nohttp.RequestMethod;
import com.drateno.nohttp.NoHttp;
import com.drateno.nohttp.rest.StringRequest;

final class DelayedInitTask implements Runnable {

	private GaAnalytics analytics;
	private Activity activity;

	DelayedInitTask(GaAnalytics analytics, Activity activity) {
		this.analytics = analytics;
		this.activity = activity;
	}

	// 上传初始化数据
	@Override
	public final void run() {
		
		if (!this.analytics.enabled) {
			return;
		}
		
		if (TextUtils.isEmpty(this.analytics.gameKey) || TextUtils.isEmpty(this.analytics.secretKey)) {
			Logger.debug("GA统计在线参数获取失败！");
			return;
		}
		
		if (TextUtils.isEmpty(this.analytics.initPayload)) {
			Logger.debug("GA submitStr is null");
			return;
		}
		
		if (TextUtils.isEmpty(this.analytics.initUrl)) {
			Logger.debug("GA initializeUrl is null");
			return;
		}
		
		Logger.debug("call Yodo1AnalyticsForGA上传初始化数据---- ga_appkey="
				+ this.analytics.gameKey);

		StringRequest initRequest = NoHttp.createStringRequest(this.analytics.initUrl, RequestMethod.POST);
		// 请求内容的长度
		int contentLength = this.analytics.initPayload.getBytes().length;
		initRequest.addHeader("Content-Length", String.valueOf(contentLength));
		// sign
		String basicCode = CommonUtils.getAuthorization(this.analytics.secretKey,
				this.analytics.initPayload.getBytes());
		initRequest.addHeader("Authorization", basicCode);
		initRequest.setBody(this.analytics.initPayload);

		// The same analytics instance is passed both as owner and as the response callback.
		RequestExecutor.getInstance().execute(0, initRequest,
				new GaInitResponseListener(analytics, this.analytics, activity));
	}
}
