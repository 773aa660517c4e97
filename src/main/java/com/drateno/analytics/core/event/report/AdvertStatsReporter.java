package com.drateno.analytics.core.event.report;

import android.app.Activity;

import com.drateno.analytics.ga.GaAnalytics;

import java.util.LinkedHashMap;

/**
 * Hands the ads' events to GaAnalytics, the module's analytics sink.
 */
public final class AdvertStatsReporter {

    private AdvertStatsReporter() {
    }

    public static void init() {
    }

    /** Starts GA for the game. */
    public static void start(Activity activity, String appKey) {
        GaAnalytics.getInstance().init(activity);
    }

    public static void resume(Activity activity) {
    }

    /** Asks for an upload of the cached events. */
    public static void pause(Activity activity) {
        // Uploads on every pause.
        GaAnalytics.getInstance().uploadEvents(GaAnalytics.getInstance());
    }

    public static void destroy() {
    }

    /** Counts the session. */
    public static void reportActivity(Activity activity) {
        // Counts one session per call.
        GaAnalytics.getInstance().incrementSessionNum();
    }

    public static void report(String event, String code, String result) {
        // The LinkedHashMap keeps code before result in the event.
        LinkedHashMap<String, Object> values = new LinkedHashMap<>();
        values.put("code", code);
        values.put("result", result);
        GaAnalytics.getInstance().trackEvent(event, values);
    }
}
