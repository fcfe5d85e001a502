package com.dalrivio.publik.utils;

import java.util.Locale;

/**
 * Time texts of the kit's screens.
 */
public class DateTimeUtils {

    /**
     * Milliseconds as [hh:]mm:ss, with tenths when withTenths is set; hours only when hasHour allows
     * and the time reaches an hour. For example 65300 gives "01:05" or "01:05.3".
     */
    public static String stringForMillisecondTime(long ms, boolean withTenths, boolean hasHour) {
        // Negative times show as 00:00 rather than as a negative count.
        if (ms < 0) {
            ms = 0;
        }
        long totalSeconds = ms / 1000;
        long seconds = totalSeconds % 60;
        long minutes = (totalSeconds / 60) % 60;
        long hours = totalSeconds / 3600;
        String text;
        if (hasHour && hours > 0) {
            text = String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, seconds);
        } else {
            // Without the hour field, hours fold into the minutes. For example, 3725000 ms with
            // hasHour false gives "62:05".
            text = String.format(Locale.US, "%02d:%02d", hours * 60 + minutes, seconds);
        }
        if (withTenths) {
            // Tenths are truncated, not rounded: 65390 ms gives ".3".
            text += "." + (ms % 1000) / 100;
        }
        return text;
    }

    public static String stringForMillisecondTime(long ms) {
        return stringForMillisecondTime(ms, false, true);
    }

    /**
     * Milliseconds as [hh:]mm:ss.
     */
    public static String stringForTime(long ms) {
        return stringForMillisecondTime(ms, false, true);
    }

    /**
     * Seconds (the engine's media times) as [hh:]mm:ss.
     */
    public static String stringForTime(float seconds) {
        // The seconds are truncated to whole milliseconds, so 1.5f gives 1500 ms.
        return stringForTime((long) (seconds * 1000));
    }

    /**
     * Milliseconds as ss.s (seconds with tenths), for short clips.
     */
    public static String stringForTimeSM(long ms) {
        return String.format(Locale.US, "%.1f", ms / 1000f);
    }

    /**
     * Milliseconds as mm:ss, or hh:mm:ss from an hour on.
     */
    public static String getFormatDurationString(long ms) {
        return stringForMillisecondTime(ms, false, true);
    }

    /**
     * Milliseconds as [hh:]mm:ss, with tenths when withTenths is set.
     */
    public static String getFormatDurationString(long ms, boolean withTenths) {
        return stringForMillisecondTime(ms, withTenths, true);
    }
}
