package com.pelnotro.label.logic.models;

/**
 * The language chosen in the app, kept in AppPreferences.
 */
public class AppLocale {
    private final String language;

    public AppLocale(final String language) {
        this.language = language;
    }

    public String getLanguage() {
        return language;
    }
}
