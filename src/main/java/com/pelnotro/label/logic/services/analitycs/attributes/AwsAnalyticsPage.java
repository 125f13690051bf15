package com.pelnotro.label.logic.services.analitycs.attributes;

/**
 * Analytics attribute: the page shown. Sent as the lower-case name.
 */
public enum AwsAnalyticsPage {
    BUSINESS_CONVERSATIONS,
    BUSINESS_USERS,
    CAMERA,
    EVENT_CHAT,
    EVENT_GAMES,
    EVENT_OVERVIEW,
    EVENT_PHOTO,
    EVENT_STATS,
    EVENT_TIMELINE,
    FAVORITES,
    FOOD_DRINKS,
    GOOD_DEALS,
    HOME,
    INFO,
    MY_CARD,
    NEWS,
    PARTNERS,
    PHOTOS,
    RANKING,
    ROSTERS,
    SETTINGS,
    STORE,
    TICKETS,
    VIDEO_VOGO,
    WEB_TV
}
