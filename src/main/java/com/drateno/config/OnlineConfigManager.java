/*
 * Holds the app's online configuration as a process-wide singleton. init records the app key and
 * channel, loads the last saved config JSON from local storage, tries a last-known location once
 * and then requests fresh config. requestOnlineConfig builds a signed JSON POST body from the app
 * key, version, channel and stored identifiers, sending at most one request per 20 minutes. The
 * reply passes through OnlineConfigRequestListener to OnlineConfigResponseHandler, which writes
 * configJson and storage back. getConfigParam reads values through getParsedConfig, which reparses
 * only when configJson has changed.
 */
package com.drateno.config;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.text.TextUtils;

import com.drateno.util.common.AdvertPrefs;
import com.drateno.util.CommonUtils;
import com.drateno.common.utils.HashUtils;
import com.drateno.common.utils.LocalStorage;
import com.drateno.util.common.Logger;
import com.drateno.util.ResponseData;
import com.drateno.common.utils.publish.PublishConfig;
import com.drateno.net.OnlineConfigCallback;
import com.drateno.net.RequestExecutor;
import com.drateno.nohttp.RequestMethod;
import com.drateno.nohttp.NoHttp;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Online config manager.
 */
public final class OnlineConfigManager {

    private static OnlineConfigManager instance;
    /**
     * Static and shared with OnlineConfigResponseHandler, which writes the fetched config and
     * identifiers through it. It is created lazily by init or requestOnlineConfig.
     */
    static LocalStorage storage;

    private JSONObject cachedConfig = null;
    private String cachedConfigJson = null; // the configJson that cachedConfig was parsed from

    Context context;
    /**
     * Raw config text. It starts empty, is filled from storage by init and is replaced by the
     * response handler after a successful fetch.
     */
    String configJson = "";
    String appKey = "";

    public static String channelCode = "";
    public static String sdkVersion = "";
    public static String sdkType = "";

    private boolean configLoaded = false;
    private boolean locationRequested  = false;

    /**
     * Shared throttle timestamp. The response handler sets it back to 0 after an empty or
     * unparsable reply, so the next request is not held back.
     */
    static long lastRequestTime;

    private LocationManager locationManager;
    private Location location;
    private String longitude = ""; //经度
    private String latitude = "";  //纬度

    private OnlineConfigManager() {
    }

    public static OnlineConfigManager getInstance() {
        if (instance == null) {
            instance = new OnlineConfigManager();
        }
        return instance;
    }

    public final JSONObject getParsedConfig() throws JSONException {
        // The text is compared by value, so a new configJson is parsed once and then reused. When
        // configJson is empty nothing is parsed and the previous object, or null, is returned; a
        // parse failure throws and leaves the cache as it was.
        if (cachedConfig != null && TextUtils.equals(cachedConfigJson, configJson)) {
            return cachedConfig;
        }
        if (!TextUtils.isEmpty(configJson)) {
            cachedConfig = new JSONObject(configJson);
            cachedConfigJson = configJson;
        }
        return cachedConfig;
    }

    public final boolean hasConfigJson() {
        return !TextUtils.isEmpty(configJson);
    }

