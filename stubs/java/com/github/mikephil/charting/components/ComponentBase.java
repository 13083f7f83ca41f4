// Stand-in for MPAndroidChart's ComponentBase: a chart part that can be switched off; its settings are kept by name.
package com.github.mikephil.charting.components;

import java.util.HashMap;
import java.util.Map;

public class ComponentBase {
	protected final Map<String, Object> settings = new HashMap<>();
	private boolean enabled = true;

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public boolean isEnabled() {
		return enabled;
	}

	/**
	 * The offset is kept as given; MPAndroidChart converts it from dp to pixels.
	 */
	public void setYOffset(float offset) {
		settings.put("yOffset", offset);
	}

	// A setting made through one of the setters, by the name after "set" (e.g. "drawLabels").
	public Object getSetting(String name) {
		return settings.get(name);
	}
}
