/*
 * Records ad request failures as JSON objects, keeping at most one per channel and advert type for
 * the life of the singleton. reportError builds a record with the channel, the time, a step id for
 * the advert type and a type id chosen from the error codes. It appends the record to a static
 * JSONArray and writes the whole array as a string to AdvertPrefs. ErrorUploadCallback empties
 * that stored string after a successful upload, but neither the array nor reportedKeys is cleared
 * there.
 */
package com.drateno.advert.helper;

import android.content.Context;
import android.text.TextUtils;

import com.drateno.advert.entity.AdvertType;
import com.drateno.util.common.AdvertPrefs;
import com.drateno.util.common.Logger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ErrorCollector {

    /**
     * Static and never emptied here, so each save rewrites every record collected since the class
     * was loaded.
     */
    private static JSONArray pendingErrors = new JSONArray();
    private final String storageKey = "Yodo1ErrorUpdataMsg";
    /**
     * Keys look like "gdt&Banner"; they stay for the life of the singleton, so a repeat failure of
     * the same channel and type is dropped even after an upload.
     */
    private List<String> reportedKeys = new ArrayList<>();


    private ErrorCollector() {
    }

    /**
     * Holder idiom: the instance is created on the first getInstance call, and JVM class
     * initialisation makes that creation thread-safe.
     */
    private static final class InstanceHolder {
        private static final ErrorCollector instance = new ErrorCollector();
    }

    public static ErrorCollector getInstance() {
        return InstanceHolder.instance;
    }

    public void reportError(Context context, String advertPlatform, int errorCode, int errorCodeSpecificChannel, String message, AdvertType type) {

        Logger.debug("ErrorCollection：  " + advertPlatform + "  " + message);

        // type.name() throws NullPointerException on a null type, before anything is recorded.
        String platformTypeKey = advertPlatform + "&" + type.name();
        if (reportedKeys.contains(platformTypeKey)) {
            Logger.debug("当前上报信息中已经包含此异常信息，重复信息将不再保存");
            return;
        } else {
            reportedKeys.add(platformTypeKey);
        }

        JSONObject data = new JSONObject();

        try {
            data.put("target", advertPlatform);
            data.put("time", System.currentTimeMillis());
            // A type outside these five gets no step fields.
            if (type == AdvertType.Interstitial) {
                data.put("step_id", "requestInterstitialAD");
                data.put("step_des", "请求插屏广告");
            } else if (type == AdvertType.Video) {
                data.put("step_id", "requestVideoAD");
                data.put("step_des", "请求视频广告");
            } else if (type == AdvertType.Banner) {
                data.put("step_id", "requestBannerAD");
                data.put("step_des", "展示Banner广告");
            } else if (type == AdvertType.Splash) {
                data.put("step_id", "requestSplashAD");
                data.put("step_des", "展示开屏广告");
            } else if (type == AdvertType.Native) {
                data.put("step_id", "requestNativeAD");
                data.put("step_des", "请求原生广告");
            }

            // Error codes other than 6 and 5 add no type fields.
            if (errorCode == 6) {
                // Example: a channel code of 0 with message "timeout" gives type_id "1003"; 102
                // with an empty message gives 102 and the generic text; 102 with "timeout", or 0
                // with an empty message, falls to the last branch.
                if (errorCodeSpecificChannel == 0 & !TextUtils.isEmpty(message)) {
                    data.put("type_id", "1003");
                    data.put("type_des", message);
                } else if (errorCodeSpecificChannel != 0 & TextUtils.isEmpty(message)) {
                    // 对应广告平台错误码
                    data.put("type_id", errorCodeSpecificChannel);
                    data.put("type_des", "广告请求失败");
                } else {
                    data.put("type_id", errorCodeSpecificChannel);
                    data.put("type_des", message);
                }
                data.put("advice_solver", "it");
            } else if (errorCode == 5) {
                //缺少参数
                data.put("type_id", "1000");
                data.put("type_des", "缺少参数");
                data.put("advice_solver", "ops");
            }
        } catch (JSONException e) {
            // The partly filled record is still appended below.
            e.printStackTrace();
        }

        pendingErrors.put(data);
        // Saving after every record keeps the stored string equal to the full array.
        AdvertPrefs.put(context, storageKey, pendingErrors.toString());
    }

}
