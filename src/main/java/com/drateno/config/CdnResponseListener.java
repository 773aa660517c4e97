/*
 * Forwards the outcome of the CDN config request to the callback. Success and failure are both
 * wrapped by RequestExecutor.toResponseData with type 0 and handed on unchanged, so the callback
 * alone decides what a reply means; success also logs the raw body.
 */
package com.drateno.config;

import com.drateno.net.OnlineConfigCallback;
import com.drateno.net.OnlineConfigRequestCallback;
import com.drateno.net.RequestExecutor;
import com.drateno.util.common.Logger;
import com.drateno.util.ResponseData;
import com.drateno.nohttp.rest.Response;

final class CdnResponseListener implements OnlineConfigRequestCallback<String> {

	private OnlineConfigManager configStore;
	private OnlineConfigCallback callback;

	CdnResponseListener(OnlineConfigManager configManager,
			OnlineConfigCallback callback) {
		this.configStore = configManager;
		this.callback = callback;
	}

	@Override
	public final void onSucceed(Response<String> response) {
		Logger.debug("Yodo1GetOnlineConfig-getCDNOnlineConfig CDN response: " + response.get());
		ResponseData responseData = RequestExecutor.toResponseData(0, response);
		this.callback.onResponse(responseData);
	}

	@Override
	public final void onFailed(Response<String> response) {
		ResponseData responseData = RequestExecutor.toResponseData(0, response);
		this.callback.onResponse(responseData);
	}
}
