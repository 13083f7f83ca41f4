// Stand-in for Firebase's FirebaseMessaging: keeps the set of subscribed topics.
package com.google.firebase.messaging;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

public class FirebaseMessaging {
	private static final FirebaseMessaging instance = new FirebaseMessaging();
	private final Set<String> topics = new LinkedHashSet<>();

	public static FirebaseMessaging getInstance() {
		return instance;
	}

	public synchronized void subscribeToTopic(String topic) {
		topics.add(topic);
	}

	public synchronized void unsubscribeFromTopic(String topic) {
		topics.remove(topic);
	}

	public synchronized Set<String> getSubscribedTopics() {
		return Collections.unmodifiableSet(new LinkedHashSet<>(topics));
	}
}
