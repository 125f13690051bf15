package com.pelnotro.label.config.internal;

import androidx.annotation.NonNull;

/**
 * Status filter of the events request: the events of the home header, the coming ones and the
 * finished ones.
 */
public enum EventStatus {
    HEADER_EVENTS("header"),
    FUTURE_EVENTS("future"),
    FINISHED_EVENTS("finished");

    private final String type;

    EventStatus(@NonNull final String type) {
        this.type = type;
    }

    @NonNull
    public String getType() {
        return type;
    }
}
