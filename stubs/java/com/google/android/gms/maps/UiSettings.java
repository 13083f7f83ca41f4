// Stand-in for Google Maps' UiSettings: keeps the settings the app makes.
package com.google.android.gms.maps;

public final class UiSettings {
	private boolean mapToolbarEnabled = true;

	public void setMapToolbarEnabled(boolean enabled) {
		mapToolbarEnabled = enabled;
	}

	public boolean isMapToolbarEnabled() {
		return mapToolbarEnabled;
	}
}
