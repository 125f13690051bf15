/*
 * Drives the main screen's menus under Robolectric. Each test builds MainScreen with open, picks
 * entries by their visible title through select, the same way a tap would, and then checks which
 * fragment fills the content area, which intent was started or which dialog appeared. The rules
 * group instead calls MenuOption.onAction and isCheckAble directly, with entries parsed from
 * inline JSON, after useOrganization swaps the organization data. Sign-in state lives in the
 * AppPreferences singleton and is shared by every test, so signOut clears it after each one.
 */
package com.pelnotro.label.gui.screens.main.menu.config;

import static com.pelnotro.label.TestStore.useOrganization;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.fragment.app.Fragment;

import com.bfan.sdk.LocalStore;
import com.bfan.sdk.model.OrganizationMenuItem;
import com.bfan.sdk.model.User;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.JsonParser;
import com.pelnotro.label.R;
import com.pelnotro.label.TestStore;
import com.pelnotro.label.global.GlobalOrganization;
import com.pelnotro.label.gui.fragments.favorites.FavoritesFragment;
import com.pelnotro.label.gui.fragments.menu.nav_business.conversations.BusinessConversationsFragment;
import com.pelnotro.label.gui.fragments.menu.nav_calendar.CalendarFragment;
import com.pelnotro.label.gui.fragments.menu.nav_games.GamesFragment;
import com.pelnotro.label.gui.fragments.menu.nav_info.InfoFragment;
import com.pelnotro.label.gui.fragments.menu.nav_news.NewsFragment;
import com.pelnotro.label.gui.fragments.menu.nav_partners.PartnersFragment;
import com.pelnotro.label.gui.fragments.menu.nav_pictures.PhotosFragment;
import com.pelnotro.label.gui.fragments.menu.nav_rewards.RewardsFragment;
import com.pelnotro.label.gui.fragments.menu.nav_rosters.RostersFragment;
import com.pelnotro.label.gui.fragments.menu.nav_snack.SnackBarFragment;
import com.pelnotro.label.gui.fragments.menu.nav_store.StoreFragment;
import com.pelnotro.label.gui.fragments.menu.nav_video.WebTvFragment;
import com.pelnotro.label.gui.fragments.web.GeneralWebFragment;
import com.pelnotro.label.gui.screens.general.GeneralScreen;
import com.pelnotro.label.gui.screens.main.MainScreen;
import com.pelnotro.label.gui.screens.main.menu.model.MenuEntry;
import com.pelnotro.label.gui.screens.settings.UserSettingsScreen;
import com.pelnotro.label.gui.screens.signin.SignInScreen;
import com.pelnotro.label.logic.preferences.AppPreferences;
import com.vogo.playerlib.MainPlayer;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The menu entries of the main screen, selected as a tap does, and the rules of MenuOption.
 */
@RunWith(RobolectricTestRunner.class)
public class MenuOptionTest {
    /**
     * JUnit applies this rule around every test; TestStore's static helpers edit, organization and
     * useOrganization supply and change the organization data used below.
     */
    @Rule
    public TestStore store = new TestStore();

    /**
     * The activity under test, created by open; select, next and the direct onAction calls all
     * need it to be set first.
     */
    private MainScreen main;

    @After
    public void signOut() {
        // Without this reset, a user stored by signIn in one test would change the sign-in checks
        // of whichever test runs next.
        AppPreferences.getInstance().setUser(null);
    }

    private void open() {
        // setup runs create, start and resume, so both menus are inflated and filled before select
        // looks for titles in them.
        main = Robolectric.buildActivity(MainScreen.class).setup().get();
    }

    private static void signIn() {
        User user = new User();
        user.setEmail("fan@example.org");
        AppPreferences.getInstance().setUser(user);
    }

    /**
     * A linear scan on the displayed title that returns null when nothing matches; select relies
     * on that null to fall back from the bottom bar to the side menu.
     */
    private static MenuItem find(Menu menu, String title) {
        for (int i = 0; i < menu.size(); i++) {
            if (title.equals(menu.getItem(i).getTitle().toString())) return menu.getItem(i);
        }
        return null;
    }

