package com.pelnotro.label.logic.preferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.bfan.sdk.model.ConsentData;
import com.bfan.sdk.model.OfflineMode;
import com.bfan.sdk.model.Organization;
import com.bfan.sdk.model.Reach5Response;
import com.bfan.sdk.model.SsoTokensResponse;
import com.bfan.sdk.model.User;
import com.bfan.sdk.model.UserDevicePreferences;
import com.pelnotro.label.AppApplication;
import com.pelnotro.label.gui.fragments.favorites.model.FavoritesSettings;
import com.pelnotro.label.logic.manager.exception.AppExceptionManager;
import com.pelnotro.label.logic.models.AdvertisingIntroData;
import com.pelnotro.label.logic.models.AppLocale;
import com.pelnotro.label.logic.models.FCMToken;
import com.pelnotro.label.logic.models.NotificationsPreferences;
import com.pelnotro.label.logic.models.RaffleWinPrize;
import com.pelnotro.label.logic.models.TemporaryComCards;
import com.pelnotro.label.logic.models.UserNewMessages;
import com.pelnotro.label.logic.preferences.base.AppBasePreferences;
import com.google.gson.Gson;

import java.lang.ref.WeakReference;
import java.util.LinkedHashMap;

/**
 * Main app preferences manager.
 * Uses 'AppBasePreferences' to save and retrieve app preferences
 */
public class AppPreferences extends AppBasePreferences {

    /**
     * Both references are weak, so the garbage collector may clear either one at any time. Always
     * go through getContext() and getGson() rather than reading these fields directly.
     */
    private WeakReference<Gson> gsonWeakReference;
    private WeakReference<Context> contextWeakReference;

    /**
     * Get instance of preferences manager
     *
     * @return AppPreferences instance
     */
    public static synchronized AppPreferences getInstance() {
        // Only the first call triggers the holder's class initialization. Later calls just read
        // the already built instance.
        return Loader.INSTANCE;
    }

    /**
     * Init preferences manager, hold a weak reference to the gson and context.
     */
    private AppPreferences() {
        // This runs during the holder's class initialization, so AppApplication.getInstance() must
        // already be set before anything first calls AppPreferences.getInstance().
        contextWeakReference = new WeakReference<>(AppApplication.getInstance());
        gsonWeakReference = new WeakReference<>(new Gson());
    }

    /**
     * Get context.
     * If none, init new context in weak reference
     *
     * @return context
     */
    private Context getContext() {
        // When the weak reference has been cleared, the context is re-read from AppApplication
        // instead of being kept strongly.
        if (contextWeakReference == null || contextWeakReference.get() == null)
            contextWeakReference = new WeakReference<>(AppApplication.getInstance());
        return contextWeakReference.get();
    }

    /**
     * Get Gson instance.
     * If none, init new gson in weak reference
     *
     * @return gson instance
     */
    private Gson getGson() {
        // A cleared Gson is replaced by a new default Gson. Every call here uses default settings,
        // so the new instance serializes and parses exactly as the old one did.
        // The new instance is held in a local until it is returned, so it cannot be cleared first.
        Gson gson = gsonWeakReference != null ? gsonWeakReference.get() : null;
        if (gson == null)
            gsonWeakReference = new WeakReference<>(gson = new Gson());
        return gson;
    }

    /**
     * Save new organization stored in preferences
     *
     * @param organization Organization object
     */
    public void setOrganization(final Organization organization) {
        // Any failure is logged and swallowed. The caller is never told, and the value stored
        // earlier stays in place.
        try {
            // Get SharedPreferences instance from the context
            SharedPreferences settings = getContext().getSharedPreferences(PREFS_NAME_GENERAL, Context.MODE_PRIVATE);
            // Convert preferences to String with gson and initialise a SharedPreferences Editor
            String json = getGson().toJson(organization);
            SharedPreferences.Editor editor = settings.edit();

            // Commit the edits
            editor.putString(ORGANIZATION, json);
            // apply() updates the in-memory map at once, so a following read sees the new value.
            // The disk write happens in the background.
            editor.apply();
        } catch (Exception ex) {
            AppExceptionManager.getInstance().logException(ex);
        }
    }

