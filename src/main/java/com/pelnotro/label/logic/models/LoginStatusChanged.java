package com.pelnotro.label.logic.models;

/**
 * Bus message: the user has signed in or out.
 */
public class LoginStatusChanged {
    private final boolean logged;

    public LoginStatusChanged(final boolean logged) {
        this.logged = logged;
    }

    public boolean isLogged() {
        return logged;
    }
}
