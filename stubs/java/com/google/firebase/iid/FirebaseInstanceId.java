// Stand-in for Firebase's FirebaseInstanceId: a token made once per install (a random UUID kept for the process).
package com.google.firebase.iid;

import java.util.UUID;

public class FirebaseInstanceId {
	private static final FirebaseInstanceId instance = new FirebaseInstanceId();
	private String token;

	public static FirebaseInstanceId getInstance() {
		return instance;
	}

	public synchronized String getToken() {
		// Never null, unlike Firebase's.
		if (token == null)
			token = UUID.randomUUID().toString();
		return token;
	}
}
