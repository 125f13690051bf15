package com.pelnotro.label.logic.models;

/**
 * When the advertising intro was last shown, kept in AppPreferences.
 */
public class AdvertisingIntroData {
    private long lastShown;
}