    /**
     * Get Organization Object from preferences
     *
     * @return Organization object
     */
    public Organization getOrganization() {
        // Every accessor uses this same file name and its own key string. Renaming either one
        // leaves previously saved values unreadable.
        SharedPreferences settings = getContext().getSharedPreferences(PREFS_NAME_GENERAL, Context.MODE_PRIVATE);
        String json = settings.getString(ORGANIZATION, null);
        // Gson returns null for a null or empty string, so this yields null when no organization
        // has been saved. Malformed stored JSON throws JsonSyntaxException to the caller, because
        // nothing here catches it.
        return getGson().fromJson(json, Organization.class);
    }

    /**
     * Save user in preferences
     *
     * @param user user login model
     */
    public void setUser(final User user) {
        // This follows the setOrganization pattern: failures are logged rather than thrown, and
        // the previous user stays stored.
        try {
            // Get SharedPreferences instance from the context
            SharedPreferences settings = getContext().getSharedPreferences(PREFS_NAME_GENERAL, Context.MODE_PRIVATE);
            // Convert preferences to String with gson and initialise a SharedPreferences Editor
            String json = getGson().toJson(user);
            SharedPreferences.Editor editor = settings.edit();
            // Commit the edits
            editor.putString(USER, json);
            editor.apply();
        } catch (Exception ex) {
            AppExceptionManager.getInstance().logException(ex);
        }
    }

    /**
     * Get User Object from preferences
     *
     * @return User
     */
    public User getUser() {
        SharedPreferences settings = getContext().getSharedPreferences(PREFS_NAME_GENERAL, Context.MODE_PRIVATE);
        String json = settings.getString(USER, null);
        // Returns null when no user has been saved.
        return getGson().fromJson(json, User.class);
    }

    /**
     * Save provider type in preferences
     *
     * @param type sign in provider type
     */
    public void setProviderType(String type) {
        // Get SharedPreferences instance from the context
        SharedPreferences settings = getContext().getSharedPreferences(PREFS_NAME_GENERAL, Context.MODE_PRIVATE);
        // Unlike the JSON setters, this one has no try/catch, so exceptions reach the caller.
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(SIGN_IN_PROVIDER_TYPE, type);
        editor.apply();
    }

    /**
     * Get provider type
     *
     * @return provider type
     */
    public String getProviderType() {
        SharedPreferences settings = getContext().getSharedPreferences(PREFS_NAME_GENERAL, Context.MODE_PRIVATE);
        // Returns null until setProviderType stores a value.
        return settings.getString(SIGN_IN_PROVIDER_TYPE, null);
    }

    /**
     * Save Firebase Cloud Messaging token in preferences
     *
     * @param token FCM token
     */
    public void setFCMToken(FCMToken token) {
        // Get SharedPreferences instance from the context
        SharedPreferences settings = getContext().getSharedPreferences(PREFS_NAME_GENERAL, Context.MODE_PRIVATE);
        // Convert preferences to String with gson and initialise a SharedPreferences Editor
        String json = getGson().toJson(token);
        // There is no try/catch here, so a serialization or storage failure propagates to the
        // caller.
        SharedPreferences.Editor editor = settings.edit();
        // Commit the edits
        editor.putString(FCM_TOKEN, json);
        editor.apply();
    }

    /**
     * Get Firebase Cloud Messaging token from preferences
     *
     * @return FCM token
     */
    public FCMToken getFCMToken() {
        SharedPreferences settings = getContext().getSharedPreferences(PREFS_NAME_GENERAL, Context.MODE_PRIVATE);
        String json = settings.getString(FCM_TOKEN, null);
        // Checked explicitly, so both a missing key and an empty string give null without calling
        // Gson.
        return !TextUtils.isEmpty(json) ? getGson().fromJson(json, FCMToken.class) : null;
    }

