/*
 * Builds user-action analytics events: the single constant holds the event type and delegates to
 * AwsAnalyticScreen.create, so actions and screen views share one attribute mapping and differ
 * only in event type.
 */
package com.pelnotro.label.logic.services.analitycs.types;

import androidx.annotation.NonNull;

import com.amazonaws.mobileconnectors.pinpoint.analytics.AnalyticsEvent;
import com.pelnotro.label.logic.services.analitycs.params.AwsAnalyticsParams;

/**
 * User-action analytics events (share, support, rate...).
 */
public enum AwsAnalyticAction {
    ACTION("user_action");

    private final String eventType;

    AwsAnalyticAction(final String eventType) {
        this.eventType = eventType;
    }

    @NonNull
    public AnalyticsEvent getEvent(@NonNull final AwsAnalyticsParams params) {
        return AwsAnalyticScreen.create(eventType, params);
    }
}
