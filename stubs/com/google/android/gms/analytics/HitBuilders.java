/* Stand-in for Google Analytics' HitBuilders (no analytics service here): build a hit's fields as a map, with
 * the Measurement Protocol keys (&t hit type, &ec category, &ea action, &el label). */
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class HitBuilders {

	public static class EventBuilder {
		private final Map<String, String> mFields = new HashMap<String, String>();

		public EventBuilder() {
			mFields.put("&t", "event");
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

		public Map<String, String> build() {
			return new HashMap<String, String>(mFields);
		}
	}

	public static class AppViewBuilder {
		public Map<String, String> build() {
			Map<String, String> fields = new HashMap<String, String>();
			fields.put("&t", "screenview");
			return fields;
		}
	}
}
