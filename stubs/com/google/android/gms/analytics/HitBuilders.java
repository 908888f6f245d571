/*
 * Stand-in for Google Analytics' hit builders: each builds the Measurement Protocol parameters of
 * one hit ("&t" its type), leaving out what was not set.
 */
package com.google.android.gms.analytics;

import java.util.LinkedHashMap;
import java.util.Map;

public class HitBuilders {
	/**
	 * The real HitBuilder is generic and also offers setters such as setCustomDimension, which
	 * this stub lacks.
	 */
	public static class HitBuilder {
		private final Map<String, String> params = new LinkedHashMap<String, String>();

		HitBuilder(String hitType) {
			params.put("&t", hitType);
		}

		/**
		 * Package-private in this stub, unlike the real library, where set is public and lets
		 * callers add any Measurement Protocol parameter.
		 */
		void set(String name, String value) {
			if (value != null)
				params.put(name, value);
		}

		public Map<String, String> build() {
			return new LinkedHashMap<String, String>(params);
		}
	}

	public static class AppViewBuilder extends HitBuilder {
		public AppViewBuilder() {
			super("screenview");
		}
	}

	public static class SocialBuilder extends HitBuilder {
		public SocialBuilder() {
			super("social");
		}

		public SocialBuilder setNetwork(String network) {
			set("&sn", network);
			return this;
		}

		public SocialBuilder setAction(String action) {
			set("&sa", action);
			return this;
		}

		public SocialBuilder setTarget(String target) {
			set("&st", target);
			return this;
		}
	}

	public static class TimingBuilder extends HitBuilder {
		public TimingBuilder() {
			super("timing");
		}

		public TimingBuilder setCategory(String category) {
			set("&utc", category);
			return this;
		}

		public TimingBuilder setValue(long milliseconds) {
			set("&utt", Long.toString(milliseconds));
			return this;
		}

		public TimingBuilder setVariable(String variable) {
			set("&utv", variable);
			return this;
		}

		public TimingBuilder setLabel(String label) {
			set("&utl", label);
			return this;
		}
	}

	public static class EventBuilder extends HitBuilder {
		public EventBuilder() {
			super("event");
		}

		public EventBuilder setCategory(String category) {
			set("&ec", category);
			return this;
		}

		public EventBuilder setAction(String action) {
			set("&ea", action);
			return this;
		}

		public EventBuilder setLabel(String label) {
			set("&el", label);
			return this;
		}

		public EventBuilder setValue(long value) {
			set("&ev", Long.toString(value));
			return this;
		}
	}

	public static class ExceptionBuilder extends HitBuilder {
		public ExceptionBuilder() {
			super("exception");
		}

		public ExceptionBuilder setDescription(String description) {
			set("&exd", description);
			return this;
		}

		public ExceptionBuilder setFatal(boolean fatal) {
			set("&exf", fatal ? "1" : "0");
			return this;
		}
	}
}
