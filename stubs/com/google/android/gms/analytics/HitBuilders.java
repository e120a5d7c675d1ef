/* Stand-in for Google Analytics' hit builders: a hit is a map of its fields. */
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class HitBuilders {
	/**
	 * Play services has more builders, such as ScreenViewBuilder, and more setters, such as
	 * setCustomDimension, than this stub.
	 */
	static class HitBuilder {
		final Map<String, String> mFields = new HashMap<>();

		HitBuilder(String hitType) {
			mFields.put("&t", hitType);
		}

		public Map<String, String> build() {
			return new HashMap<>(mFields);
		}
	}

	public static class AppViewBuilder extends HitBuilder {
		public AppViewBuilder() {
			super("screenview");
		}
	}

	public static class EventBuilder extends HitBuilder {
		public EventBuilder() {
			super("event");
		}

		public EventBuilder setCategory(String category) {
			mFields.put("&ec", category);
			return this;
		}

		public EventBuilder setAction(String action) {
			mFields.put("&ea", action);
			return this;
		}

		public EventBuilder setLabel(String label) {
			mFields.put("&el", label);
			return this;
		}

		public EventBuilder setValue(long value) {
			mFields.put("&ev", Long.toString(value));
			return this;
		}
	}
}
