package com.drateno.util;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import com.drateno.util.common.AdvertPrefs;

import java.util.UUID;

public final class DeviceUtils {

    private DeviceUtils() {
    }

    /**
     * @return the device's ANDROID_ID, or else an id made once and kept in the prefs
     */
    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // ANDROID_ID can be null or empty. The fallback is a random UUID stored under "deviceId"
        // in AdvertPrefs, so later calls return the same id.
        if (TextUtils.isEmpty(id)) {
            id = AdvertPrefs.getString(context, "deviceId");
            if (TextUtils.isEmpty(id)) {
                id = UUID.randomUUID().toString();
                AdvertPrefs.put(context, "deviceId", id);
            }
        }
        return id;
    }
}
