package com.pelnotro.label.logic.services.analitycs.attributes;

/**
 * Analytics attribute: what the user did. Sent as the lower-case name.
 */
public enum AwsAnalyticsAction {
    RATE,
    SHARE,
    SUPPORT
}