    /** Selects the entry of that title in the bottom or side menu; returns the content shown then. */
    private Fragment select(String title) {
        // The bottom bar is searched first, so a title present in both menus is always selected
        // there.
        BottomNavigationView bottom = main.getBinding().mainBottomMenu;
        MenuItem item = find(bottom.getMenu(), title);
        if (item != null) {
            // setSelectedItemId calls the bar's selection listener just as a tap does, so the
            // screen's own routing runs.
            bottom.setSelectedItemId(item.getItemId());
        } else {
            Menu side = main.getBinding().mainSideMenu.getMenu();
            // The side menu has no selection setter, so the item's action is fired directly; a
            // title found in neither menu makes find return null, and this line then throws and
            // fails the test.
            side.performIdentifierAction(find(side, title).getItemId(), 0);
        }
        // 50 steps of 20 ms advance the fake clock by one second in total, calling computeScroll
        // after each step so the drawer's open or close can settle before the content is read.
        for (int frame = 0; frame < 50; frame++) {
            // the host draws nothing, so the drawer's slide is moved on here, as a draw would
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            main.getBinding().mainDrawer.computeScroll();
        }
        // This is whatever fragment holds main_content after the step. An entry that starts an
        // activity, opens a browser or shows a dialog leaves the previous fragment in place, which
        // the tests check with assertSame.
        return main.getSupportFragmentManager().findFragmentById(R.id.main_content);
    }

    private Intent next() {
        // Removes and returns the next recorded startActivity intent, or null when none is queued,
        // so each call consumes at most one intent.
        return shadowOf(main).getNextStartedActivity();
    }

    private static MenuEntry entry(String json) {
        // Single quotes in the literal become double quotes, so the JSON can be written inline.
        // The tree is mapped to OrganizationMenuItem and then to a MenuEntry, which is null for an
        // unknown type, as the last test shows.
        return MenuEntry.from(LocalStore.convert(JsonParser.parseString(json.replace('\'', '"')), OrganizationMenuItem.class));
    }

