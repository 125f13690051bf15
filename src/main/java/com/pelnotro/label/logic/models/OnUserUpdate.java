package com.pelnotro.label.logic.models;

import com.bfan.sdk.model.User;

/**
 * Bus message: the signed-in user's data has changed.
 */
public class OnUserUpdate {
    private final User user;

    public OnUserUpdate(final User user) {
        this.user = user;
    }

    public User getUser() {
        return user;
    }
}