    public final void requestOnlineConfig(Context context) {
        if (TextUtils.isEmpty(appKey)) {
            Logger.debug("Yodo1OnlineConfig-getOnlineConfig appKey is null");
            return;
        }
        // 1200000 ms is 20 minutes, and a call within that window of the last request returns
        // without sending. The time is stamped before sending, so a burst of calls yields a single
        // request.
        if (System.currentTimeMillis() - lastRequestTime < 1200000) {
            return;
        }
        lastRequestTime = System.currentTimeMillis();
        String game_appkey = appKey;
        OnlineConfigCallback callback = new OnlineConfigResponseHandler(this, context);
        String version = "";
        if (storage == null) {
            storage = LocalStorage.getInstance(context);
        }
        // A stored appVersion overrides the version code read from the package.
        String appVersion = AdvertPrefs.getString(context, "appVersion");
        if (TextUtils.isEmpty(appVersion)) {
            version = version + ResponseData.getVersionCode(context);
        } else {
            version = version + appVersion;
        }
        String data_identifer = storage.getString("data_identifer");
        // The data identifier is 0 when none is stored; a stored literal null is also mapped to 0
        // below.
        String identifer = "0";
        if (!TextUtils.isEmpty(data_identifer)) {
            identifer = data_identifer;
        }
        String channel = channelCode;
        String timestamp = "" + System.currentTimeMillis();
        String location_identifer = "";
        String salt = "";
        // App key, version, channel and timestamp are hashed into the signature, and the same
        // timestamp string goes into the body beside it.
        String strData = game_appkey + version + channel + timestamp + salt;
        String signature = HashUtils.hash(strData);

        if(TextUtils.isEmpty(identifer)) identifer = "0";
        if(!TextUtils.isEmpty(identifer) && identifer.equals("null")) identifer = "0";//data_identifer错误，重置为0

        String pre_appkey = storage.getString("game_appkey");
        String pre_channel = storage.getString("game_channelcode");
        String pre_version = storage.getString("game_version");
        // If the app key, channel or version differs from what the last successful fetch stored,
        // the identifier is reset to 0. An empty stored value counts as no change, as on the first
        // run.
        if((!TextUtils.isEmpty(pre_appkey) && !pre_appkey.equals(game_appkey)) || (!TextUtils.isEmpty(pre_channel) && !pre_channel.equals(channel)) || (!TextUtils.isEmpty(pre_version) && !pre_version.equals(version)))//appkey、渠道、版本号变更，data_identifer置为0
        {
            identifer = "0";
        }

        String identiferValue = storage.getString("location_identifer");
        String identiferTTL = storage.getString("location_identifer_ttl");
        String timeStamp = storage.getString("timestamp_getdata");
        if (!TextUtils.isEmpty(identiferValue)) {
            try {
                // For example, a TTL of 24 hours gives 86,400,000 ms. If the last fetch was stored
                // 25 hours ago, the location identifier is cleared here and in storage, and the
                // data identifier goes back to 0. A TTL or timestamp that is missing or not a
                // number sends an empty location identifier but leaves storage unchanged.
                long ttl = Long.valueOf(identiferTTL);//有效期以小时为单位
                long ttl_millis = ttl * 60 * 60 * 1000;//转换为毫秒单位
                long elapsed = System.currentTimeMillis() - Long.valueOf(timeStamp);//时间差
                if (elapsed > ttl_millis) {//超过有效期,identifer值清空
                    identiferValue = "";
                    identifer = "0";
                    storage.putString("location_identifer", "");//本地缓存identiferValue清空
                }
                location_identifer = identiferValue;
            } catch (NumberFormatException e) {
                location_identifer = "";
            }
        } else {//identiferValue为空时不重置identifer
            location_identifer = "";
        }

        JSONObject object = new JSONObject();
        try {
            object.put("game_appkey", game_appkey);
            object.put("version", version);
            object.put("channel", channel);
            object.put("sdk_type", sdkType);
            object.put("sdk_version", sdkVersion);
            object.put("data_identifer", identifer);
            object.put("location_identifer", location_identifer);
            object.put("location_lng", longitude);
            object.put("location_lat", latitude);
            object.put("timestamp", timestamp);
            object.put("sign", signature);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String strParams = object.toString();
        Logger.debug("Yodo1GetOnlineConfig-getOnlineConfig 请求在线参数: " + strParams);

        // Sent as a plain-text POST to the URL configured under OnlineConfigUrl. The listener
        // forwards both success and failure to OnlineConfigResponseHandler.
        com.drateno.nohttp.rest.StringRequest request = NoHttp.createStringRequest(CommonUtils.getValue(context, "OnlineConfigUrl"), RequestMethod.POST);
        request.setBody(strParams, "text/plain;charset=UTF-8");

        OnlineConfigRequestListener onlineConfigRequestListener = new OnlineConfigRequestListener(this, callback);
        RequestExecutor.getInstance().execute(0, request, onlineConfigRequestListener);
    }

    static void applyOnlineConfig(OnlineConfigManager manager) {
        Logger.debug("Yodo1GetOnlineConfig-sendMsg 获取到在线参数，发送广播");
        // Uses the same action string the response handler broadcasts after a fetch, and relies on
        // init having set context.
        manager.context.sendBroadcast(new Intent("cn.drateno.broadcastreceiverregister.OnlineConfig"));
    }

    static void handleConfigFailure(long time) {
        // Sets the shared throttle time directly; for example, passing 0 lets the next
        // requestOnlineConfig send at once.
        lastRequestTime = time;
    }

    /**
     * @param key 在线参数的key
     * @param defvalue 从本地读取参数的默认值
     * @return 在线参数读取到的值
     */
    public final String getConfigParam(String key, String defvalue) {
        try {
            JSONObject json = getParsedConfig();
            // An empty or missing value keeps defvalue, so an empty string set online cannot
            // override a local default. A parse error is printed and also returns defvalue.
            if (json != null && !TextUtils.isEmpty(json.optString(key))) {
                defvalue = json.optString(key);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Logger.debug("Yodo1GetOnlineConfig-getConfigParam " + key + " = " + defvalue);
        return defvalue;
    }

    @SuppressLint("WrongConstant")
    @SuppressWarnings({"MissingPermission"})
    public final void init(Context context, String appKey) {
        this.appKey = appKey;
        this.context = context;

        // The channel code comes from the app's values under Yodo1ChannelCode, falling back to the
        // publish config. Any value still empty becomes an empty string, so later concatenation
        // and JSON never see null.
        channelCode = CommonUtils.getValue(context, "Yodo1ChannelCode");
        sdkVersion = CommonUtils.getValue(context, "");
        sdkType = CommonUtils.getValue(context, "");
        if(TextUtils.isEmpty(channelCode))
        {
            channelCode = PublishConfig.getInstance().getValue("CHANNEL_CODE_PUBLISH");
        }
        if (TextUtils.isEmpty(channelCode)) channelCode = "";
        if (TextUtils.isEmpty(sdkVersion)) sdkVersion = "";
        if (TextUtils.isEmpty(sdkType)) sdkType = "";

        if (storage == null) storage = LocalStorage.getInstance(context);

        // Saved config is loaded only while nothing is held in memory. A repeated init therefore
        // keeps the current values, and getConfigParam can answer from the last saved fetch before
        // any network reply.
        if (TextUtils.isEmpty(configJson)) {
            configJson = storage.getString("OnlineConfigParams");
        }

        // locationRequested limits the location lookup and the request made here to the first init
        // with a non-empty key. Later inits only refresh the key, context and channel values.
        if (!TextUtils.isEmpty(appKey) && !locationRequested) {
            locationRequested = true;
            try {
                locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
                String provider = LocationManager.GPS_PROVIDER;
                // Tries the GPS provider's last fix first, then the network provider's. Any
                // exception, such as a missing permission, is logged and the config request is
                // still sent.
                location = locationManager.getLastKnownLocation(provider);

                if (location != null) {
                    Logger.debug("Yodo1GetOnlineConfig-getLocation 当前GPS定位经纬度为: " + "getLatitude = " + location.getLatitude() + ", getLongitude = " + location.getLongitude());
                    longitude = String.format("", location.getLongitude());
                    latitude = String.format("", location.getLatitude());
                } else {
                    location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                    if (location != null) {
                        Logger.debug("Yodo1GetOnlineConfig-getLocation 当前网络定位经纬度为: " + "getLatitude = " + location.getLatitude() + ", getLongitude = " + location.getLongitude());
                        longitude = String.format("", location.getLongitude());
                        latitude = String.format("", location.getLatitude());
                    }
                }
            } catch (Exception e) {
                Logger.debug("Yodo1GetOnlineConfig-getLocation 当前定位异常");
            }

            requestOnlineConfig(context);
        }
    }

}
