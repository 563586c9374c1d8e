// Stand-in for Google Analytics' HitBuilders (play-services-analytics-impl is not served): builds the fields of one hit.
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class HitBuilders {

    /** Fields of a hit, under the Measurement Protocol's parameter names. */
    protected static class HitBuilder<T extends HitBuilder> {
        protected final Map<String, String> fields = new HashMap<>();

        @SuppressWarnings("unchecked")
        protected T set(String name, String value) {
            if (value != null) {
                fields.put(name, value);
            } else {
                fields.remove(name);
            }
            return (T) this;
        }

        public T setCustomDimension(int index, String dimension) {
            return set("cd" + index, dimension);
        }

        public Map<String, String> build() {
            return new HashMap<>(fields);
        }
    }

    /** A screen view. */
    public static class AppViewBuilder extends HitBuilder<AppViewBuilder> {
        public AppViewBuilder() {
            set("&t", "screenview");
        }
    }

    public static class EventBuilder extends HitBuilder<EventBuilder> {
        public EventBuilder() {
            set("&t", "event");
        }

        public EventBuilder setCategory(String category) {
            return set("&ec", category);
        }

        public EventBuilder setAction(String action) {
            return set("&ea", action);
        }

        public EventBuilder setLabel(String label) {
            return set("&el", label);
        }
    }
}
