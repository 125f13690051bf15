/*
 * Checks AppCalendar against an in-memory content provider registered under the calendar
 * authority. AppCalendar writes match events to the device calendar with a reminder and later
 * reports whether events are already there. The provider keeps rows per table and answers instance
 * queries by time window and by quoted title, so isAlreadyAdded can be checked for a match by id
 * and for a match by title. Results arrive through callbacks, so the tests wait with
 * TestStore.await.
 */
package com.pelnotro.label.utils.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.CalendarContract;

import com.pelnotro.label.TestStore;
import com.pelnotro.label.utils.calendar.AppCalendar.CalendarEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class AppCalendarTest {

    /** The device's calendar: rows kept per table; events by _id, instances by time window and quoted title. */
    public static class CalendarProvider extends ContentProvider {
        /**
         * Tables are keyed by the first path segment of the URI, such as calendars, events or
         * reminders. Each table is created empty on first use.
         */
        final Map<String, List<ContentValues>> tables = new HashMap<>();

        List<ContentValues> table(String name) {
            return tables.computeIfAbsent(name, key -> new ArrayList<>());
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            List<String> path = uri.getPathSegments();
            // An instance query reads the events table. Path segments 2, 3 and 4 hold the begin
            // time, the end time and the search text, following the layout of CalendarContract's
            // instance search URI.
            boolean instances = path.get(0).equals("instances");
            MatrixCursor cursor = new MatrixCursor(projection);
            for (ContentValues row : table(instances ? "events" : path.get(0))) {
                // An event matches an instance query when it starts before the window end, ends
                // after the window start, and its title in double quotes equals the search
                // segment. Other tables return every row when no args are given, or else only the
                // row whose _id equals the first arg.
                if (instances ? row.getAsLong("dtstart") < Long.parseLong(path.get(3))
                        && row.getAsLong("dtend") > Long.parseLong(path.get(2))
                        && path.get(4).equals("\"" + row.getAsString("title") + "\"")
                        : args == null || row.getAsString("_id").equals(args[0])) {
                    Object[] values = new Object[projection.length];
                    // A projected column that the row lacks comes back as null.
                    for (int i = 0; i < values.length; i++) values[i] = row.get(projection[i]);
                    cursor.addRow(values);
                }
            }
            return cursor;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            table(uri.getPathSegments().get(0)).add(values);
            // Returns the URI with the inserted _id appended, or with 0 when the values carry no
            // _id.
            return ContentUris.withAppendedId(uri, values.getAsLong("_id") != null ? values.getAsLong("_id") : 0);
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * Registered before AppCalendar is built, so calendar URIs resolve to this provider.
     */
    private final CalendarProvider provider = Robolectric.setupContentProvider(CalendarProvider.class, CalendarContract.AUTHORITY);
    private final AppCalendar calendar = new AppCalendar.Builder(RuntimeEnvironment.getApplication()).build();
    /** Tomorrow, in seconds as the backend gives it. */
    private final long start = System.currentTimeMillis() / 1000 + 86400;

    private CalendarEvent event(String id, long start, String title) {
        // Every test event lasts 7200 seconds, which is two hours.
        return new CalendarEvent(id, start, start + 7200, title, "Round 1", "Club Stadium");
    }

    private boolean added(List<CalendarEvent> events) {
        // A one-element array lets the lambda store the result. It stays null until the callback
        // runs, which is what await polls for.
        Boolean[] added = new Boolean[1];
        calendar.isAlreadyAdded(events, isAdded -> added[0] = isAdded);
        TestStore.await(() -> added[0] != null);
        return added[0];
    }

    @Test
    public void anAddedEventIsFoundAgainAndTheAccountSynced() {
        Account account = new Account("fan@example.org", "com.google");
        shadowOf(AccountManager.get(RuntimeEnvironment.getApplication())).addAccount(account);
        // Three calendars, of which only the one with _id 7 is marked primary.
        for (String[] row : new String[][]{{"3", "0"}, {"7", "1"}, {"9", "0"}}) {
            ContentValues values = new ContentValues();
            values.put(CalendarContract.Calendars._ID, row[0]);
            values.put(CalendarContract.Calendars.IS_PRIMARY, row[1]);
            provider.insert(CalendarContract.Calendars.CONTENT_URI, values);
        }
        boolean[] done = new boolean[1];
        calendar.addEvent(event("ev-20-31", start, "Derby"), () -> done[0] = true);
        TestStore.await(() -> done[0]);

        ContentValues row = provider.table("events").get(0);
        // The event id "ev-20-31" becomes the numeric id 2031, and the start time is stored in
        // milliseconds, seconds times 1000.
        assertEquals(2031, (int) row.getAsInteger(CalendarContract.Events._ID));
        assertEquals(start * 1000, (long) row.getAsLong(CalendarContract.Events.DTSTART));
        // The primary calendar 7 is chosen over calendars 3 and 9.
        assertEquals(7, (int) row.getAsInteger(CalendarContract.Events.CALENDAR_ID));
        assertEquals("Derby", row.getAsString(CalendarContract.Events.TITLE));
        ContentValues reminder = provider.table("reminders").get(0);
        assertEquals(2031, (int) reminder.getAsInteger(CalendarContract.Reminders.EVENT_ID));
        // A 30-minute reminder is attached under the same event id, 2031.
        assertEquals(30, (int) reminder.getAsInteger(CalendarContract.Reminders.MINUTES));
        // Adding an event requested a sync on the device account.
        assertTrue(ShadowContentResolver.getStatus(account, CalendarContract.AUTHORITY).syncRequests > 0);

        // An event is found by its id even under another title, and by its title under an unknown
        // id. It is not found when neither matches.
        assertTrue(added(List.of(event("ev-20-31", start, "Other"))));
        assertTrue(added(List.of(event("ev-99", start, "Derby"))));
        assertFalse(added(List.of(event("ev-99", start, "Other"))));
    }

    @Test
    public void addEventsSkipsPastAndKnownEventsAndAllMustBeFound() {
        boolean[] done = new boolean[1];
        CalendarEvent derby = event("ev-1", start, "Derby");
        CalendarEvent past = event("ev-2", start - 2 * 86400, "Cup");
        // ev-1 appears twice, and ev-2 starts two days before tomorrow, which is yesterday.
        calendar.addEvents(List.of(derby, past, event("ev-1", start, "Derby")), () -> done[0] = true);
        TestStore.await(() -> done[0]);

        // Only one row is written: the past event is skipped and the repeated ev-1 is not added
        // again.
        assertEquals(1, provider.table("events").size());
        // No calendar rows exist in this test, and the event is written with calendar id 1.
        assertEquals(1, (int) provider.table("events").get(0).getAsInteger(CalendarContract.Events.CALENDAR_ID));
        assertTrue(added(List.of(derby)));
        // The answer is true only when every listed event is found. The past event never was, and
        // an empty list also gives false.
        assertFalse(added(List.of(derby, past)));
        assertFalse(added(List.of()));
    }

    @Test
    public void numericIdKeepsTheFirstNineDigits() {
        // The digits of "ev-20-31-5567" are 20315567, eight digits, all kept. "a12345b67890123"
        // has the digits 1234567890123, of which the first nine give 123456789.
        assertEquals(20315567, event("ev-20-31-5567", start, "").getId());
        assertEquals(123456789, event("a12345b67890123", start, "").getId());
    }
}
