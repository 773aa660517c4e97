package com.drateno.analytics.ga;

import com.drateno.net.OnlineConfigCallback;
import com.drateno.net.OnlineConfigRequestCallback;
import com.drateno.net.RequestExecutor;
import com.drateno.util.ResponseData;

/**
 * Forwards the result of an event upload to the callback; that callback removes the uploaded
 * events from the buffer only on an empty JSON object reply.
 */
final class GaUploadResponseListener implements OnlineConfigRequestCallback<String> {

	private GaAnalytics analytics;
	private OnlineConfigCallback callback;

	GaUploadResponseListener(GaAnalytics analytics, OnlineConfigCallback uploadEventCallback) {
		this.analytics = analytics;
		this.callback = uploadEventCallback;
	}

	@Override
	public final void onSucceed(com.drateno.nohttp.rest.Response<String> response) {
		ResponseData responseData = RequestExecutor.toResponseData(1, response);
		this.callback.onResponse(responseData);
	}

	@Override
	public final void onFailed(com.drateno.nohttp.rest.Response<String> response) {
		// Failures reach the same callback, which leaves the cache in place for a later retry.
		ResponseData responseData = RequestExecutor.toResponseData(1, response);
		this.callback.onResponse(responseData);
	}
}
