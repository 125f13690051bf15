/*
 * Constants that name a general preferences store and the keys for its entries, covering user,
 * tokens, organization, consent, locale, onboarding and offline data; each key's string equals its
 * constant's name, so the stored key can be read off the declaration.
 */
package com.pelnotro.label.logic.preferences.base;

public class AppBasePreferences {
    /**
     * Differs from the name BaseObs uses for its response cache, so cache entries are never mixed
     * with the keys listed here.
     */
    public static final String PREFS_NAME_GENERAL = "com.optima_apps.fkcz.prefs";

    /**
     * Most keys are protected, reachable only from subclasses and this package; FAVORITES_SETTINGS
     * and APP_LOCALE are public so classes anywhere can use them.
     */
    protected static final String USER = "USER";
    protected static final String ADVERTISING_INTRO_DATA = "ADVERTISING_INTRO_DATA";
    protected static final String NOTIFICATIONS_PREFERENCES = "NOTIFICATIONS_PREFERENCES";
    protected static final String AMAZON_ARN_ENDPOINT = "AMAZON_ARN_ENDPOINT";
    protected static final String FCM_TOKEN = "FCM_TOKEN";
    protected static final String REACH_5_TOKEN = "REACH_5_TOKEN";
    protected static final String SIGN_IN_PROVIDER_TYPE = "SIGN_IN_PROVIDER_TYPE";
    protected static final String KEYCLOAK_TOKEN = "KEYCLOAK_TOKEN";
    protected static final String USER_NEW_MESSAGES = "USER_NEW_MESSAGES";
    protected static final String ORGANIZATION = "ORGANIZATION";
    protected static final String TEM_COM_CARDS_DATA = "TEM_COM_CARDS_DATA";
    protected static final String DEVICE_PREFERENCES = "DEVICE_PREFERENCES";
    protected static final String ORGANIZATION_BUSINESS_MODE = "ORGANIZATION_BUSINESS_MODE";
    protected static final String RGPD_CONSENT = "RGPD_CONSENT";
    protected static final String LAST_FONT_USED = "LAST_FONT_USED";
    public static final String FAVORITES_SETTINGS = "FAVORITES_SETTINGS";
    protected static final String RAFFLE_WIN_PRIZE = "RAFFLE_WIN_PRIZE";
    protected static final String ONBOARDING = "ONBOARDING";
    public static final String APP_LOCALE = "APP_LOCALE";
    protected static final String OFFLINE_MODE_DATA = "OFFLINE_MODE_DATA";
    protected static final String EXTERNAL_SSO_TOKEN = "EXTERNAL_SSO_TOKEN";
}
