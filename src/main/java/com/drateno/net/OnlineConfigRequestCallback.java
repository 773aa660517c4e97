package com.drateno.net;

import com.drateno.nohttp.rest.h;

/**
 * Told on the main thread how a request run by RequestExecutor ended.
 */
public interface OnlineConfigRequestCallback<T> {

    void onSucceed(h<T> response);

    void onFailed(h<T> response);
}