    private static String dialogMessage() {
        // Reads the message view of the most recent dialog shown; it throws if no dialog has been
        // shown yet.
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    // ---- ROUTES

    @Test
    public void contentEntriesReplaceTheContentAndCheckableOnesAreChecked() {
        open();
        // Map.of has no defined iteration order, so every entry must replace the content whatever
        // was shown before it.
        Map<String, Class<?>> contents = Map.of("Matches", CalendarFragment.class, "News", NewsFragment.class,
                "Store", StoreFragment.class, "Squad", RostersFragment.class, "Sample Club TV", WebTvFragment.class,
                "Photos", PhotosFragment.class, "Games", GamesFragment.class, "Partners", PartnersFragment.class,
                "Food & drinks", SnackBarFragment.class, "Info", InfoFragment.class);
        // The title is passed as the assertion message, so a failure names the entry that routed
        // wrongly.
        contents.forEach((title, type) -> assertEquals(title, type, select(title).getClass()));

        select("News");
        Menu bottom = main.getBinding().mainBottomMenu.getMenu();
        assertTrue(find(bottom, "News").isChecked());
        // More opens the drawer and leaves the content alone: the News fragment stays, and News
        // keeps its check mark.
        assertTrue(select("More") instanceof NewsFragment);
        assertTrue(main.getBinding().mainDrawer.isDrawerOpen(GravityCompat.START));
        assertTrue(find(bottom, "News").isChecked());
    }

    @Test
    public void webEntriesOpenInAWebViewOrInTheBrowser() {
        open();
        // An embedded-web entry loads its address into the fragment's WebView, and the shadow
        // records the last address loaded.
        GeneralWebFragment web = (GeneralWebFragment) select("Museum");
        assertEquals("https://museum.fkcz.example.org", shadowOf(web.getBinding().web).getLastLoadedUrl());

        // A browser entry leaves the same fragment in place and instead starts an ACTION_VIEW
        // intent carrying the address.
        assertSame(web, select("Tickets"));
        Intent browser = next();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://tickets.fkcz.example.org", browser.getDataString());
        select("Powered by B-Fan");
        assertEquals("https://www.example.com/bfan", next().getDataString());
    }

    @Test
    public void screenEntriesOpenTheirScreensAndSignInTurnsIntoSignOut() {
        open();
        select("Settings");
        assertEquals(UserSettingsScreen.class.getName(), next().getComponent().getClassName());
        select("Sign in");
        assertEquals(SignInScreen.class.getName(), next().getComponent().getClassName());
        select("Invite friends");
        // Invite friends wraps its share intent in a chooser, so only the chooser action is
        // visible here.
        assertEquals(Intent.ACTION_CHOOSER, next().getAction());

        signIn();
        // Once a user is stored, the same Sign in entry starts nothing and asks for confirmation
        // in a dialog instead.
        select("Sign in");
        assertNull(next());
        assertEquals("Do you want to sign out?", dialogMessage());

        select("Language");
        Intent languages = next();
        // The intent produced by Language is fed into a real GeneralScreen to check which fragment
        // it ends up hosting.
        GeneralScreen general = Robolectric.buildActivity(GeneralScreen.class, languages).setup().get();
        assertTrue(general.getSupportFragmentManager().findFragmentById(R.id.general_content) instanceof FavoritesFragment);
    }

    @Test
    public void loggedAccessAndChatAskToSignInFirst() {
        open();
        Fragment home = select("Home");
        // While signed out, both entries leave the Home fragment in place and each one shows a
        // dialog, which makes two in total.
        assertSame(home, select("Rewards"));
        assertEquals("Please sign in to use this feature.", dialogMessage());
        assertSame(home, select("Chat"));
        assertEquals(2, ShadowDialog.getShownDialogs().size());

        signIn();
        assertTrue(select("Rewards") instanceof RewardsFragment);
        assertTrue(select("Chat") instanceof BusinessConversationsFragment);
        // Once signed in, no further dialog appears; the count stays at two because the
        // shown-dialog list still holds the earlier ones from this test.
        assertEquals(2, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void voGoStartsItsPlayerWithTheProjectIdOnlyWhenEnabled() {
        open();
        select("VoGo");
        // With the integration off in the organization data, the entry starts nothing.
        assertNull(next());

        TestStore.edit("organizations", "id", GlobalOrganization.getInstance().getOrganizationId(), org -> {
            org.getAsJsonObject("integrations").addProperty("vogo", true);
            org.getAsJsonObject("integrations").add("vogoConfig", JsonParser.parseString("{\"projectId\":\"4711\"}"));
        });
        // The edit only changes the stored record; pushing it back into GlobalOrganization is what
        // lets the menu see the new integration settings.
        GlobalOrganization.getInstance().setAWSOrganization(TestStore.organization());
        select("VoGo");
        Intent player = next();
        assertEquals(MainPlayer.class.getName(), player.getComponent().getClassName());
        // The projectId written as the string "4711" arrives as the int extra 4711.
        assertEquals(4711, player.getIntExtra("vogoEventsProjectId", 0));

        TestStore.edit("organizations", "id", GlobalOrganization.getInstance().getOrganizationId(),
                org -> org.getAsJsonObject("integrations").getAsJsonObject("vogoConfig").addProperty("projectId", ""));
        GlobalOrganization.getInstance().setAWSOrganization(TestStore.organization());
        select("VoGo");
        // An empty projectId still starts the player, with 0 as the project id. The -1 default
        // shows that the extra is present rather than missing, and getOnGoVogo yields the same
        // value when called directly.
        assertEquals(0, next().getIntExtra("vogoEventsProjectId", -1));
        assertEquals(0, GlobalOrganization.getInstance().getOnGoVogo(main).getIntExtra("vogoEventsProjectId", -1));
    }

    // ---- RULES

    @Test
    public void onlyAnEntryFlaggedForLoggedAccessIsRefusedWhenSignedOut() {
        open();
        // A null entry and an entry without loggedAccess both open rewards while signed out; only
        // loggedAccess true returns null and shows a dialog.
        assertTrue(MenuOption.MENU_REWARDS.onAction(null, main) instanceof RewardsFragment);
        assertTrue(MenuOption.MENU_REWARDS.onAction(entry("{'type':'rewards'}"), main) instanceof RewardsFragment);
        assertNull(MenuOption.MENU_REWARDS.onAction(entry("{'type':'rewards','loggedAccess':true}"), main));
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        // Chat refuses a signed-out user even with a null entry, so its sign-in check does not
        // depend on the entry's flag.
        assertNull(MenuOption.MENU_CHAT.onAction(null, main));
        assertEquals(2, ShadowDialog.getShownDialogs().size());

        // With an empty organization, the map entry returns null whether or not loggedAccess is
        // set, and it starts no activity.
        useOrganization("{}");
        assertNull(MenuOption.MENU_MAP.onAction(entry("{'type':'map','loggedAccess':true}"), main));
        assertNull(MenuOption.MENU_MAP.onAction(entry("{'type':'map'}"), main));
        assertNull(next());
    }

    @Test
    public void storeOpensTheWebShopOnlyWhenShopProductsAreOff() {
        open();
        MenuEntry store = entry("{'type':'store'}");
        useOrganization("{'urls':{'store':'shop.example.org'},'settings':{'modules':{'shopProducts':false}}}");
        // Checkability follows the shopProducts module: when it is off, the entry opens outside
        // the content area and gets no check mark.
        assertFalse(MenuOption.MENU_STORE.isCheckAble());
        assertNull(MenuOption.MENU_STORE.onAction(store, main));
        assertEquals("http://shop.example.org", next().getDataString());

        useOrganization("{'urls':{'store':'shop.example.org'}}");
        // With no modules settings and useEmbeddedWeb set, the shop opens inside the app as a web
        // fragment.
        assertTrue(MenuOption.MENU_STORE.onAction(entry("{'type':'store','useEmbeddedWeb':true}"), main) instanceof GeneralWebFragment);

        useOrganization("{'urls':{'store':'shop.example.org'},'settings':{'modules':{'shopProducts':true}}}");
        assertTrue(MenuOption.MENU_STORE.isCheckAble());
        assertTrue(MenuOption.MENU_STORE.onAction(store, main) instanceof StoreFragment);
        // An empty store address falls back to the native store fragment, just as shopProducts
        // true does, and starts no activity.
        useOrganization("{'urls':{'store':''}}");
        assertTrue(MenuOption.MENU_STORE.isCheckAble());
        assertTrue(MenuOption.MENU_STORE.onAction(store, main) instanceof StoreFragment);
        assertNull(next());
    }

    @Test
    public void emptyUrlsOpenNothingAndUnknownTypesHaveNoEntry() {
        // The organization is set before open, so the bar is built from it: the unknown type is
        // dropped, homepage shows Home, and news takes the given title.
        useOrganization("{'menus':{'bottom':[{'type':'homepage'},{'type':'unknown','title':'Lost'},{'type':'news','title':'Latest'}]}}");
        open();
        Menu bottom = main.getBinding().mainBottomMenu.getMenu();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < bottom.size(); i++) titles.add(bottom.getItem(i).getTitle().toString());
        assertEquals(List.of("Home", "Latest"), titles);
        assertNull(MenuOption.getMenuOptionByType("unknown"));
        assertNull(MenuOption.getMenuOptionByType(null));
        assertNull(entry("{'type':'unknown'}"));

        // An empty url and a missing url both return null, and the next check confirms that
        // neither started an activity.
        assertNull(MenuOption.MENU_URL.onAction(entry("{'type':'url','url':'','useEmbeddedWeb':true}"), main));
        assertNull(MenuOption.MENU_URL.onAction(entry("{'type':'url'}"), main));
        assertNull(MenuOption.MENU_TICKETS.onAction(entry("{'type':'ticketing'}"), main));
        assertNull(next());
    }
}
