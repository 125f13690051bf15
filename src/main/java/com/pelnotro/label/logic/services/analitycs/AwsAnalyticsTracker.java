package com.pelnotro.label.logic.services.analitycs;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.amazonaws.mobileconnectors.pinpoint.analytics.AnalyticsEvent;
import com.blankj.utilcode.util.LogUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Records the app's analytics events. With no analytics service here, the recorded events are
 * kept in memory (and logged) for the session.
 */
public class AwsAnalyticsTracker {

    private static final AwsAnalyticsTracker INSTANCE = new AwsAnalyticsTracker();

    private final List<AnalyticsEvent> events = new ArrayList<>();

    public static AwsAnalyticsTracker getInstance() {
        return INSTANCE;
    }

    /**
     * Records the event; null (no params) is ignored.
     */
    public synchronized void createEvent(@Nullable final AnalyticsEvent event) {
        if (event != null) {
            events.add(event);
            LogUtils.d("ANALYTICS: " + event.getEventType() + " " + event.getAllAttributes());
        }
    }

    @NonNull
    public synchronized List<AnalyticsEvent> getRecordedEvents() {
        return Collections.unmodifiableList(new ArrayList<>(events));
    }
}
