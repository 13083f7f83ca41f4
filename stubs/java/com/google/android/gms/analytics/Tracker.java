// Stand-in for Google Analytics' Tracker: keeps the hits sent to it (nothing leaves the device).
package com.google.android.gms.analytics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class Tracker {
	private final List<Map<String, String>> hits = new ArrayList<>();

	public synchronized void send(Map<String, String> params) {
		hits.add(Collections.unmodifiableMap(params));
	}

	public synchronized List<Map<String, String>> getSentHits() {
		return new ArrayList<>(hits);
	}
}
