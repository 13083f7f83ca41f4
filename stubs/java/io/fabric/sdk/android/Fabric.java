// Stand-in for Fabric: keeps the kits it is started with (no reports are sent).
package io.fabric.sdk.android;

import android.content.Context;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class Fabric {
	private static Fabric singleton;
	private final List<Object> kits;

	private Fabric(Object[] kits) {
		this.kits = Collections.unmodifiableList(Arrays.asList(kits));
	}

	public static synchronized Fabric with(Context context, Object... kits) {
		if (singleton == null)
			singleton = new Fabric(kits);
		return singleton;
	}

	public static synchronized boolean isInitialized() {
		return singleton != null;
	}

	public List<Object> getKits() {
		return kits;
	}
}
