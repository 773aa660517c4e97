package com.drateno.net;

import com.drateno.util.ResponseData;

/**
 * Receives a finished request as ResponseData; its data is null when the request failed.
 */
public interface OnlineConfigCallback {

    void onResponse(ResponseData responseData);
}
