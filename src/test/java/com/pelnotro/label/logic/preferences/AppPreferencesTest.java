/*
 * Checks that the AppPreferences singleton keeps every setting written to it, from organization
 * and user down to the flags, and returns it unchanged. It then checks that deletePreferences puts
 * each pair back to its default value. The TestStore rule supplies the organization fixture. The
 * @After hook clears the preferences, so values written here do not reach later tests that share
 * the same instance.
 */
package com.pelnotro.label.logic.preferences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.bfan.sdk.model.ConsentData;
import com.bfan.sdk.model.OfflineMode;
import com.bfan.sdk.model.SsoTokensResponse;
import com.bfan.sdk.model.User;
import com.bfan.sdk.model.UserDevicePreferences;
import com.google.gson.Gson;
import com.pelnotro.label.TestStore;
import com.pelnotro.label.gui.fragments.favorites.model.FavoritesSettings;
import com.pelnotro.label.logic.models.AppLocale;
import com.pelnotro.label.logic.models.FCMToken;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.LinkedHashMap;

@RunWith(RobolectricTestRunner.class)
public class AppPreferencesTest {
    @Rule
    public TestStore store = new TestStore();

    /**
     * getInstance gives the same object to every caller in the test process, which is why clear()
     * must run after each test.
     */
    private final AppPreferences preferences = AppPreferences.getInstance();
    private final Gson gson = new Gson();

    @After
    public void clear() {
        preferences.deletePreferences();
    }

    @Test
    public void pairsKeepTheirValuesUntilDeletePreferencesBringsBackTheDefaults() {
        // A device id and the notification flag are both set so that both fields can be checked
        // after the round trip.
        UserDevicePreferences device = new UserDevicePreferences();
        device.setDeviceId("device-1");
        device.setNotification(true);
        preferences.setOrganization(TestStore.organization());
        preferences.setUser(gson.fromJson("{identityId:'eu-1', displayName:'Ana'}", User.class));
        preferences.setFCMToken(gson.fromJson("{token:'t-1'}", FCMToken.class));
        preferences.setExternalSSOToken(new SsoTokensResponse());
        preferences.setConsentData(new ConsentData());
        // While set, null favorites stay null. After deletion the default is an empty
        // FavoritesSettings, not null.
        preferences.setFavorites(null);
        preferences.setOfflineMode(gson.fromJson("{title:'Offline'}", OfflineMode.class));
        preferences.setDevicePreferences(device);
        preferences.setAppLocale(new AppLocale("sr"));
        preferences.setLocalBusinessModEnabled(true);
        preferences.setShowOnboard(false);

        assertEquals("Sample Club", preferences.getOrganization().getInfo().getOrgName());
        assertEquals("Ana", preferences.getUser().getDisplayName());
        // Compared through its JSON form, so the check covers each serialized field of the token,
        // here only the token value.
        assertEquals("{\"token\":\"t-1\"}", gson.toJson(preferences.getFCMToken()));
        assertNotNull(preferences.getExternalSSOToken());
        assertNotNull(preferences.getConsentData());
        assertNull(preferences.getFavorites());
        assertEquals("Offline", preferences.getOfflineMode().getTitle());
        assertEquals("device-1", preferences.getDevicePreferences().getDeviceId());
        assertTrue(preferences.getDevicePreferences().getNotification());
        assertEquals("sr", preferences.getAppLocale().getLanguage());
        assertTrue(preferences.isLocalBusinessModEnabled());
        assertFalse(preferences.isShowOnboard());

        // After deletion most getters return null. The exceptions are favorites, which become
        // settings with two empty maps, and device preferences, which become an object whose id is
        // null. The local business flag becomes false and the onboarding flag becomes true.
        preferences.deletePreferences();
        assertNull(preferences.getOrganization());
        assertNull(preferences.getUser());
        assertNull(preferences.getFCMToken());
        assertNull(preferences.getExternalSSOToken());
        assertNull(preferences.getConsentData());
        // Both sides are serialized with the same Gson, so the comparison does not depend on how
        // FavoritesSettings defines equality.
        assertEquals(gson.toJson(new FavoritesSettings(new LinkedHashMap<>(), new LinkedHashMap<>())),
                gson.toJson(preferences.getFavorites()));
        assertNull(preferences.getOfflineMode());
        assertNull(preferences.getDevicePreferences().getDeviceId());
        assertNull(preferences.getAppLocale());
        assertFalse(preferences.isLocalBusinessModEnabled());
        assertTrue(preferences.isShowOnboard());
    }
}
