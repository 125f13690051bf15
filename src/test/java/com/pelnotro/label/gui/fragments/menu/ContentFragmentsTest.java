/*
 * Opens each menu content screen in a MainScreen built fresh for every test, with the data coming
 * from the store that the TestStore rule prepares. Rows are read without depending on scrolling:
 * every adapter position is bound into a new holder, and its visible, non-blank texts are joined.
 * open swaps the chosen fragment into main_content at once, and shown waits until enough rows have
 * arrived before reading them. Several tests edit the store first and only then call open, so they
 * rely on the screen reading the store when it opens. texts and row are public and are reused by
 * the event center tests.
 */
package com.pelnotro.label.gui.fragments.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Looper;
import android.provider.CalendarContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bfan.sdk.LocalStore;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.pelnotro.label.R;
import com.pelnotro.label.TestStore;
import com.pelnotro.label.global.GlobalOrganization;
import com.pelnotro.label.gui.screens.event.EventCenterScreen;
import com.pelnotro.label.gui.screens.main.MainScreen;
import com.pelnotro.label.gui.screens.main.menu.config.MenuOption;
import com.pelnotro.label.gui.screens.roster.details.adapter.RosterDetailsAdapter;
import com.pelnotro.label.utils.calendar.AppCalendarTest;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Each content screen opened as the menu opens it, in the main screen: what its observer brings
 * from the store is shown as rows.
 */
@RunWith(RobolectricTestRunner.class)
public class ContentFragmentsTest {
    /**
     * JUnit requires a rule field to be public. The store it sets up backs every LocalStore read
     * and write in these tests.
     */
    @Rule
    public TestStore store = new TestStore();

    private MainScreen screen;

    @Before
    public void setUp() {
        // setup runs create, start and resume, so the screen's own first content fragment is
        // already in main_content, which the home test reads.
        screen = Robolectric.buildActivity(MainScreen.class).setup().get();
    }

    private MenuListFragment open(MenuOption option) {
        // The action gets null and the screen, and its result is cast. An option that returns
        // another fragment type would fail here with ClassCastException.
        MenuListFragment fragment = (MenuListFragment) option.onAction(null, screen);
        // commitNow makes the fragment's view and binding exist before the caller reads them.
        // replace removes whichever content fragment was there before.
        screen.getSupportFragmentManager().beginTransaction().replace(R.id.main_content, fragment).commitNow();
        return fragment;
    }

    private static List<String> shown(MenuListFragment fragment, int rows) {
        // Rows arrive asynchronously, so this waits until at least the given number are bound. The
        // list it returns may hold more than that.
        TestStore.await(() -> texts(fragment.getBinding().list).size() >= rows);
        return texts(fragment.getBinding().list);
    }

