// Stand-in for Firebase's FirebaseMessaging: keeps the set of subscribed topics (as the SDK, it takes the
// deprecated "/topics/name" form too and keeps the bare name).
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
		// No name check here; Firebase throws on names outside [a-zA-Z0-9-_.~%].
		topics.add(bare(topic));
	}

	public synchronized void unsubscribeFromTopic(String topic) {
		topics.remove(bare(topic));
	}

	private static String bare(String topic) {
		return topic.startsWith("/topics/") ? topic.substring("/topics/".length()) : topic;
	}

	public synchronized Set<String> getSubscribedTopics() {
		return Collections.unmodifiableSet(new LinkedHashSet<>(topics));
	}
}
