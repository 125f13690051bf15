/*
 * Opens the event center screen for events from the test store and checks its headers, its tabs,
 * and the actions bar. It also covers check-in, calendar export, photo upload, tab choice by bus
 * message and deep link, and access to restricted events. Events and users are read from store
 * JSON through item, optionally changed in memory, and parsed into models. open builds the screen
 * from EventCenterScreen's own intent and records its controller in OPENED. After each test, reset
 * signs out and destroys every recorded screen. Dialog text is read from ShadowDialog, and started
 * activities from the application's and the screen's shadows.
 */
package com.pelnotro.label.gui.screens.event;

import static android.os.Looper.getMainLooper;
import static android.view.View.GONE;
import static android.view.View.VISIBLE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.provider.CalendarContract;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bfan.sdk.LocalStore;
import com.bfan.sdk.model.Event;
import com.bfan.sdk.model.User;
import com.blankj.utilcode.util.ColorUtils;
import com.google.android.material.card.MaterialCardView;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.pelnotro.label.R;
import com.pelnotro.label.TestStore;
import com.pelnotro.label.databinding.EventCenterActionsBinding;
import com.pelnotro.label.global.GlobalOrganization;
import com.pelnotro.label.gui.fragments.common.adapter.GeneralViewPagerAdapter;
import com.pelnotro.label.gui.fragments.event.stats.EventStatsFragment;
import com.pelnotro.label.gui.fragments.menu.ContentFragmentsTest;
import com.pelnotro.label.gui.fragments.menu.MenuListFragment;
import com.pelnotro.label.gui.screens.event.photo.EventPhotosScreen;
import com.pelnotro.label.logic.models.deeplink.DeepLink;
import com.pelnotro.label.logic.preferences.AppPreferences;
import com.pelnotro.label.logic.services.analitycs.params.AwsAnalyticsParams;
import com.pelnotro.label.utils.bus.AppBusProvider;
import com.pelnotro.label.utils.gson.AppGson;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.URI;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

@RunWith(RobolectricTestRunner.class)
public class EventCenterScreenTest {
    /**
     * These are the tab titles as the pager's adapter returns them.
     */
    private static final String INFO = "Overview", STATS = "Statistics", GAMES = "Games", CHAT = "Chat", LIVE = "Live";
    /**
     * The identity id of a stored user. Tests sign in with it for signed-in flows, and it is also
     * a user the restricted event admits.
     */
    private static final String FAN = "5ae96d69-4f5d-35b2-9e36-c19b3092a069";
    /**
     * One empty params object is built once and passed to every opening.
     */
    private static final AwsAnalyticsParams PARAMS = new AwsAnalyticsParams.Builder().build();

    @Rule
    public TestStore store = new TestStore();

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The list is static and collects every controller built by build, so reset can destroy them
     * all after each test.
     */
    private static final List<ActivityController<EventCenterScreen>> OPENED = new ArrayList<>();

    /** Signs out and destroys the screens, whose listeners the app's bus would otherwise keep. */
    @After
    public void reset() {
        // Clearing the user makes the next test start signed out, which the sign-in checks rely
        // on.
        AppPreferences.getInstance().setUser(null);
        OPENED.forEach(ActivityController::destroy);
        OPENED.clear();
    }

    private static EventCenterScreen build(Intent intent) {
        // setup runs create, start and resume. Idling the main looper afterwards lets posted work
        // run before the test reads views.
        ActivityController<EventCenterScreen> controller = Robolectric.buildActivity(EventCenterScreen.class, intent).setup();
        OPENED.add(controller);
        shadowOf(getMainLooper()).idle();
        return controller.get();
    }

    /**
     * Finds the first object in the collection whose field's string value equals value, passes
     * that JSON object to change, and parses the result into the requested type. When nothing
     * matches it throws an AssertionError carrying the value.
     */
    private static <T> T item(String collection, String field, String value, Class<T> type, Consumer<JsonObject> change) {
        for (JsonElement element : LocalStore.readArray(collection)) {
            if (value.equals(element.getAsJsonObject().get(field).getAsString())) {
                change.accept(element.getAsJsonObject());
                return AppGson.getInstance().getGson().fromJson(element, type);
            }
        }
        throw new AssertionError(value);
    }