    /**
     * Save end point Amazon AWS Service Web in preferences
     *
     * @param endPointArn end point Arn
     */
    public void setEndPointArn(String endPointArn) {
        // Get SharedPreferences instance from the context
        SharedPreferences settings = getContext().getSharedPreferences(PREFS_NAME_GENERAL, Context.MODE_PRIVATE);
        // Initialise a SharedPreferences Editor
        SharedPreferences.Editor editor = settings.edit();
        // Commit the edits
        editor.putString(AMAZON_ARN_ENDPOINT, endPointArn);
        // There is no try/catch here, so exceptions reach the caller.
        editor.apply();
    }

    /**
     * Get end point Amazon AWS Service Web from preferences
     *
     * @return end point arn from aws service
     */
    public String getEndPointArn() {
        SharedPreferences settings = getContext().getSharedPreferences(PREFS_NAME_GENERAL, Context.MODE_PRIVATE);
        // Returns null until setEndPointArn stores a value.
        return settings.getString(AMAZON_ARN_ENDPOINT, null);
    }

    /**
     * Set first onboard
     *
     * @param show flag
     */
    public void setShowOnboard(boolean show) {
        // Get SharedPreferences instance from the context
        SharedPreferences settings = getContext().getSharedPreferences(PREFS_NAME_GENERAL, Context.MODE_PRIVATE);
        // Initialise a SharedPreferences Editor
        SharedPreferences.Editor editor = settings.edit();
        // Commit the edits
        editor.putBoolean(ONBOARDING, show);
        // There is no try/catch here, so exceptions reach the caller.
        editor.apply();
    }

    /**
     * Whether the onboarding should be shown
     *
     * @return flag, true when not set yet
     */
    public boolean isShowOnboard() {
        SharedPreferences settings = getContext().getSharedPreferences(PREFS_NAME_GENERAL, Context.MODE_PRIVATE);
        // Defaults to true, so the onboarding counts as due until a value has been stored.
        return settings.getBoolean(ONBOARDING, true);
    }

