/*
 * Builds screen-view analytics events, either from params given directly or from the JSON in a
 * fragment's arguments; create is shared with the action events and copies each attribute of the
 * params onto a new AnalyticsEvent of the given type.
 */
package com.pelnotro.label.logic.services.analitycs.types;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.amazonaws.mobileconnectors.pinpoint.analytics.AnalyticsEvent;
import com.pelnotro.label.logic.services.analitycs.params.AwsAnalyticsParams;
import com.pelnotro.label.utils.gson.AppGson;

import java.util.Map;

/**
 * Screen-view analytics events.
 */
public enum AwsAnalyticScreen {
    SCREEN("screen_view");

    private final String eventType;

    AwsAnalyticScreen(final String eventType) {
        this.eventType = eventType;
    }

    /**
     * The event for a fragment from the params in its arguments; null when it has none.
     */
    @Nullable
    public AnalyticsEvent getEvent(@Nullable final Bundle arguments) {
        // Each step yields null when the one before did: no arguments, no such extra, or JSON that
        // Gson parses to null, such as the literal null; malformed JSON throws instead of
        // returning null.
        String json = arguments != null ? arguments.getString("EXTRA_ANALITYC_PARAMS") : null;
        AwsAnalyticsParams params = json != null ? AppGson.getInstance().getGson().fromJson(json, AwsAnalyticsParams.class) : null;
        return params != null ? getCustomEvent(params) : null;
    }

    @NonNull
    public AnalyticsEvent getCustomEvent(@NonNull final AwsAnalyticsParams params) {
        return create(eventType, params);
    }

    @NonNull
    static AnalyticsEvent create(@NonNull final String eventType, @NonNull final AwsAnalyticsParams params) {
        AnalyticsEvent event = new AnalyticsEvent(eventType);
        for (Map.Entry<String, String> attribute : params.getAttributes().entrySet()) {
            event.addAttribute(attribute.getKey(), attribute.getValue());
        }
        return event;
    }
}
