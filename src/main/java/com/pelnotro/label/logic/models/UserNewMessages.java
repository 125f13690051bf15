package com.pelnotro.label.logic.models;

/**
 * Unread messages of the user: how many, and the time of the last one seen (-1 for none).
 */
public class UserNewMessages {
    private final int count;
    private final long lastSeen;

    public UserNewMessages(final int count, final long lastSeen) {
        this.count = count;
        this.lastSeen = lastSeen;
    }
}
