/*
 * Handles the upload response for collected errors. On success it logs the body and empties the
 * stored error string under the key ErrorCollector writes. On failure it only logs, so the stored
 * records stay in place.
 */
package com.drateno.advert.helper;

import android.content.Context;

import com.drateno.net.OnlineConfigRequestCallback;
import com.drateno.nohttp.rest.Response;
import com.drateno.util.common.AdvertPrefs;
import com.drateno.util.common.Logger;

final class ErrorUploadCallback implements OnlineConfigRequestCallback<String> {
    private ErrorCollector collector;
    private Context context;

    ErrorUploadCallback(ErrorCollector collector, Context context) {
        this.collector = collector;
        this.context = context;
    }

    @Override
    public final void onSucceed(Response<String> response) {
        Logger.debug("ErrorCollection  上报结果" + response.get());
        AdvertPrefs.put(context, "Yodo1ErrorUpdataMsg", "");
    }

    @Override
    public final void onFailed(Response<String> response) {
        Logger.debug("ErrorCollection  上报失败");

    }
}