    /**
     * Set show prize screen
     *
     * @param data Former prize winner data
     */
    public void setShowWinPrize(RaffleWinPrize data) {
        try {
            // The object is serialized before the preferences are opened. An exception from either
            // step is logged below, and nothing is written.
            String json = getGson().toJson(data);
            SharedPreferences settings = getContext().getSharedPreferences(PREFS_NAME_GENERAL, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = settings.edit();
            editor.putString(RAFFLE_WIN_PRIZE, json);
            editor.apply();
        } catch (Exception ex) {
            AppExceptionManager.getInstance().logException(ex);
        }
    }

    /**
     * Get former prize winner data
     *
     * @return RaffleWinPrize
     */
    public RaffleWinPrize getShowWinPrize() {
        SharedPreferences settings = getContext().getSharedPreferences(PREFS_NAME_GENERAL, Context.MODE_PRIVATE);
        String json = settings.getString(RAFFLE_WIN_PRIZE, null);
        // Returns null when no prize data has been saved.
        return getGson().fromJson(json, RaffleWinPrize.class);
    }

    /**
     * Set rgpd consents
     *
     * @param consentData consent
     */
    public void setConsentData(ConsentData consentData) {
        try {
            // Get SharedPreferences instance from the context
            SharedPreferences settings = getContext().getSharedPreferences(PREFS_NAME_GENERAL, Context.MODE_PRIVATE);
            // Convert preferences to String with gson and initialise a SharedPreferences Editor
            String json = getGson().toJson(consentData);
            SharedPreferences.Editor editor = settings.edit();
            // Commit the edits
            editor.putString(RGPD_CONSENT, json);
            editor.apply();
        } catch (Exception ex) {
            AppExceptionManager.getInstance().logException(ex);
        }

    }

    /**
     * Get rgpd consents
     *
     * @return ConsentData
     */
    public ConsentData getConsentData() {
        SharedPreferences settings = getContext().getSharedPreferences(PREFS_NAME_GENERAL, Context.MODE_PRIVATE);
        String json = settings.getString(RGPD_CONSENT, null);
        // Returns null when no consent has been saved. A saved ConsentData object is always
        // returned as a non-null instance.
        return getGson().fromJson(json, ConsentData.class);
    }

    /**
     * Set advertising intro screen data
     *
     * @param advertisingIntroData AdvertisingIntroData model
     */
    public void setAdvertisingIntroData(AdvertisingIntroData advertisingIntroData) {
        try {
            // Get SharedPreferences instance from the context
            SharedPreferences settings = getContext().getSharedPreferences(PREFS_NAME_GENERAL, Context.MODE_PRIVATE);
            // Convert preferences to String with gson and initialise a SharedPreferences Editor
            String json = getGson().toJson(advertisingIntroData);
            SharedPreferences.Editor editor = settings.edit();
            // Commit the edits
            editor.putString(ADVERTISING_INTRO_DATA, json);
            editor.apply();
        } catch (Exception ex) {
            AppExceptionManager.getInstance().logException(ex);
        }
    }

    /**
     * Get advertising intro screen object
     *
     * @return AdvertisingIntroData model
     */
    public AdvertisingIntroData getAdvertisingIntroData() {
        SharedPreferences settings = getContext().getSharedPreferences(PREFS_NAME_GENERAL, Context.MODE_PRIVATE);
        String json = settings.getString(ADVERTISING_INTRO_DATA, null);
        // Returns null when no intro data has been saved.
        return getGson().fromJson(json, AdvertisingIntroData.class);
    }

    /**
     * Save the Reach5 refresh token response in cache
     *
     * @param response Refresh token response
     */
    public void setReach5RefreshTokenToCache(final Reach5Response response) {
        try {
            // Get SharedPreferences instance from the context
            SharedPreferences settings = getContext().getSharedPreferences(PREFS_NAME_GENERAL, Context.MODE_PRIVATE);

            // Convert preferences to String with gson and initialise a SharedPreferences Editor
            String json = getGson().toJson(response);
            SharedPreferences.Editor editor = settings.edit();

            // Commit the edits
            editor.putString(REACH_5_TOKEN, json);
            editor.apply();
        } catch (Exception ex) {
            AppExceptionManager.getInstance().logException(ex);
        }
    }

    /**
     * Get REACH 5 TOKEN from Cache
     *
     * @return getReach5RefreshToken
     */
    public Reach5Response getReach5RefreshTokenFromCache() {
        SharedPreferences settings = getContext().getSharedPreferences(PREFS_NAME_GENERAL, Context.MODE_PRIVATE);
        String json = settings.getString(REACH_5_TOKEN, null);
        // Returns null when no Reach5 response has been cached.
        return getGson().fromJson(json, Reach5Response.class);
    }

    /**
     * Set external SSO token object
     *
     * @param response External SSO token object
     */
    public void setExternalSSOToken(SsoTokensResponse response) {
        try {
            // Get SharedPreferences instance from the context
            SharedPreferences settings = getContext().getSharedPreferences(PREFS_NAME_GENERAL, Context.MODE_PRIVATE);
            // Convert preferences to String with gson and initialise a SharedPreferences Editor
            String json = getGson().toJson(response);
            SharedPreferences.Editor editor = settings.edit();
            // Commit the edits
            editor.putString(EXTERNAL_SSO_TOKEN, json);
            editor.apply();
        } catch (Exception ex) {
            AppExceptionManager.getInstance().logException(ex);
        }
    }

    /**
     * Get external SSO token object
     *
     * @return SsoTokensResponse object
     */
    public SsoTokensResponse getExternalSSOToken() {
        SharedPreferences settings = getContext().getSharedPreferences(PREFS_NAME_GENERAL, Context.MODE_PRIVATE);
        String json = settings.getString(EXTERNAL_SSO_TOKEN, null);
        // Returns null when no SSO token object has been saved.
        return getGson().fromJson(json, SsoTokensResponse.class);
    }

    /**
     * Save favorites data
     *
     * @param favoritesData Data
     */
    public void setFavorites(FavoritesSettings favoritesData) {
        try {
            // Get SharedPreferences instance from the context
            SharedPreferences settings = getContext().getSharedPreferences(PREFS_NAME_GENERAL, Context.MODE_PRIVATE);
            // Convert preferences to String with gson and initialise a SharedPreferences Editor
            String json = getGson().toJson(favoritesData);
            SharedPreferences.Editor editor = settings.edit();
            // Commit the edits
            editor.putString(FAVORITES_SETTINGS, json);
            editor.apply();
        } catch (Exception ex) {
            AppExceptionManager.getInstance().logException(ex);
        }
    }

    /**
     * Get favorites data
     *
     * @return FavoritesSettings
     */
    public FavoritesSettings getFavorites() {
        SharedPreferences settings = getContext().getSharedPreferences(PREFS_NAME_GENERAL, Context.MODE_PRIVATE);
        // When the key is absent, an empty FavoritesSettings is serialized as the default and then
        // parsed back, so callers get a fresh object instead of null. Text "null" stored by
        // setFavorites(null) bypasses this default, and the method then returns null.
        String json = settings.getString(FAVORITES_SETTINGS, getGson().toJson(new FavoritesSettings(new LinkedHashMap<>(), new LinkedHashMap<>())));
        return getGson().fromJson(json, FavoritesSettings.class);
    }

    /**
     * Save offline mode data
     *
     * @param offlineMode Data
     */
    public void setOfflineMode(OfflineMode offlineMode) {
        try {
            // Get SharedPreferences instance from the context
            SharedPreferences settings = getContext().getSharedPreferences(PREFS_NAME_GENERAL, Context.MODE_PRIVATE);
            // Convert preferences to String with gson and initialise a SharedPreferences Editor
            String json = getGson().toJson(offlineMode);
            SharedPreferences.Editor editor = settings.edit();
            // Commit the edits
            editor.putString(OFFLINE_MODE_DATA, json);
            editor.apply();
        } catch (Exception ex) {
            AppExceptionManager.getInstance().logException(ex);
        }
    }

    /**
     * Get offline mode data
     *
     * @return OfflineMode
     */
    public OfflineMode getOfflineMode() {
        SharedPreferences settings = getContext().getSharedPreferences(PREFS_NAME_GENERAL, Context.MODE_PRIVATE);
        String json = settings.getString(OFFLINE_MODE_DATA, null);
        // Returns null when no offline mode data has been saved.
        return getGson().fromJson(json, OfflineMode.class);
    }

    /**
     * Save temporary com cards data
     *
     * @param temporaryComCards TemporaryComCards
     */
    public void setTemporaryComCards(TemporaryComCards temporaryComCards) {
        try {
            // Get SharedPreferences instance from the context
            SharedPreferences settings = getContext().getSharedPreferences(PREFS_NAME_GENERAL, Context.MODE_PRIVATE);
            // Convert preferences to String with gson and initialise a SharedPreferences Editor
            String json = getGson().toJson(temporaryComCards);
            SharedPreferences.Editor editor = settings.edit();
            // Commit the edits
            editor.putString(TEM_COM_CARDS_DATA, json);
            editor.apply();
        } catch (Exception ex) {
            AppExceptionManager.getInstance().logException(ex);
        }
    }

    /**
     * Get temporary com cards data
     *
     * @return TemporaryComCards
     */
    public TemporaryComCards getTemporaryComCards() {
        SharedPreferences settings = getContext().getSharedPreferences(PREFS_NAME_GENERAL, Context.MODE_PRIVATE);
        // This uses the same default-by-round-trip as getFavorites. An absent key yields a
        // TemporaryComCards built from an empty map.
        String json = settings.getString(TEM_COM_CARDS_DATA, getGson().toJson(new TemporaryComCards(new LinkedHashMap<>())));
        return getGson().fromJson(json, TemporaryComCards.class);
    }

    /**
     * Set last font used
     *
     * @param lastFontUsed last font used
     */
    public void setLastFontUsed(String lastFontUsed) {
        try {
            // Get SharedPreferences instance from the context
            SharedPreferences settings = getContext().getSharedPreferences(PREFS_NAME_GENERAL, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = settings.edit();
            // Commit the edits
            editor.putString(LAST_FONT_USED, lastFontUsed);
            editor.apply();
        } catch (Exception ex) {
            AppExceptionManager.getInstance().logException(ex);
        }
    }

    /**
     * Get last font used
     *
     * @return last font used
     */
    public String getLastFontUsed() {
        SharedPreferences settings = getContext().getSharedPreferences(PREFS_NAME_GENERAL, Context.MODE_PRIVATE);
        // Returns null until setLastFontUsed stores a value.
        return settings.getString(LAST_FONT_USED, null);
    }

    /**
     * Set user messages data
     *
     * @param userNewMessages UserNewMessages
     */
    public void setUserNewMessages(UserNewMessages userNewMessages) {
        try {
            // Get SharedPreferences instance from the context
            SharedPreferences settings = getContext().getSharedPreferences(PREFS_NAME_GENERAL, Context.MODE_PRIVATE);
            // Convert preferences to String with gson and initialise a SharedPreferences Editor
            String json = getGson().toJson(userNewMessages);
            SharedPreferences.Editor editor = settings.edit();
            // Commit the edits
            editor.putString(USER_NEW_MESSAGES, json);
            editor.apply();
        } catch (Exception ex) {
            AppExceptionManager.getInstance().logException(ex);
        }
    }

    /**
     * Get user messages data
     *
     * @return UserNewMessages
     */
    public UserNewMessages getUserNewMessages() {
        SharedPreferences settings = getContext().getSharedPreferences(PREFS_NAME_GENERAL, Context.MODE_PRIVATE);
        // An absent key yields a UserNewMessages built from 0 and -1L rather than null. Only
        // stored text "null" produces null.
        String json = settings.getString(USER_NEW_MESSAGES, getGson().toJson(new UserNewMessages(0, -1L)));
        return getGson().fromJson(json, UserNewMessages.class);
    }

    /**
     * Set if an local Organization with content with be allowed to use us
     * with "Business mode"
     *
     * @param enabled enabled - default value = false
     */
    public void setLocalBusinessModEnabled(boolean enabled) {
        // Failures are logged and swallowed, so the stored flag keeps its previous value.
        try {
            SharedPreferences settings = getContext().getSharedPreferences(PREFS_NAME_GENERAL, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = settings.edit();
            // Commit the edits
            editor.putBoolean(ORGANIZATION_BUSINESS_MODE, enabled);
            editor.apply();
        } catch (Exception ex) {
            AppExceptionManager.getInstance().logException(ex);
        }
    }

    /**
     * Get is an local have "Business mode" enabled
     *
     * @return boolean
     */
    public boolean isLocalBusinessModEnabled() {
        SharedPreferences settings = getContext().getSharedPreferences(PREFS_NAME_GENERAL, Context.MODE_PRIVATE);
        // Defaults to false when the flag has never been stored.
        return settings.getBoolean(ORGANIZATION_BUSINESS_MODE, false);
    }

    /**
     * Set in preferences user push notifications preferences
     *
     * @param notificationPreferences NotificationPreferences
     */
    public void setNotificationsPreferences(NotificationsPreferences notificationPreferences) {
        try {
            // Get SharedPreferences instance from the context
            SharedPreferences settings = getContext().getSharedPreferences(PREFS_NAME_GENERAL, Context.MODE_PRIVATE);
            // Convert preferences to String with gson and initialise a SharedPreferences Editor
            String json = getGson().toJson(notificationPreferences);
            SharedPreferences.Editor editor = settings.edit();
            // Commit the edits
            editor.putString(NOTIFICATIONS_PREFERENCES, json);
            editor.apply();
        } catch (Exception ex) {
            AppExceptionManager.getInstance().logException(ex);
        }
    }

    /**
     * Get from preferences user push notifications preferences
     *
     * @return NotificationsPreferences
     */
    public NotificationsPreferences getNotificationsPreferences() {
        SharedPreferences settings = getContext().getSharedPreferences(PREFS_NAME_GENERAL, Context.MODE_PRIVATE);
        // An absent key yields a default-constructed NotificationsPreferences, passed through Gson
        // like the other defaults.
        String json = settings.getString(NOTIFICATIONS_PREFERENCES, getGson().toJson(new NotificationsPreferences()));
        return getGson().fromJson(json, NotificationsPreferences.class);
    }

    /**
     * Set in preferences user device preferences
     *
     * @param userDevicePreferences UserDevicePreferences
     */
    public void setDevicePreferences(UserDevicePreferences userDevicePreferences) {
        try {
            // Get SharedPreferences instance from the context
            SharedPreferences settings = getContext().getSharedPreferences(PREFS_NAME_GENERAL, Context.MODE_PRIVATE);
            // Convert preferences to String with gson and initialise a SharedPreferences Editor
            String json = getGson().toJson(userDevicePreferences);
            SharedPreferences.Editor editor = settings.edit();
            // Commit the edits
            editor.putString(DEVICE_PREFERENCES, json);
            editor.apply();
        } catch (Exception ex) {
            AppExceptionManager.getInstance().logException(ex);
        }
    }

    /**
     * Get from preferences user device preferences
     *
     * @return UserDevicePreferences
     */
    public UserDevicePreferences getDevicePreferences() {
        SharedPreferences settings = getContext().getSharedPreferences(PREFS_NAME_GENERAL, Context.MODE_PRIVATE);
        // An absent key yields a default-constructed UserDevicePreferences, passed through Gson
        // like the other defaults.
        String json = settings.getString(DEVICE_PREFERENCES, getGson().toJson(new UserDevicePreferences()));
        return getGson().fromJson(json, UserDevicePreferences.class);
    }

    /**
     * Save in preferences application locale country
     *
     * @param appLocale application locale country
     */
    public void setAppLocale(AppLocale appLocale) {
        try {
            // Serialization happens before the preferences are opened, and a failure in either
            // step is logged and nothing is written.
            String json = getGson().toJson(appLocale);
            SharedPreferences settings = getContext().getSharedPreferences(PREFS_NAME_GENERAL, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = settings.edit();
            editor.putString(APP_LOCALE, json);
            editor.apply();
        } catch (Exception ex) {
            AppExceptionManager.getInstance().logException(ex);
        }
    }

    /**
     * Get application locale country from preferences
     *
     * @return AppLocale object
     */
    public AppLocale getAppLocale() {
        SharedPreferences settings = getContext().getSharedPreferences(PREFS_NAME_GENERAL, Context.MODE_PRIVATE);
        String json = settings.getString(APP_LOCALE, null);
        // As in getFCMToken, null or empty stored text returns null without parsing.
        return !TextUtils.isEmpty(json) ? getGson().fromJson(json, AppLocale.class) : null;
    }

    /**
     * Delete the preferences
     */
    public void deletePreferences() {
        try {
            SharedPreferences settings = getContext().getSharedPreferences(PREFS_NAME_GENERAL, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = settings.edit();
            // This removes every key in this preference file, including user, tokens, consent and
            // the onboarding flag. Afterwards isShowOnboard() returns true again and every object
            // getter falls back to its default.
            editor.clear();
            // commit() writes synchronously, so the file is emptied on disk before this method
            // returns, unlike the apply() calls in the setters. A false result from commit() is
            // not reported to the caller.
            editor.commit();
        } catch (Exception ex) {
            AppExceptionManager.getInstance().logException(ex);
        }
    }

    /**
     * Singleton Static holder
     */
    private static class Loader {
        /**
         * The holder class is initialized only when getInstance first touches it, and the JVM runs
         * that initialization once under its class-init lock. So exactly one AppPreferences is
         * created, even when the first callers arrive at the same time.
         */
        static volatile AppPreferences INSTANCE = new AppPreferences();
    }
}
