/*
 * Bridges the HTTP layer to OnlineConfigCallback. Success and failure are both converted with
 * RequestExecutor.toResponseData and passed to the same callback, so the handling of failed
 * requests lives entirely in that callback.
 */
package com.drateno.config;

import com.drateno.util.common.Logger;
import com.drateno.util.ResponseData;
import com.drateno.net.OnlineConfigCallback;
import com.drateno.net.OnlineConfigRequestCallback;
import com.drateno.net.RequestExecutor;
import com.drateno.nohttp.rest.Response;

final class OnlineConfigRequestListener implements OnlineConfigRequestCallback<String> {

    private OnlineConfigManager manager;
    private OnlineConfigCallback callback;

    OnlineConfigRequestListener(OnlineConfigManager manager, OnlineConfigCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public final void onSucceed(Response<String> response) {
        Logger.debug("Yodo1GetOnlineConfig-getOnlineConfig 获取到在线参数: " + response.get());

        ResponseData responseData = RequestExecutor.toResponseData(1, response);
        callback.onResponse(responseData);
    }

    @Override
    public final void onFailed(Response<String> response) {
        // Failure takes the same path as success, with no separate error branch; the callback
        // treats null or unparsable data as a failed fetch.
        ResponseData responseData = RequestExecutor.toResponseData(1, response);
        callback.onResponse(responseData);
    }

}
