// Stand-in for Firebase Analytics: logEvent prints the event with its params and keeps it.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

public class FirebaseAnalytics {

	private static FirebaseAnalytics instance;
	/** The events logged, as "name {param=value, ...}". */
	public final List<String> events = new ArrayList<>();

	public static synchronized FirebaseAnalytics getInstance(Context context) {
		if (instance == null) {
			instance = new FirebaseAnalytics();
		}
		return instance;
	}

	/**
	 * Unlike Firebase, this only prints and keeps the event.
	 */
	public void logEvent(String name, Bundle params) {
		TreeMap<String, Object> values = new TreeMap<>();
		if (params != null) {
			for (String key : params.keySet()) {
				values.put(key, params.get(key));
			}
		}
		String event = name + " " + values;
		events.add(event);
		System.out.println("Firebase event: " + event);
	}
}