    private static Event event(String id, Consumer<JsonObject> change) {
        return item("events", "id", id, Event.class, change);
    }

    private static Event event(String id) {
        // The change does nothing, so the event is parsed as stored.
        return event(id, e -> {
        });
    }

    private static void signIn(String identityId) {
        // The stored user with this identity id becomes the signed-in user.
        AppPreferences.getInstance().setUser(item("users", "identityId", identityId, User.class, user -> {
        }));
    }

    private static void setModule(String module, boolean on) {
        // The organization's module flag is edited in the store, then GlobalOrganization is
        // reloaded from the store so screens opened afterwards read the new setting.
        TestStore.edit("organizations", "id", "fkcrvenazvezda",
                o -> o.getAsJsonObject("settings").getAsJsonObject("modules").addProperty(module, on));
        GlobalOrganization.getInstance().setAWSOrganization(TestStore.organization());
    }

    /** The screen as a deep link (or none, for a null section) opens it. */
    private static EventCenterScreen open(Event event, String section) {
        // A null section parses the JSON literal null, so no deep link is passed. "games", for
        // example, becomes {"section":"games"}.
        DeepLink link = AppGson.getInstance().getGson().fromJson(section == null ? "null" : "{\"section\":\"" + section + "\"}", DeepLink.class);
        return build(EventCenterScreen.getOpenIntent(event, link, PARAMS));
    }

