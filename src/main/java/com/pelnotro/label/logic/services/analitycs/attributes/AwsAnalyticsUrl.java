package com.pelnotro.label.logic.services.analitycs.attributes;

/**
 * Analytics attribute: the outside web page opened. Sent as the lower-case name.
 */
public enum AwsAnalyticsUrl {
    BEES,
    CASHLESS,
    CUSTOM_MENU,
    DIGIFOOD,
    MAP,
    POWERED,
    RANKING,
    STORE,
    TICKETS
}
