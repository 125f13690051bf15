package com.pelnotro.label.logic.services.analitycs.attributes;

/**
 * Analytics attribute: the kind of content. Sent as the lower-case name.
 */
public enum AwsAnalyticsType {
    ALL,
    CHECKING,
    INVITE,
    PHOTO,
    POST
}
