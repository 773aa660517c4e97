package com.drateno.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.telephony.TelephonyManager;

import com.drateno.analytics.ga.GaAnalytics;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedHashMap;

/**
 * The ads SDK's small helpers: a file in external storage, the network, a folder's size, a GA
 * event.
 */
public final class AdvertUtils {

    private AdvertUtils() {
    }

    /**
     * @return the text of the named file in external storage, "" when absent
     */
    public static String readExternalFile(String name) {
        File file = new File(Environment.getExternalStorageDirectory(), name);
        // A missing file and a directory both give "", the same as an unreadable file.
        if (!file.isFile()) return "";
        try (InputStream in = new FileInputStream(file)) {
            return CommonUtils.readText(in);
        } catch (IOException | SecurityException e) {
            return "";
        }
    }

    /**
     * @return whether a network is connected
     */
    public static boolean isNetworkConnected(Context context) {
        return getNetworkState(context) != 0;
    }

    /**
     * @return 0 no network, 1 wifi, 2 UMTS not roaming, 3 other mobile
     */
    public static int getNetworkState(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // No connectivity service, no active network, or one that is not connected all count as no
        // network.
        if (info == null || !info.isConnected()) return 0;
        if (info.getType() == ConnectivityManager.TYPE_WIFI) return 1;
        // A connection that is neither wifi nor mobile also reports 0, so isNetworkConnected
        // returns false for it.
        if (info.getType() != ConnectivityManager.TYPE_MOBILE) return 0;
        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Only UMTS off roaming gives 2; a missing telephony service makes UMTS fall through to 3.
        if (info.getSubtype() == TelephonyManager.NETWORK_TYPE_UMTS && telephony != null && !telephony.isNetworkRoaming()) {
            return 2;
        }
        return 3;
    }

    /**
     * @return the size of the folder's files, in MB
     */
    public static double getFolderSizeMb(File folder) {
        // For example, 3,145,728 bytes gives 3.0.
        return size(folder) / (1024.0 * 1024.0);
    }

    private static long size(File file) {
        // Counts subfolders recursively. listFiles returns null for a missing or unreadable
        // folder, which adds 0.
        if (file.isFile()) return file.length();
        long total = 0;
        File[] files = file.listFiles();
        if (files != null) {
            for (File child : files) total += size(child);
        }
        return total;
    }

    /**
     * Sends a GA event: event with the values code, result and type.
     */
    public static void trackEvent(String event, String code, String result, String type) {
        LinkedHashMap<String, Object> values = new LinkedHashMap<>();
        values.put("code", code);
        values.put("result", result);
        values.put("type", type);
        GaAnalytics.getInstance().trackEvent(event, values);
    }
}
