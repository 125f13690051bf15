/*
 * Drives the app from the launcher. StartScreen is built and the main looper drained, then
 * MainScreen is built from the intent StartScreen started. Two tests edit the organization record
 * in the TestStore and wait until the change reaches the preferences, the action bar, the bottom
 * menu and the home list. Another checks that device preferences are written to the store once and
 * are not sent again for unchanged values. GlobalOrganization is a singleton, so its live value is
 * seeded before each test and its listener is unregistered after.
 */
package com.pelnotro.label.gui.screens.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.Menu;

import com.bfan.sdk.LocalStore;
import com.bfan.sdk.model.UserDevicePreferences;
import com.google.gson.JsonArray;
import com.pelnotro.label.R;
import com.pelnotro.label.TestStore;
import com.pelnotro.label.global.GlobalOrganization;
import com.pelnotro.label.gui.controls.start.StartDevicePrefsControl;
import com.pelnotro.label.gui.fragments.menu.nav_home.HomeFragment;
import com.pelnotro.label.gui.fragments.menu.ContentFragmentsTest;
import com.pelnotro.label.gui.screens.main.MainScreen;
import com.pelnotro.label.logic.preferences.AppPreferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The start: the launcher, the organization listener and the device preferences sent once.
 */
@RunWith(RobolectricTestRunner.class)
public class StartScreenTest {
    @Rule
    public TestStore store = new TestStore();

    @Before
    public void seedLiveOrganization() {
        // an earlier test's post that its reset looper never delivered holds back every later post
        GlobalOrganization.getInstance().getLiveOrganization().setValue(GlobalOrganization.getInstance().getAWSOrganization());
    }

    @After
    public void stopListener() {
        // Without this, the singleton's listener would outlive the test and keep reacting to the
        // next test's store.
        GlobalOrganization.getInstance().unRegisterListener();
    }

    private static MainScreen launch() {
        StartScreen start = Robolectric.buildActivity(StartScreen.class).setup().get();
        // Idling runs the posted work that ends with StartScreen starting MainScreen and
        // finishing.
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(start).getNextStartedActivity();
        assertEquals(MainScreen.class.getName(), next.getComponent().getClassName());
        assertTrue(start.isFinishing());
        // MainScreen is built from the very intent StartScreen sent, so any extras it carries
        // reach it.
        return Robolectric.buildActivity(MainScreen.class, next).setup().get();
    }

    private static List<String> titles(Menu menu) {
        List<String> titles = new ArrayList<>();
        // Titles are collected in menu order, since the asserts compare ordered lists.
        for (int i = 0; i < menu.size(); i++) titles.add(menu.getItem(i).getTitle().toString());
        return titles;
    }

    @Test
    public void launcherOpensTheMainScreenWithBothMenusAndHomeFirst() {
        MainScreen main = launch();

        Menu bottom = main.getBinding().mainBottomMenu.getMenu();
        assertEquals(List.of("Home", "Matches", "News", "Store", "More"), titles(bottom));
        assertTrue(bottom.getItem(0).isChecked());
        List<String> side = titles(main.getBinding().mainSideMenu.getMenu());
        // The side menu must hold 19 entries, and the first, twelfth and last are spot-checked.
        assertEquals(19, side.size());
        assertEquals(List.of("Squad", "Chat", "Powered by B-Fan"), List.of(side.get(0), side.get(11), side.get(18)));
        assertEquals("Sample Club", main.getSupportActionBar().getTitle());
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.main_content) instanceof HomeFragment);
        // The update check logs asynchronously, so the line is awaited before it is asserted.
        TestStore.await(() -> ShadowLog.getLogs().stream().anyMatch(log -> log.msg.contains("no app update available")));
        assertTrue(ShadowLog.getLogs().stream().anyMatch(log -> log.msg.contains("no app update available")));
    }

    @Test
    public void organizationChangedInTheStoreReachesTheAppAndTheOpenScreen() {
        MainScreen main = launch();
        // The stored organization with the app's own id is renamed, and the third bottom menu
        // entry is removed, which the later assert expects to be News.
        TestStore.edit("organizations", "id", GlobalOrganization.getInstance().getOrganizationId(), org -> {
            org.getAsJsonObject("info").addProperty("orgName", "Renamed Club");
            org.getAsJsonObject("menus").getAsJsonArray("bottom").remove(2);
        });

        // Idling for a second lets delayed main-thread posts from the listener run before the
        // await polls.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        TestStore.await(() -> "Renamed Club".equals(AppPreferences.getInstance().getOrganization().getInfo().getOrgName()));

        assertEquals("Renamed Club", GlobalOrganization.getInstance().getName());
        assertEquals("Renamed Club", AppPreferences.getInstance().getOrganization().getInfo().getOrgName());
        // One store change has to reach the singleton, the saved preferences, the open screen's
        // title and the home fragment's binding.
        assertEquals("Renamed Club", main.getSupportActionBar().getTitle());
        assertEquals(List.of("Home", "Matches", "Store", "More"), titles(main.getBinding().mainBottomMenu.getMenu()));
        HomeFragment home = (HomeFragment) main.getSupportFragmentManager().findFragmentById(R.id.main_content);
        assertEquals("Renamed Club", home.getBinding().organization.getInfo().getOrgName());
    }

    @Test
    public void homeDropsTheBlockOfAModuleTurnedOffWhileItShows() {
        MainScreen main = launch();
        HomeFragment home = (HomeFragment) main.getSupportFragmentManager().findFragmentById(R.id.main_content);
        // The news block is awaited first, so its later absence comes from the module switch and
        // not from a list that had not loaded.
        TestStore.await(() -> ContentFragmentsTest.texts(home.getBinding().list).contains("News"));

        TestStore.edit("organizations", "id", GlobalOrganization.getInstance().getOrganizationId(),
                org -> org.getAsJsonObject("settings").getAsJsonObject("modules").addProperty("news", false));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        TestStore.await(() -> !ContentFragmentsTest.texts(home.getBinding().list).contains("News"));

        List<String> rows = ContentFragmentsTest.texts(home.getBinding().list);
        assertFalse(rows.contains("News"));
        // Socials still being listed shows that only the news block was dropped, not the whole
        // list.
        assertTrue(rows.contains("Socials"));
    }

    @Test
    public void devicePreferencesAreSentOnceForTheSameValues() {
        // Empty preferences start with no device id, so init must create one and send the record.
        AppPreferences.getInstance().setDevicePreferences(new UserDevicePreferences());
        StartDevicePrefsControl.getInstance().init();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Waits until exactly one record is stored and the device id has been saved in the
        // preferences.
        TestStore.await(() -> LocalStore.readArray("device_preferences").size() == 1
                && AppPreferences.getInstance().getDevicePreferences().getDeviceId() != null);
        JsonArray sent = LocalStore.readArray("device_preferences");
        assertEquals(1, sent.size());
        assertEquals(AppPreferences.getInstance().getDevicePreferences().getDeviceId(),
                sent.get(0).getAsJsonObject().get("deviceId").getAsString());

        // Clearing the stored records makes any second send show up as a new record.
        LocalStore.write("device_preferences", new JsonArray());
        StartDevicePrefsControl.getInstance().init();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // There is no event to wait for, so a second of wall time passes before the check that
        // init with unchanged values sent nothing.
        long until = System.currentTimeMillis() + 1000;
        TestStore.await(() -> System.currentTimeMillis() > until);
        assertEquals(0, LocalStore.readArray("device_preferences").size());
    }
}
