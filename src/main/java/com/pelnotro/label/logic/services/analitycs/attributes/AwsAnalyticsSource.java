package com.pelnotro.label.logic.services.analitycs.attributes;

/**
 * Analytics attribute: where the user started from. Sent as the lower-case name.
 */
public enum AwsAnalyticsSource {
    EVENT_CENTER
}
