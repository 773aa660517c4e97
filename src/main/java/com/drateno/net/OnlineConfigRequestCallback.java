package com.drateno.net;

import com.drateno.nohttp.rest.Response;

/**
 * Told on the main thread how a request run by RequestExecutor ended.
 */
public interface OnlineConfigRequestCallback<T> {

    void onSucceed(Response<T> response);

    /**
     * response.get() is null here; only onSucceed carries a body.
     */
    void onFailed(Response<T> response);
}
