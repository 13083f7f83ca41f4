// Stand-in for Google Analytics' HitBuilders: builds the parameter map of an exception hit.
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class HitBuilders {
	public static class ExceptionBuilder {
		private final Map<String, String> params = new HashMap<>();

		/**
		 * The keys differ from Google Analytics, which uses t, exd and exf.
		 */
		public ExceptionBuilder() {
			params.put("type", "exception");
		}

		public ExceptionBuilder setDescription(String description) {
			params.put("description", description);
			return this;
		}

		public ExceptionBuilder setFatal(boolean fatal) {
			params.put("fatal", fatal ? "1" : "0");
			return this;
		}

		public Map<String, String> build() {
			return new HashMap<>(params);
		}
	}
}
