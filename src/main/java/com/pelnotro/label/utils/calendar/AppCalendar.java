/*
 * Adds events to the device calendar through the CalendarContract provider and checks whether they
 * already exist. Each public operation runs its provider work on a fresh single-thread executor.
 * It then posts to the main thread, requests a calendar sync for every account, and calls the
 * optional callback there. Instances come only from Builder, which supplies the Context used for
 * every query. A CalendarEvent's string id is reduced to an int, which is written as the event
 * row's _ID, linked by its reminder and looked up for duplicates. Event times may be given in
 * seconds or milliseconds and are normalised by getCorrectDate before every provider call.
 */
package com.pelnotro.label.utils.calendar;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.CalendarContract;

import androidx.annotation.Nullable;

import com.pelnotro.label.logic.manager.exception.AppExceptionManager;
import com.blankj.utilcode.util.LogUtils;

import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AppCalendar {

    public interface CalendarAddCallback {
        void onDone();
    }

    public interface CalendarStatusCallback {
        void onDone(boolean isAdded);
    }

    /**
     * Plain data holder. Its id is derived in the constructor, and the setters do not re-derive
     * it.
     */
    public static class CalendarEvent {
        private int id;
        private long start, end;
        private String title, description, address;

        public CalendarEvent(String id, long start, long end, String title, String description, String address) {
            this.id = getNumericId(id);
            this.start = start;
            this.end = end;
            this.title = title;
            this.description = description;
            this.address = address;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public long getStart() {
            return start;
        }

        public void setStart(long start) {
            this.start = start;
        }

        public long getEnd() {
            return end;
        }

        public void setEnd(long end) {
            this.end = end;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        /**
         * Keeps only the digits of id, in order, and caps them at 9 digits so the value always
         * fits an int. For example, "ev-12a34" becomes 1234, and "9876543210123" becomes
         * 987654321. With no digits, parseInt throws, and the fallback is the current time in
         * milliseconds truncated to int, which can be negative. The id must be non-null, since the
         * digit loop sits outside the try.
         */
        public int getNumericId(String id) {
            StringBuilder builderId = new StringBuilder();

            for (int i = 0; i < id.length(); i++) {
                char incChar = id.charAt(i);

                if (Character.isDigit(incChar)) {
                    builderId.append(incChar);
                }
            }

            try {
                String finalId = builderId.toString();

                if (finalId.length() > 9) {
                    finalId = finalId.substring(0, 9);
                }

                return Integer.parseInt(finalId);
            } catch (Exception e) {
                // A time-based fallback is not stable, so the same id string can map to different
                // ints across calls.
                return (int) System.currentTimeMillis();
            }
        }
    }

    private final Context context;

    private AppCalendar(Builder builder) {
        this.context = builder.context;
    }

    /**
     * Returns immediately. The callback runs on the main thread after the insert attempt, whether
     * or not it succeeded, since failures are only logged.
     */
    public void addEvent(final CalendarEvent event, @Nullable CalendarAddCallback callback) {
        Handler mainHandler = new Handler(Looper.getMainLooper());

        ExecutorService executorService = Executors.newSingleThreadExecutor();
        executorService.execute(() -> {
            addEvent(context, event);

            // shutdown lets the running task finish and releases the executor's thread once it
            // ends, so each call leaves no thread behind.
            executorService.shutdown();
            mainHandler.post(() -> {
                syncCalendars(context);

                if (callback != null) {
                    callback.onDone();
                }
            });
        });
    }

    /**
     * Events are inserted one after another on a single background thread. A null or empty list
     * still triggers the sync and onDone.
     */
    public void addEvents(final List<CalendarEvent> events, @Nullable CalendarAddCallback callback) {
        Handler mainHandler = new Handler(Looper.getMainLooper());

        ExecutorService executorService = Executors.newSingleThreadExecutor();
        executorService.execute(() -> {
            if (events != null && !events.isEmpty()) {
                for (CalendarEvent event : events) {
                    addEvent(context, event);
                }
            }

            executorService.shutdown();
            mainHandler.post(() -> {
                syncCalendars(context);

                if (callback != null) {
                    callback.onDone();
                }
            });
        });
    }

    /**
     * Also requests a calendar sync before reporting, even though nothing is written.
     */
    public void isAlreadyAdded(final CalendarEvent event, @Nullable CalendarStatusCallback callback) {
        Handler mainHandler = new Handler(Looper.getMainLooper());

        ExecutorService executorService = Executors.newSingleThreadExecutor();
        executorService.execute(() -> {
            boolean isAlreadyAdded = isAlreadyAdded(context, event);

            executorService.shutdown();
            mainHandler.post(() -> {
                syncCalendars(context);

                if (callback != null) {
                    callback.onDone(isAlreadyAdded);
                }
            });
        });
    }

    /**
     * Reports true only if every event is found, stopping at the first missing one. For example,
     * found, missing, found gives false after the second. A null or empty list reports false.
     */
    public void isAlreadyAdded(final List<CalendarEvent> events, @Nullable CalendarStatusCallback callback) {
        Handler mainHandler = new Handler(Looper.getMainLooper());

        ExecutorService executorService = Executors.newSingleThreadExecutor();
        executorService.execute(() -> {
            boolean isAdded = false;

            if (events != null) {
                for (CalendarEvent event : events) {
                    if (isAlreadyAdded(context, event)) {
                        isAdded = true;
                    } else {
                        isAdded = false;
                        break;
                    }
                }
            }

            final boolean finalIsAdded = isAdded;
            executorService.shutdown();
            mainHandler.post(() -> {
                syncCalendars(context);

                if (callback != null) {
                    callback.onDone(finalIsAdded);
                }
            });
        });
    }

    /**
     * Inserts only when context and event are non-null, no matching event exists, and the
     * normalised start is still in the future.
     */
    private void addEvent(Context context, final CalendarEvent event) {
        if (context != null && event != null && !isAlreadyAdded(context, event) && getCorrectDate(event.getStart()) > System.currentTimeMillis()) {
            try {
                int calId = getCalendarId(context);
                ContentResolver cr = context.getContentResolver();
                ContentValues values = new ContentValues();

                // Setting _ID explicitly to the derived id lets the reminder below reference the
                // event without reading back the inserted row's URI.
                values.put(CalendarContract.Events._ID, event.getId());
                values.put(CalendarContract.Events.DTSTART, getCorrectDate(event.getStart()));
                values.put(CalendarContract.Events.DTEND, getCorrectDate(event.getEnd()));
                values.put(CalendarContract.Events.TITLE, event.getTitle());
                values.put(CalendarContract.Events.DESCRIPTION, event.getDescription());
                values.put(CalendarContract.Events.CALENDAR_ID, calId);
                values.put(CalendarContract.Events.EVENT_LOCATION, event.getAddress());
                values.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
                values.put(CalendarContract.Events.STATUS, CalendarContract.Events.STATUS_CONFIRMED);
                values.put(CalendarContract.Events.HAS_ALARM, true);

                cr.insert(CalendarContract.Events.CONTENT_URI, values);

                values = new ContentValues();

                values.put(CalendarContract.Reminders.EVENT_ID, event.getId());
                values.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);
                // Adds a pop-up alert 30 minutes before the event, matching HAS_ALARM set on the
                // event.
                values.put(CalendarContract.Reminders.MINUTES, 30);

                cr.insert(CalendarContract.Reminders.CONTENT_URI, values);

                LogUtils.i("Calendar event: " + event.getId() + " was added into calendar " + calId + ".");
            } catch (Exception e) {
                // Provider failures, such as a missing calendar permission, are logged and
                // swallowed, so callers still get onDone.
                AppExceptionManager.getInstance().logException(e);
            }
        } else if (event != null) {
            // Reached for a non-null event skipped for any of the reasons above, whether a null
            // context, an existing match or a start time not in the future.
            LogUtils.i("Calendar event: " + event.getId() + " isAlreadyAdded.");
        }
    }

    /**
     * Duplicate test in two steps. The first looks for a row whose _ID equals the derived id. The
     * second looks for any instance between the event's start and end that matches the title,
     * passed in double quotes as the Instances search text. A null event is treated as not added.
     */
    private boolean isAlreadyAdded(Context context, final CalendarEvent event) {
        if (event == null) {
            return false;
        }

        final long startTime = getCorrectDate(event.getStart());
        final long endTime = getCorrectDate(event.getEnd());
        final String title = event.getTitle();

        Cursor idCursor = context.getContentResolver().query(CalendarContract.Events.CONTENT_URI,
                new String[]{ CalendarContract.Events._ID}, " _id = ? ",
                new String[] { String.valueOf(event.getId())}, null);

        if (idCursor.moveToFirst()) {
            idCursor.close();

            return true;
        } else {
            idCursor.close();
            String[] projection = new String[] {
                    CalendarContract.Instances._ID,
                    CalendarContract.Instances.DTSTART,
                    CalendarContract.Instances.DTEND,
                    CalendarContract.Instances.TITLE
            };

            Cursor cursor = CalendarContract.Instances.query(context.getContentResolver(),
                    projection, startTime, endTime, "\"" + title + "\"");

            if (cursor.getCount() > 0) {
                cursor.close();
                return true;
            }

            cursor.close();
        }

        return false;
    }

    /**
     * For each device account, asks for a manual, expedited sync of the calendar provider so
     * inserts reach the account's server soon. A null context does nothing.
     */
    public void syncCalendars(@Nullable Context context) {
        if (context != null) {
            Account[] accounts = AccountManager.get(context).getAccounts();

            if (accounts != null) {
                for (Account account : accounts) {
                    Bundle extras = new Bundle();

                    extras.putBoolean(ContentResolver.SYNC_EXTRAS_MANUAL, true);  // Manual sync
                    extras.putBoolean(ContentResolver.SYNC_EXTRAS_EXPEDITED, true);  // As soon as possible
                    ContentResolver.requestSync(account, CalendarContract.AUTHORITY, extras);

                    ContentResolver.requestSync(account, CalendarContract.Calendars.CONTENT_URI.getAuthority(), extras);
                    ContentResolver.requestSync(account, CalendarContract.Reminders.CONTENT_URI.getAuthority(), extras);
                }
            }
        }
    }

    // Times with fewer than 13 digits are treated as seconds and converted to milliseconds
    private static long getCorrectDate(long time) {
        // For example, 1234567890 has 10 digits and becomes 1234567890000, while a 13-digit value
        // is returned as is. A minus sign counts toward the length.
        String date = String.valueOf(time);
        if (date.length() < 13) {
            return (time * 1000L);
        }

        return time;
    }

    /**
     * Returns the first calendar whose IS_PRIMARY column is "1". If none is marked primary, it
     * returns the last calendar row read. With no calendars at all, it returns 1. The long id is
     * cast to int.
     */
    private int getCalendarId(Context context) {
        Cursor calCursor = context.getContentResolver().query(CalendarContract.Calendars.CONTENT_URI,
                new String[]{ CalendarContract.Calendars._ID, CalendarContract.Calendars.ACCOUNT_NAME, CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, CalendarContract.Calendars.OWNER_ACCOUNT, CalendarContract.Calendars.IS_PRIMARY}, null, null, null);
        if (calCursor.moveToFirst()) {
            long calId;

            do {
                calId = calCursor.getLong(0);
                String primary = calCursor.getString(4);
                if (("1".equals(primary))) {
                    calCursor.close();
                    return (int)calId;
                }
            } while (calCursor.moveToNext());
            calCursor.close();
            return (int)calId;
        } else {
            calCursor.close();
            return 1;
        }
    }

    /**
     * The only way to create an AppCalendar, since its constructor is private. The context is
     * stored as given and used for every provider call.
     */
    public static class Builder {
        private final Context context;

        public Builder(Context context) {
            this.context = context;
        }

        public AppCalendar build() {
            return new AppCalendar(this);
        }
    }
}
