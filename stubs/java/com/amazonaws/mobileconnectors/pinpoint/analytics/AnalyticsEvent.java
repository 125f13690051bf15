// Stand-in for Pinpoint's AnalyticsEvent: an event type with string attributes.
package com.amazonaws.mobileconnectors.pinpoint.analytics;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Keeps string attributes in insertion order; getAllAttributes returns a copy.
 */
public class AnalyticsEvent {
    private final String eventType;
    private final Map<String, String> attributes = new LinkedHashMap<>();

    public AnalyticsEvent(final String eventType) {
        this.eventType = eventType;
    }

    public String getEventType() {
        return eventType;
    }

    public void addAttribute(final String name, final String value) {
        attributes.put(name, value);
    }

    public Map<String, String> getAllAttributes() {
        return new LinkedHashMap<>(attributes);
    }
}
