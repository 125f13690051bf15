package com.pelnotro.label.logic.models;

/**
 * The push token of the device, kept in AppPreferences.
 */
public class FCMToken {
    private String token;
}
