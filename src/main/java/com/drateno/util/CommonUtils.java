/*
 * Static helpers that look up a manifest meta-data value, sign a body with HMAC-SHA256 as Base64
 * for an Authorization header, read the wall clock, and read a stream as UTF-8 text.
 */
package com.drateno.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Base64;

import com.drateno.util.common.Logger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public final class CommonUtils {

    private CommonUtils() {
    }

    /**
     * @return the application's manifest meta-data under key, "" when absent
     */
    public static String getValue(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            // metaData is null when the manifest declares none for the app; any stored value, such
            // as an integer, is returned through String.valueOf.
            Object value = info.metaData == null ? null : info.metaData.get(key);
            return value == null ? "" : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * @return the Authorization header for a body: Base64 of its HMAC-SHA256 under the secret key
     */
    public static String getAuthorization(String secretKey, byte[] body) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            // The key bytes are the secret's UTF-8 encoding; any failure, such as a null secret,
            // is logged and yields an empty string.
            mac.init(new SecretKeySpec(secretKey.getBytes("UTF-8"), "HmacSHA256"));
            // NO_WRAP keeps the Base64 text on one line with no trailing newline, as a header
            // value needs.
            return Base64.encodeToString(mac.doFinal(body), Base64.NO_WRAP);
        } catch (Exception e) {
            Logger.error("CommonUtils.getAuthorization: " + e.getMessage());
            return "";
        }
    }

    public static long getCurrentTime() {
        return System.currentTimeMillis();
    }

    /**
     * @return the rest of the stream as UTF-8 text
     */
    public static String readText(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) > 0) out.write(buffer, 0, n);
        // Reading stops when read returns -1 at end of stream, and the whole stream is held in
        // memory before it is decoded.
        return out.toString("UTF-8");
    }
}
