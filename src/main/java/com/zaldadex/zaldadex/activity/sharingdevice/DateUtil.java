/*
 * Each call builds a new SimpleDateFormat, so no formatter state is shared between callers.
 */
package com.zaldadex.zaldadex.activity.sharingdevice;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Times of the sharing screens. The cloud gives UTC times as "yyyy-MM-dd'T'HH:mm:ss'Z'"; the
 * screens show and compare local "yyyy-MM-dd HH:mm:ss".
 */
public class DateUtil {
    private static final String LOCAL = "yyyy-MM-dd HH:mm:ss";

    /** A cloud UTC time as local "yyyy-MM-dd HH:mm:ss"; any other text is returned unchanged. */
    public static String formatTime(String utcTime) {
        SimpleDateFormat utc = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        // Only the parser needs a zone; the output formatter uses the device's zone, so
        // "…T12:00:00Z" read on a device at UTC+2 prints as 14:00:00.
        utc.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            return new SimpleDateFormat(LOCAL, Locale.US).format(utc.parse(utcTime));
        } catch (ParseException | NullPointerException e) {
            return utcTime;
        }
    }

    /** Seconds from the second local time to the first (positive when the first is later). */
    public static long timeDifference(String first, String second) {
        SimpleDateFormat format = new SimpleDateFormat(LOCAL, Locale.US);
        try {
            // Example: first 10:00:30 and second 10:00:00 on the same day give 30; unparseable or
            // null input gives 0, the same as equal times.
            return (format.parse(first).getTime() - format.parse(second).getTime()) / 1000;
        } catch (ParseException | NullPointerException e) {
            return 0;
        }
    }

    /**
     * The result is in the device's zone, so with the local pattern it compares directly with
     * formatTime's output.
     */
    public static String getCurrentTime(String pattern) {
        return new SimpleDateFormat(pattern, Locale.US).format(new Date());
    }
}
