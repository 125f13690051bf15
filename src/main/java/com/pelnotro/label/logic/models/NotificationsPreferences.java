package com.pelnotro.label.logic.models;

import java.util.LinkedHashMap;

/**
 * The notification filters the user has switched on or off, kept in AppPreferences.
 */
public class NotificationsPreferences {
    private final LinkedHashMap<String, Boolean> filters = new LinkedHashMap<>();
}
