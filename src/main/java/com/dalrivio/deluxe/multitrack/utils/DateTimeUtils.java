package com.dalrivio.deluxe.multitrack.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The editor's time texts: the kit's duration formats (com.dalrivio.publik.utils) plus the
 * calendar dates shown for drafts, backups and templates.
 */
public class DateTimeUtils extends com.dalrivio.publik.utils.DateTimeUtils {

    private static final String DATE_TIME_PATTERN = "yyyy-MM-dd HH:mm:ss";

    /**
     * The day and minute of a timestamp, for example "2024-03-05 14:07".
     */
    public static String getDate(long timeMs) {
        // A new formatter is made per call because SimpleDateFormat is not thread-safe.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date(timeMs));
    }

    /**
     * A timestamp as the full date and time, for example "2024-03-05 14:07:31".
     */
    public static String stringForTime2(long timeMs) {
        return new SimpleDateFormat(DATE_TIME_PATTERN, Locale.getDefault()).format(new Date(timeMs));
    }

    /**
     * Parses a date written by {@link #stringForTime2}; 0 when it can't be read.
     */
    public static long pare(String time) {
        if (time == null) {
            return 0;
        }
        try {
            // The pattern must match stringForTime2. Text after the seconds is ignored.
            Date date = new SimpleDateFormat(DATE_TIME_PATTERN, Locale.getDefault()).parse(time);
            // 0 stands for both "unreadable" and the epoch itself.
            return date == null ? 0 : date.getTime();
        } catch (ParseException e) {
            return 0;
        }
    }
}
