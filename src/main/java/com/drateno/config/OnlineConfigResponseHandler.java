/*
 * Interprets the online config server's reply. error_code 0 stores the new config and identifiers
 * in memory and in storage, and 10 means the saved config is already current. Both cases broadcast
 * the config action so other components know values are available. Any other code, a null body or
 * unparsable JSON falls back to fetching a static JSON file from a CDN, named by the hashed app
 * key and handled by CdnResponseListener and CdnConfigCallback. The null-body and parse-error
 * paths also reset the shared request throttle.
 */
package com.drateno.config;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.drateno.common.utils.HashUtils;
import com.drateno.util.CommonUtils;
import com.drateno.common.utils.LocalStorage;
import com.drateno.util.common.Logger;
import com.drateno.util.ResponseData;
import com.drateno.net.OnlineConfigCallback;
import com.drateno.net.RequestExecutor;
import com.drateno.nohttp.rest.GetRequest;

import org.json.JSONException;
import org.json.JSONObject;

final class OnlineConfigResponseHandler implements OnlineConfigCallback {

    private OnlineConfigManager manager;
    private Context context;

    OnlineConfigResponseHandler(OnlineConfigManager manager, Context context) {
        this.manager = manager;
        this.context = context;
    }

    @Override
    public final void onResponse(ResponseData responseData) {
        String response = responseData.getData();

        try {
            if (response != null) {
                JSONObject resultJson = new JSONObject(response);
                // optInt returns 0 when error_code is absent, so a JSON object with no code is
                // treated as success.
                int error_code = resultJson.optInt("error_code");
                switch (error_code) {
                    case 0:
                    {
                        String data_identifer = resultJson.optString("data_identifer");
                        // Replacing configJson makes the manager's next getParsedConfig reparse,
                        // since its cache is keyed on this text.
                        manager.configJson = resultJson.optString("data");
                        String location_identifer = resultJson.optString("location_identifer");
                        String location_identiferTTL = resultJson.optString("location_identifer_ttl");

                        LocalStorage localStorage = OnlineConfigManager.storage;
                        localStorage.putString("data_identifer",data_identifer);
                        localStorage.putString("OnlineConfigParams",manager.configJson);
                        if(TextUtils.isEmpty(OnlineConfigManager.storage.getString("location_identifer")))//当缓存的location_identifer值为空时存储新获取的值，非空不做存储
                        {
                            localStorage.putString("location_identifer",location_identifer);
                        }
                        // The TTL and the fetch time are rewritten on every success, so the expiry
                        // check in requestOnlineConfig measures from the latest fetch even when
                        // the stored location identifier was kept.
                        localStorage.putString("location_identifer_ttl",location_identiferTTL);
                        localStorage.putString("timestamp_getdata","" + System.currentTimeMillis());

                        // requestOnlineConfig compares against these three values to decide
                        // whether to reset the data identifier. The version stored here is the
                        // package version code read through ResponseData.
                        localStorage.putString("game_appkey",manager.appKey);
                        localStorage.putString("game_channelcode",OnlineConfigManager.channelCode);
                        localStorage.putString("game_version","" + ResponseData.getVersionCode(context));

                        Logger.debug("Yodo1OnlineConfig-getOnlineConfig 获取到的在线参数: " + response);
                        Logger.debug("Yodo1GetOnlineConfig-sendMsg 获取到在线参数，发送广播");
                        // Uses manager.context set by init rather than the context held by this
                        // handler.
                        manager.context.sendBroadcast(new Intent("cn.drateno.broadcastreceiverregister.OnlineConfig"));
                        break;
                    }
                    case 10:
                    {
                        Logger.debug("Yodo1OnlineConfig-getOnlineConfig 本地参数已是最新，无需更新");
                        Logger.debug("Yodo1GetOnlineConfig-sendMsg 获取到在线参数，发送广播");
                        manager.context.sendBroadcast(new Intent("cn.drateno.broadcastreceiverregister.OnlineConfig"));
                        break;
                    }
                    default:
                    {
                        // For a server-side error code the throttle is left as it was, so the next
                        // direct request still waits out the 20-minute window.
                        String error_msg = resultJson.optString("error");
                        Logger.debug(error_code + ", Error: " + error_msg);
                        CdnConfigCallback callback = new CdnConfigCallback(manager);
                        // The CDN file name is the hashed app key plus .json, appended to the base
                        // URL configured under OnlineConfigCdnUrl.
                        String url_cdn = CommonUtils.getValue(context, "OnlineConfigCdnUrl") + HashUtils.hash(manager.appKey) + ".json";
                        GetRequest request_cdn = new GetRequest(url_cdn);
                        CdnResponseListener cdnResponseListener = new CdnResponseListener(manager, callback);
                        RequestExecutor.getInstance().execute(0, request_cdn, cdnResponseListener);
                        break;
                    }
                }
            } else {
                // Clearing the throttle lets the next requestOnlineConfig call try the server
                // again at once.
                OnlineConfigManager.lastRequestTime = 0;
                CdnConfigCallback callback = new CdnConfigCallback(manager);
                String url_cdn = CommonUtils.getValue(context, "OnlineConfigCdnUrl") + HashUtils.hash(manager.appKey) + ".json";
                GetRequest request_cdn = new GetRequest(url_cdn);
                CdnResponseListener cdnResponseListener = new CdnResponseListener(manager, callback);
                RequestExecutor.getInstance().execute(0, request_cdn, cdnResponseListener);
            }
        } catch (JSONException e) {
            Logger.debug("Yodo1OnlineConfig-getOnlineConfig json解析异常, "
                    + "message: " + e.getMessage() + ", " + "cause: " + e.getCause());
            OnlineConfigManager.lastRequestTime = 0;
            CdnConfigCallback callback = new CdnConfigCallback(manager);
            String url_cdn = CommonUtils.getValue(context, "OnlineConfigCdnUrl") + HashUtils.hash(manager.appKey) + ".json";
            GetRequest request_cdn = new GetRequest(url_cdn);
            CdnResponseListener cdnResponseListener = new CdnResponseListener(manager, callback);
            RequestExecutor.getInstance().execute(0, request_cdn, cdnResponseListener);
        }
    }

}
