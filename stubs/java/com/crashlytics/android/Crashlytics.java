// Stand-in for Crashlytics: a kit for the Fabric stand-in that keeps the user identifier it is given.
package com.crashlytics.android;

public class Crashlytics {
	private static String userIdentifier;

	public static synchronized void setUserIdentifier(String identifier) {
		userIdentifier = identifier;
	}

	public static synchronized String getUserIdentifier() {
		return userIdentifier;
	}
}
