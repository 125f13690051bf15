package com.pelnotro.label.config.internal;

import androidx.annotation.NonNull;

/**
 * Blocks of the event overview; EventOverViewObserver requests a block only when its type is
 * among the available ones.
 */
public enum EventBlockType {
    BLOCK_RESULTS("results"),
    BLOCK_PHOTOS("photos"),
    BLOCK_RSVP_PARTICIPATE("rsvp_participate"),
    BLOCK_RSVP_PARTICIPANTS("rsvp_participants"),
    BLOCK_MOOD_RATE("mood_rate");

    private final String type;

    EventBlockType(@NonNull final String type) {
        this.type = type;
    }

    @NonNull
    public String getType() {
        return type;
    }
}
