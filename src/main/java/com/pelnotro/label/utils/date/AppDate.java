package com.pelnotro.label.utils.date;

import androidx.annotation.NonNull;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Formats the backend's timestamps. DATE is for calendar days (birthdays, seasons), which are
 * kept as UTC midnight and so are shown in UTC; TIME is for moments, shown in the device's time
 * zone.
 */
public enum AppDate {
    DATE("UTC"),
    TIME(null);

    private final String timeZone;

    AppDate(final String timeZone) {
        this.timeZone = timeZone;
    }

    /**
     * The timestamp (seconds or milliseconds) in the pattern, e.g. "dd MMM yyyy".
     */
    @NonNull
    public String fromMilliseconds(final long timestamp, @NonNull final String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.getDefault());
        format.setTimeZone(timeZone != null ? TimeZone.getTimeZone(timeZone) : TimeZone.getDefault());
        return format.format(new Date(getCorrectDate(timestamp)));
    }

    /**
     * The timestamp in milliseconds: the backend sends some in seconds, so values below 10^11
     * (in seconds that is beyond year 5000, in milliseconds early 1973) are taken as seconds.
     */
    public static long getCorrectDate(final long timestamp) {
        return Math.abs(timestamp) < 100_000_000_000L ? timestamp * 1000L : timestamp;
    }
}
