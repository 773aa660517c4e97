package com.drateno.advert.onlineconfig;

import android.text.TextUtils;

import com.drateno.advert.platform.toutiao.ToutiaoAdapter;
import com.drateno.config.OnlineConfigManager;
import com.drateno.util.common.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads each ad type's part of the online params: its switch, its interval and its channels with their keys.
 * A type sits under the name of its {@link AdvertType} constant:
 * {"switch":"on","interval":"30","adverts":[{"advertCode":"gdt","ratio":"50","maxShowTimes":"-1",...}]}
 */
public final class Yodo1OnlineConfigAgent {

    /**
     * Same order as entity.AdvertType; AdapterRegistry maps one to the other by ordinal.
     */
    public enum AdvertType {
        Platform_InterstitialAd, Platform_VideoAd, Platform_BannerAd, Platform_NativeAd, Platform_SplashAd
    }

    private Yodo1OnlineConfigAgent() {
    }

    private static JSONObject getTypeConfig(AdvertType type) {
        String value = OnlineConfigManager.getInstance().getConfigParam(type.name(), "");
        if (!TextUtils.isEmpty(value)) {
            try {
                return new JSONObject(value);
            } catch (JSONException e) {
                Logger.error("Yodo1OnlineConfigAgent, " + type.name() + " 在线参数格式错误: " + e.getMessage());
            }
        }
        // Missing or malformed params give an empty object, so every reader falls back to its
        // defaults.
        return new JSONObject();
    }

    private static JSONArray getAdverts(AdvertType type) {
        JSONArray adverts = getTypeConfig(type).optJSONArray("adverts");
        // Never null, so callers loop without a check.
        return adverts == null ? new JSONArray() : adverts;
    }

    /**
     * The type's switch ("on" when it is on), "" when absent.
     */
    public static String getAdvertSwitch(AdvertType type) {
        return getTypeConfig(type).optString("switch", "");
    }

    /**
     * The type's interval in seconds, "" when absent.
     */
    public static String getAdvertInterval(AdvertType type) {
        return getTypeConfig(type).optString("interval", "");
    }

    /**
     * The type's channels in the order of the params; a missing ratio or maxShowTimes reads as "-1" (no limit).
     */
    public static List<ToutiaoAdapter> getAdvertList(AdvertType type) {
        List<ToutiaoAdapter> list = new ArrayList<>();
        JSONArray adverts = getAdverts(type);
        for (int i = 0; i < adverts.length(); i++) {
            JSONObject advert = adverts.optJSONObject(i);
            // Entries without an advertCode are skipped and never reach the registry.
            if (advert == null || TextUtils.isEmpty(advert.optString("advertCode"))) {
                continue;
            }
            ToutiaoAdapter bean = new ToutiaoAdapter();
            // Lower-cased so that "GDT" in the params still finds the class AdvertAdaptergdt and
            // the same map key.
            bean.setAdvertCode(advert.optString("advertCode").toLowerCase(Locale.ROOT));
            String ratio = advert.optString("ratio");
            bean.setRatio(TextUtils.isEmpty(ratio) ? "-1" : ratio);
            String maxShowTimes = advert.optString("maxShowTimes");
            bean.setMaxShowTimes(TextUtils.isEmpty(maxShowTimes) ? "-1" : maxShowTimes);
            list.add(bean);
        }
        return list;
    }

    /**
     * The value of key in the channel platform's entry of the type (platform matched without regard to case), "" when absent.
     */
    public static String getAdvertParam(AdvertType type, String platform, String key) {
        JSONArray adverts = getAdverts(type);
        for (int i = 0; i < adverts.length(); i++) {
            JSONObject advert = adverts.optJSONObject(i);
            // When a code appears twice, the first entry wins.
            if (advert != null && advert.optString("advertCode").equalsIgnoreCase(platform)) {
                // A missing key gives "", the same as a missing entry.
                return advert.optString(key, "");
            }
        }
        return "";
    }
}