    private static List<String> tabs(ViewPager pager) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            titles.add(String.valueOf(pager.getAdapter().getPageTitle(i)));
        }
        return titles;
    }

    private static String currentTab(EventCenterScreen screen) {
        // The current tab is named by the title at the pager's current index.
        return tabs(screen.getBinding().viewPager).get(screen.getBinding().viewPager.getCurrentItem());
    }

    private static Fragment page(ViewPager pager, int position) {
        // Pages are taken from the adapter's getItem, so this only works while the pager uses
        // GeneralViewPagerAdapter.
        return ((GeneralViewPagerAdapter) pager.getAdapter()).getItem(position);
    }

    /**
     * Each TextView contributes its text followed by "|", and groups add their children depth
     * first. The header with three texts therefore reads "Sample Club|1 - 0|Hill United|". Unlike
     * ContentFragmentsTest.texts, hidden and empty views are included, and an empty TextView still
     * adds "|".
     */
    private static String texts(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText() + "|";
        }
        StringBuilder texts = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts.toString();
    }

    /** The messages of the dialogs showing ("" for the loader's). */
    private static List<String> dialogs() {
        List<String> messages = new ArrayList<>();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // Only dialogs still showing count. A dialog without a standard message view, such as
            // the loader or a sheet, counts as "".
            if (dialog.isShowing()) {
                TextView message = dialog.findViewById(android.R.id.message);
                messages.add(message != null ? message.getText().toString() : "");
            }
        }
        return messages;
    }

    private static void closeDialogs() {
        // Every dialog shown so far is dismissed, so dialogs() then returns an empty list until a
        // new one appears.
        ShadowDialog.getShownDialogs().forEach(Dialog::dismiss);
    }

    @Test
    public void openedForAnEventItShowsItsHeadersTabsAndActions() {
        // openScreen starts the activity through the application, and the test builds the screen
        // from the intent it recorded.
        EventCenterScreen.openScreen(event("ev-102"), PARAMS);
        EventCenterScreen screen = build(shadowOf(app).getNextStartedActivity());
        ViewPager pager = screen.getBinding().viewPager;
        // The overview and chat pages load asynchronously, so the test waits for text from each
        // before reading them.
        TestStore.await(() -> texts(page(pager, 0).getView()).contains("River Town") && texts(page(pager, 3).getView()).contains("club!"));

        // The big and the small header show the same teams and score.
        assertEquals("Sample Club|1 - 0|Hill United|", texts(screen.getBinding().itemHeader));
        assertEquals("Sample Club|1 - 0|Hill United|", texts(screen.getBinding().itemHeaderSmall));
        assertEquals(List.of(INFO, STATS, GAMES, CHAT, LIVE), tabs(pager));
        String overview = texts(page(pager, 0).getView());
        assertTrue(overview, overview.contains("Club Stadium") && overview.contains("Sample Club 3 - 1 River Town"));
        assertTrue(texts(page(pager, 2).getView()).contains("Prediction|"));
        assertTrue(texts(page(pager, 3).getView()).contains("Come on, club!|"));
        EventCenterActionsBinding actions = screen.getBinding().itemActions;
        // Every action card is visible for ev-102, as is the bar holding them.
        for (View view : List.of(actions.getRoot(), actions.itemActionLocation, actions.itemActionPicture, actions.itemActionChat)) {
            assertEquals(VISIBLE, view.getVisibility());
        }
    }

    @Test
    public void statsTabsFollowTheTeamsDataUrls() {
        String url = "https://stats.example.org/";
        // Page 1 of the event pager is the statistics fragment, which has its own inner pager.
        EventStatsFragment stats = (EventStatsFragment) page(open(event("ev-101"), null).getBinding().viewPager, 1);
        assertEquals(List.of("Statistics", "Results", "Calendar"), tabs(stats.getBinding().viewPager));
        // Each inner page carries its address in the EXTRA_URL argument. The match and results
        // pages end with the locale, and the calendar page has none.
        assertEquals(List.of(url + "match?team=fkcz&locale=en", url + "results?team=fkcz&locale=en", url + "calendar/fkcz"), urls(stats.getBinding().viewPager));

        // the home team has no data: the away team's pages, all five in their fixed order
        stats = (EventStatsFragment) page(open(event("ev-103", e -> {
            // Removing the segments lets the otherwise restricted ev-103 open while signed out, as
            // the last test shows the restriction.
            e.remove("segments");
            JsonObject config = e.getAsJsonObject("awayTeam").getAsJsonObject("dataConfig");
            config.addProperty("actions", url + "actions?");
            config.addProperty("compositions", url + "lineups?");
        }), null).getBinding().viewPager, 1);
        assertEquals(List.of("Statistics", "Actions", "Line-ups", "Results", "Calendar"), tabs(stats.getBinding().viewPager));
        // The configured "lineups?" with "&locale=en" appended gives "lineups?&locale=en" for the
        // third page.
        assertEquals(url + "lineups?&locale=en", urls(stats.getBinding().viewPager).get(2));
    }

    private static List<String> urls(ViewPager pager) {
        List<String> urls = new ArrayList<>();
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            urls.add(page(pager, i).getArguments().getString("EXTRA_URL"));
        }
        return urls;
    }

    @Test
    public void tabsFollowTheEventKind() {
        // ev-101 has no games tab, unlike ev-102 in the first test.
        assertEquals(List.of(INFO, STATS, CHAT, LIVE), tabs(open(event("ev-101"), null).getBinding().viewPager));

        // Without the home team's data config and with the chat and live flags false, only the
        // overview tab is left.
        assertEquals(List.of(INFO), tabs(open(event("ev-101", e -> {
            e.getAsJsonObject("homeTeam").remove("dataConfig");
            e.addProperty("showChatTab", false);
            e.addProperty("showLiveTab", false);
        }), null).getBinding().viewPager));

        // commentaries alone are no stats; they replace the live timeline
        ViewPager commented = open(event("ev-101", e -> e.getAsJsonObject("homeTeam").add("dataConfig",
                AppGson.getInstance().getGson().fromJson("{\"commentaries\":\"https://live.example.org/\"}", JsonObject.class))), null).getBinding().viewPager;
        // With commentaries as the only data config there is no statistics tab. The live page,
        // index 2, gets the commentaries address instead.
        assertEquals(List.of(INFO, CHAT, LIVE), tabs(commented));
        assertEquals("https://live.example.org/", page(commented, 2).getArguments().getString("EXTRA_URL"));

        // With the games module off, ev-102 loses the games tab it showed in the first test.
        setModule("games", false);
        assertEquals(List.of(INFO, STATS, CHAT, LIVE), tabs(open(event("ev-102"), null).getBinding().viewPager));
    }

    @Test
    public void actionsBarShowsOnlyTheAvailableActions() {
        // Without either location field the location action is hidden, while the rest of the bar
        // stays.
        EventCenterActionsBinding actions = open(event("ev-101", e -> {
            e.remove("location");
            e.remove("locationDetailed");
        }), null).getBinding().itemActions;
        assertEquals(GONE, actions.itemActionLocation.getVisibility());
        assertEquals(VISIBLE, actions.itemActionPicture.getVisibility());
        assertEquals(VISIBLE, actions.getRoot().getVisibility());

        setModule("eventCheckin", false);
        setModule("eventPhotoUpload", false);
        // With the check-in and photo modules off and the chat tab off, no action is left, and the
        // whole bar is gone.
        actions = open(event("ev-101", e -> e.addProperty("showChatTab", false)), null).getBinding().itemActions;
        assertEquals(GONE, actions.getRoot().getVisibility());
    }

    @Test
    public void checkInSendsTheLocationThenTellsSuccessOrFailure() {
        signIn(FAN);
        // The permission and a last known GPS fix give the check-in its coordinates without a real
        // location request.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(44.78);
        location.setLongitude(20.46);
        shadowOf(app.getSystemService(LocationManager.class)).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
        MaterialCardView checkIn = open(event("ev-101"), null).getBinding().itemActions.itemActionLocation;

        checkIn.performClick();
        String success = app.getString(R.string.event_location_check_in_success);
        // The wait is for exactly one showing dialog with the success message, not just any
        // dialog.
        TestStore.await(() -> dialogs().equals(List.of(success)));
        assertEquals(List.of(success), dialogs());
        JsonObject stored = LocalStore.readArray("checkins").get(0).getAsJsonObject();
        assertEquals("ev-101", stored.get("eventId").getAsString());
        assertEquals(FAN, stored.get("identityId").getAsString());
        // A delta of 0 requires the stored longitude to equal the fix's value exactly.
        assertEquals(20.46, stored.get("longitude").getAsDouble(), 0);
        // After a successful check-in the card is painted in the success color.
        assertEquals(ColorUtils.getColor(R.color.success_700), checkIn.getCardBackgroundColor().getDefaultColor());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(app).getNextStartedActivity().getAction());

        // the store refuses a second check-in: its error is shown
        checkIn.performClick();
        // The store refuses a second check-in with a 409 error, and its text is shown as the
        // dialog message. The stored count stays at one.
        TestStore.await(() -> dialogs().equals(List.of("409: already checked in")));
        assertEquals(List.of("409: already checked in"), dialogs());
        assertEquals(1, LocalStore.readArray("checkins").size());
    }

    @Test
    public void checkInNeedsASignedInUserAndTheLocationPermission() {
        EventCenterScreen screen = open(event("ev-101"), null);
        screen.getBinding().itemActions.itemActionLocation.performClick();
        // Signed out, the tap shows the sign-in message and asks for no permission.
        assertEquals(List.of(app.getString(R.string.logic_sign_in_message)), dialogs());
        assertNull(shadowOf(screen).getLastRequestedPermission());
        closeDialogs();

        signIn(FAN);
        screen.getBinding().itemActions.itemActionLocation.performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(screen).getLastRequestedPermission();
        // Both location permissions are denied, so the denial message shows and nothing is stored.
        screen.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        shadowOf(getMainLooper()).idle();
        assertEquals(List.of(app.getString(R.string.logic_location_permission_denied)), dialogs());
        assertTrue(LocalStore.readArray("checkins").isEmpty());

        // already checked in: the card says so and a tap asks nothing
        screen = open(event("ev-101", e -> e.addProperty("checkedIn", true)), null);
        screen.getBinding().itemActions.itemActionLocation.performClick();
        assertNull(shadowOf(screen).getLastRequestedPermission());
        assertEquals(ColorUtils.getColor(R.color.success_700), screen.getBinding().itemActions.itemActionLocation.getCardBackgroundColor().getDefaultColor());
    }

    @Test
    public void anRsvpAnswerWithoutItsUserLeavesTheOverviewShown() {
        // The RSVP of ev-103 is moved to ev-101, and its first answer loses its user.
        TestStore.edit("rsvps", "eventId", "ev-103", rsvp -> {
            rsvp.addProperty("eventId", "ev-101");
            rsvp.getAsJsonArray("users").get(0).getAsJsonObject().remove("user");
        });
        RecyclerView list = ((MenuListFragment) page(open(event("ev-101"), null).getBinding().viewPager, 0)).getBinding().list;
        TestStore.await(() -> !ContentFragmentsTest.texts(list).isEmpty());
        List<String> rows = ContentFragmentsTest.texts(list);
        // The overview still shows exactly one row, the event's about row, and the answer without
        // a user adds nothing.
        assertEquals(1, rows.size());
        assertTrue(rows.get(0), rows.get(0).startsWith("About the event | Derby"));
    }

    @Test
    public void theOverviewOfAnEventNotEndedOpensTheCalendarEditorForItsTimes() {
        // The start time is one day ahead, 86400 seconds, so the event has not ended, and it runs
        // for 7200 seconds, two hours. The editor's extras are in milliseconds, so both values are
        // multiplied by 1000.
        long start = System.currentTimeMillis() / 1000 + 86400;
        ViewPager pager = open(event("ev-101", e -> {
            e.addProperty("startsAt", start);
            e.addProperty("endsAt", start + 7200);
        }), null).getBinding().viewPager;
        RecyclerView list = ((MenuListFragment) page(pager, 0)).getBinding().list;
        TestStore.await(() -> ContentFragmentsTest.texts(list).size() > 1);
        // Row 1 of the overview is the calendar action for an event that has not ended.
        assertEquals("Add to calendar", ContentFragmentsTest.texts(list).get(1));
        ContentFragmentsTest.row(list, 1).performClick();
        Intent edit = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_EDIT, edit.getAction());
        assertEquals(start * 1000, edit.getLongExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, 0));
        assertEquals((start + 7200) * 1000, edit.getLongExtra(CalendarContract.EXTRA_EVENT_END_TIME, 0));
    }

    @Test
    public void aPhotoTakenIsUploadedForTheEventShownAndSharedButACancelledOneIsNot() throws Exception {
        // With the camera permission granted, a tap starts the capture directly.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        Event event = event("ev-101");
        EventCenterScreen screen = open(event, null);
        int assets = LocalStore.readArray("assets").size();
        screen.getBinding().itemActions.itemActionPicture.performClick();
        // The first capture is cancelled with no data, which must upload nothing.
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivity(), Activity.RESULT_CANCELED, null);

        screen.getBinding().itemActions.itemActionPicture.performClick();
        Intent camera = shadowOf(screen).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // the camera writes to the output URI: the FileProvider's file in the cache
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The output URI's path starts with "/cache/". Stripping that prefix maps it to the same
        // file under the app's cache directory, so "/cache/x.jpg" becomes cacheDir/x.jpg.
        try (OutputStream out = new FileOutputStream(new File(app.getCacheDir(), output.getPath().replaceFirst("^/cache/", "")))) {
            // A small JPEG is written so the uploaded file is non-empty.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(screen).receiveResult(camera, Activity.RESULT_OK, null);
        // The share chooser is started after the upload, so the test waits for it.
        TestStore.await(() -> shadowOf(screen).peekNextStartedActivity() != null);
        assertEquals("image/jpeg", shadowOf(screen).getNextStartedActivity().<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getType());
        assertTrue(screen.getSupportFragmentManager().findFragmentByTag("AppCamera").getView() instanceof ImageView);
        // only the sheet shows (a dialog of no message): the cancelled camera uploaded nothing
        assertEquals(List.of(""), dialogs());
        // Exactly one asset is added in total, which shows that the cancelled capture added none.
        assertEquals(assets + 1, LocalStore.readArray("assets").size());
        JsonObject asset = LocalStore.readArray("assets").get(assets).getAsJsonObject();
        // The asset's url is a file URI pointing to a non-empty file.
        assertTrue(new File(URI.create(asset.get("url").getAsString())).length() > 0);

        EventPhotosScreen.openScreen(event, PARAMS);
        ActivityController<EventPhotosScreen> photos = Robolectric.buildActivity(EventPhotosScreen.class, shadowOf(app).getNextStartedActivity()).setup();
        // The event's photo list must start with the uploaded asset, whose title begins with the
        // event id.
        TestStore.await(() -> texts(photos.get().getBinding().list).startsWith("event_ev-101_"));
        assertTrue(texts(photos.get().getBinding().list).startsWith(asset.get("title").getAsString() + "|"));
        // This screen is not in OPENED, so it is destroyed here.
        photos.destroy();
    }

    @Test
    public void busMessagesBackAndDeepLinksChooseTheTab() {
        Event live = event("ev-102");
        EventCenterScreen screen = open(live, null);
        // A tab title posted on the bus switches the pager to that tab.
        AppBusProvider.getInstance().postObject(STATS);
        shadowOf(getMainLooper()).idle();
        assertEquals(STATS, currentTab(screen));
        AppBusProvider.getInstance().postObject(CHAT);
        shadowOf(getMainLooper()).idle();
        // Chat needs a signed-in user, so the message shows and the tab stays on statistics.
        assertEquals(List.of(app.getString(R.string.logic_sign_in_message)), dialogs());
        assertEquals(STATS, currentTab(screen));
        closeDialogs();
        signIn(FAN);
        AppBusProvider.getInstance().postObject(CHAT);
        shadowOf(getMainLooper()).idle();
        assertEquals(CHAT, currentTab(screen));
        // The first back press returns from chat to the overview without finishing, and the second
        // one finishes the screen.
        screen.onBackPressed();
        assertEquals(INFO, currentTab(screen));
        assertFalse(screen.isFinishing());
        screen.onBackPressed();
        assertTrue(screen.isFinishing());

        // Each deep link section opens its own screen on the matching tab, with "tchat" for chat.
        // The entries do not depend on each other, so the map's iteration order does not matter.
        for (Map.Entry<String, String> link : Map.of("overview", INFO, "statistics", STATS, "games", GAMES, "live", LIVE, "tchat", CHAT).entrySet()) {
            assertEquals(link.getKey(), link.getValue(), currentTab(open(live, link.getKey())));
        }
        // The photo_list section starts the event photos screen instead of choosing a tab.
        open(live, "photo_list");
        assertEquals(EventPhotosScreen.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        open(live, "photo_take");
        // The clock is advanced 800 ms so the capture started for photo_take can run.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(800));
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(app).getNextStartedActivity().getAction());
    }

    @Test
    public void restrictedEventsOpenOnlyForTheirSegments() {
        Event restricted = event("ev-103");
        open(event("ev-101"), null);
        EventCenterScreen.openScreen(restricted, PARAMS);
        // Signed out, the restricted event starts nothing and shows the sign-in message, and no
        // open intent is built for it.
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(List.of(app.getString(R.string.logic_sign_in_message)), dialogs());
        assertNull(EventCenterScreen.getOpenIntent(restricted, PARAMS));
        closeDialogs();

        // A signed-in user outside the event's segments gets the restricted access message
        // instead.
        signIn("eu-west-1:0001");
        EventCenterScreen.openScreen(restricted, PARAMS);
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(List.of(app.getString(R.string.logic_restricted_access)), dialogs());

        signIn(FAN);
        EventCenterScreen.openScreen(restricted, PARAMS);
        // The user FAN is admitted, so the screen opens with the home team first in the header.
        EventCenterScreen screen = build(shadowOf(app).getNextStartedActivity());
        assertTrue(texts(screen.getBinding().itemHeader).startsWith("Lake City|"));

        // With the event center module off, even an unrestricted event starts nothing.
        setModule("eventCenter", false);
        EventCenterScreen.openScreen(event("ev-101"), PARAMS);
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