    /** Each row of the list, bound as the list binds it: its visible texts joined by " | ". */
    public static List<String> texts(RecyclerView list) {
        List<String> rows = new ArrayList<>();
        // The loop runs over the adapter's item count, not the attached child views, so rows off
        // screen are included and the RecyclerView's own layout plays no part.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            List<String> texts = new ArrayList<>();
            // A row whose visible texts are "Cap" and "2 Fan gear · 1490 RSD" becomes "Cap | 2 Fan
            // gear · 1490 RSD". A row with no visible non-blank text becomes "".
            collect(row(list, i), texts);
            rows.add(String.join(" | ", texts));
        }
        return rows;
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    public static View row(RecyclerView list, int position) {
        RecyclerView.Adapter adapter = list.getAdapter();
        // A new holder is created for each call, so the returned view is detached from the list.
        // Its click listeners are still the ones the adapter sets when binding, which lets tests
        // call performClick on it. Raw types are used because the adapter's holder type is not
        // known here.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    private static void collect(View view, List<String> texts) {
        // A hidden or gone view is skipped together with all its children, so labels that a row
        // hides never reach the joined text.
        if (view.getVisibility() != View.VISIBLE) return;
        // Texts are trimmed, and a blank TextView adds nothing. Because a TextView is not a
        // ViewGroup, it also falls through the else branch without being searched.
        if (view instanceof TextView && ((TextView) view).getText().toString().trim().length() > 0) {
            texts.add(((TextView) view).getText().toString().trim());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), texts);
        }
    }

    /** Adds admin images "Photo 0", "Photo 1"... to the store, older than the sample ones. */
    public static void addPhotos(int count) {
        // The existing assets are read first and the new ones appended. write stores the whole
        // array back, so the sample assets are kept.
        JsonArray assets = LocalStore.readArray("assets");
        for (int i = 0; i < count; i++) {
            JsonObject asset = new JsonObject();
            asset.addProperty("organizationId", GlobalOrganization.getInstance().getOrganizationId());
            asset.addProperty("type", "image");
            asset.addProperty("source", "admin");
            asset.addProperty("title", "Photo " + i);
            // Each index is one second older: "Photo 0" is at 1600000000 and "Photo 49" at
            // 1599999951. A list sorted newest first therefore shows them in index order.
            asset.addProperty("createdAt", 1600000000 - i);
            assets.add(asset);
        }
        LocalStore.write("assets", assets);
    }

    @Test
    public void homeShowsHeaderEventsWithTheirGamesAndEachBlockThenCachedDataFirstOnReopen() {
        // This is the fragment the main screen put in place during setup; it is not opened through
        // a menu option.
        MenuListFragment home = (MenuListFragment) screen.getSupportFragmentManager().findFragmentById(R.id.main_content);
        List<String> rows = shown(home, 1);
        // Only the prefix and the game-count suffix are checked, leaving the texts in between
        // free.
        assertTrue(rows.get(0), rows.get(0).startsWith("Sample Club 1 - 0 Hill United |") && rows.get(0).endsWith("1 game"));
        assertTrue(rows.get(1), rows.get(1).startsWith("Lake City - Sample Club |") && rows.get(1).endsWith("2 games"));
        List<String> blocks = List.of("Next matches", "News", "Socials", "Photos", "Videos", "Results", "Store", "Rewards", "Cards", "Partners");
        List<String> titles = new ArrayList<>(rows);
        // retainAll keeps the rows equal to a block title, in row order. Comparing the result to
        // blocks therefore checks both that every block is present and that they appear in that
        // order.
        titles.retainAll(blocks);
        assertEquals(blocks, titles);

        // The store copy of ev-102 gets a new away team name before home is opened again.
        TestStore.edit("events", "id", "ev-102", event -> event.getAsJsonObject("awayTeam").addProperty("name", "Renamed"));
        MenuListFragment again = open(MenuOption.MENU_HOME);
        List<String> firstRows = new ArrayList<>();
        // The observer counts only full data changes. Each one records the first text of the first
        // row, split on the literal " | " separator, so the order of the cached and the refreshed
        // data can be seen.
        again.adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                firstRows.add(texts(again.getBinding().list).get(0).split(" \\| ")[0]);
            }
        });
        // Two changes are expected: the first shows the old name, the second the name read from
        // the edited store.
        TestStore.await(() -> firstRows.size() >= 2);
        assertEquals(List.of("Sample Club 1 - 0 Hill United", "Sample Club 1 - 0 Renamed"), firstRows);
    }

    @Test
    public void photosShowAPageAndAskTheNextOneFromTheOffsetAtTheEndOfTheList() {
        // Together with the sample photos this makes more items than one page holds.
        addPhotos(50);
        MenuListFragment photos = open(MenuOption.MENU_PHOTOS);
        // The first page holds 50 rows: the sample photo "Trening" at row 0, then "Photo 0"
        // onward, so "Photo 46" is row 49. The three remaining photos must come with the next
        // page.
        List<String> rows = shown(photos, 50);
        assertEquals(50, rows.size());
        assertEquals("Trening", rows.get(0));
        assertEquals("Photo 46", rows.get(49));

        RecyclerView list = photos.getBinding().list;
        // Posted work gets 100 ms of main-looper time to run before the scroll.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // A scroll far past the content brings the list to its last item, which is where the next
        // page is asked for.
        list.scrollBy(0, 100_000);
        // The next page starts at offset 50, so rows 50 to 52 are the last three added photos.
        rows = shown(photos, 53);
        assertEquals(List.of("Photo 47", "Photo 48", "Photo 49"), rows.subList(50, 53));
    }

    @Test
    public void webTvShowsTheLoaderWhileItsVideosLoad() {
        MenuListFragment webTv = open(MenuOption.MENU_VIDEOS);
        assertNotNull(webTv.getView().findViewById(R.id.app_big_load));
        List<String> rows = shown(webTv, 3);
        assertTrue(rows.get(0).startsWith("Konferencija pre utakmice |"));
        assertTrue(rows.get(2).startsWith("Iza kulisa |"));
        assertNull(webTv.getView().findViewById(R.id.app_big_load));
    }

    @Test
    public void emptyListsShowTheNoDataViewAndFailuresAnErrorDialog() throws Exception {
        // An empty videos collection must show the no-data view instead of rows.
        LocalStore.write("videos", new JsonArray());
        MenuListFragment webTv = open(MenuOption.MENU_VIDEOS);
        TestStore.await(() -> webTv.getView().findViewById(R.id.app_no_data) != null);
        assertNotNull(webTv.getView().findViewById(R.id.app_no_data));

        // The food and drinks collection is overwritten with truncated JSON so that reading it
        // fails. The expected result is a shown dialog, not a crash.
        Files.writeString(LocalStore.file("food_drinks").toPath(), "[{");
        open(MenuOption.MENU_SNACK);
        TestStore.await(() -> ShadowDialog.getLatestDialog() != null);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void snackBarShowsHighlightedThenOtherProductsByCategory() {
        // Each expected row is a product name, then its category's position and name with the
        // price. Highlighted products come before the rest.
        assertEquals(List.of("Burger | 1 Food · 450 RSD", "Popcorn | 1 Food · 200 RSD", "Lemonade | 2 Drinks · 250 RSD"),
                shown(open(MenuOption.MENU_SNACK), 3));
    }

    @Test
    public void storeShowsHighlightedThenOtherProducts() {
        assertEquals(List.of("Jersey 24/25 | 1 Jerseys · 9990 RSD", "Scarf | 2 Fan gear · 1990 RSD", "Cap | 2 Fan gear · 1490 RSD"),
                shown(open(MenuOption.MENU_STORE), 3));
    }

    @Test
    public void partnersAreGroupedByTypeInTheTypeOrder() {
        // Section header rows carry the type's position and name, and partner rows follow under
        // their type.
        assertEquals(List.of("1 General sponsor", "Gazprom Neft", "2 Official partners", "Puma", "Soccerbet"),
                shown(open(MenuOption.MENU_PARTNERS), 5));

        JsonArray partners = LocalStore.readArray("partners");
        for (String name : List.of("Bakery", "Print shop")) {
            // Copies of the first partner without their details are appended under new names. The
            // assertion expects these two before the typed groups.
            JsonObject partner = partners.get(0).getAsJsonObject().deepCopy();
            partner.remove("details");
            partner.addProperty("name", name);
            partners.add(partner);
        }
        LocalStore.write("partners", partners);
        assertEquals(List.of("Bakery", "Print shop", "1 General sponsor", "Gazprom Neft", "2 Official partners", "Puma", "Soccerbet"),
                shown(open(MenuOption.MENU_PARTNERS), 7));
    }

    @Test
    public void calendarShowsTheChosenFilterEventsAndATapOpensTheEventCenter() {
        MenuListFragment calendar = open(MenuOption.MENU_EVENTS);
        // With the default filter the calendar shows four rows.
        assertEquals(4, shown(calendar, 4).size());
        TabLayout tabs = calendar.getBinding().tabs;
        List<String> names = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) names.add(String.valueOf(tabs.getTabAt(i).getText()));
        // The filter tabs list the seasons first, then the competitions.
        assertEquals(List.of("2024/25", "2023/24", "Super League", "Serbian Cup"), names);

        tabs.selectTab(tabs.getTabAt(1));
        // The second filter has no events, so the list empties and the no-data view appears.
        TestStore.await(() -> texts(calendar.getBinding().list).isEmpty());
        assertNotNull(calendar.getView().findViewById(R.id.app_no_data));
        tabs.selectTab(tabs.getTabAt(2));
        List<String> rows = shown(calendar, 2);
        assertTrue(rows.get(1).startsWith("Sample Club 1 - 0 Hill United |"));

        // A freshly bound copy of row 1 is clicked. The screen it starts is read from the
        // application's list of started activities.
        row(calendar.getBinding().list, 1).performClick();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(EventCenterScreen.class.getName(), intent.getComponent().getClassName());
    }

    @Test
    public void aTapOnAPostSharesItEvenWithoutAttachments() {
        MenuListFragment social = open(MenuOption.MENU_SOCIAL);
        assertEquals("twitter | Najava bez priloga", shown(social, 1).get(0));
        row(social.getBinding().list, 0).performClick();
        // The share is started wrapped in a chooser, and the inner intent in EXTRA_INTENT carries
        // the text.
        Intent share = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Najava bez priloga\n\n\nShared from Sample Club: https://play.google.com/store/apps/details?id=com.pelnotro.label",
                share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void addToMyCalendarNeedsBothCalendarPermissionsThenStoresTheUpcomingEventsOnce() {
        // The test calendar provider is registered under the real calendar authority, so the
        // inserts and the query in calendarIds reach it.
        Robolectric.setupContentProvider(AppCalendarTest.CalendarProvider.class, CalendarContract.AUTHORITY);
        MenuListFragment calendar = open(MenuOption.MENU_EVENTS);
        // The first calendar row is the action itself, ahead of the events.
        assertEquals("Add to my calendar", shown(calendar, 4).get(0));
        View action = row(calendar.getBinding().list, 0);
        // Only the read permission is granted, so clicking still requests permissions. The test
        // answers the recorded request with write denied.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CALENDAR);
        action.performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(screen).getLastRequestedPermission();
        screen.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        // One denied permission is enough for the refusal message, and nothing is inserted.
        assertEquals("The calendar permissions are needed to add the events.", dialogMessage(1));
        assertEquals(List.of(), calendarIds());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_CALENDAR);
        // The action is clicked twice with both permissions granted, and each click shows the
        // success message as dialogs 2 and 3.
        for (int dialogs = 2; dialogs <= 3; dialogs++) {
            action.performClick();
            assertEquals("The upcoming events are in your calendar.", dialogMessage(dialogs));
        }
        // After two clicks the provider still holds one event, so the second click added no
        // duplicate.
        assertEquals(List.of(103), calendarIds());
    }

    private static List<Integer> calendarIds() {
        List<Integer> ids = new ArrayList<>();
        // All event ids are queried with no selection. try-with-resources closes the cursor even
        // if an assertion fails.
        try (Cursor events = RuntimeEnvironment.getApplication().getContentResolver().query(CalendarContract.Events.CONTENT_URI,
                new String[]{CalendarContract.Events._ID}, null, null, null)) {
            while (events.moveToNext()) ids.add(events.getInt(0));
        }
        return ids;
    }

    /** The message of the latest dialog, once that many have shown. */
    private static String dialogMessage(int dialogs) {
        // The wait is on the count of shown dialogs, so an older dialog's message cannot be read
        // by mistake.
        TestStore.await(() -> ShadowDialog.getShownDialogs().size() >= dialogs);
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void rostersGroupPlayersAndAPlayerOpensTheDetailPages() {
        MenuListFragment rosters = open(MenuOption.MENU_ROASTERS);
        // Rows are grouped: a position header, then the players in that position.
        List<String> rows = shown(rosters, 8);
        assertEquals(List.of("Goalkeepers", "18 Omri Glazer | Goalkeeper", "Defenders", "5 Uroš Spajić | Centre-back"), rows.subList(0, 4));

        RecyclerView list = rosters.getBinding().list;
        // Row 3 is a player. Clicking it swaps the list's adapter for the details adapter and
        // scrolls to that player's page, position 1.
        row(list, 3).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(list.getAdapter() instanceof RosterDetailsAdapter);
        assertEquals(1, ((LinearLayoutManager) list.getLayoutManager()).findFirstVisibleItemPosition());
        assertTrue(texts(list).get(1).startsWith("5 | Uroš | Spajić | Centre-back | Serbia | In the club since 2022"));

        // Back must restore the grouped rows exactly as they were before the details opened.
        screen.getOnBackPressedDispatcher().onBackPressed();
        assertEquals(rows, texts(list));
    }
}
