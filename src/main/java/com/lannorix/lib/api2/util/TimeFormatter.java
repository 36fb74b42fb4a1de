package com.lannorix.lib.api2.util;

/** Play-time text and small text checks. */
public class TimeFormatter {

    /** Seconds as "mm:ss", or "h:mm:ss" from one hour on; below 0 counts as 0. */
    public static String format(int seconds) {
        if (seconds < 0) {
            seconds = 0;
        }
        int hours = seconds / 3600;
        int minutes = seconds % 3600 / 60;
        int secs = seconds % 60;
        if (hours > 0) {
            return String.format("%d:%02d:%02d", hours, minutes, secs);
        }
        return String.format("%02d:%02d", minutes, secs);
    }

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /** The int in {@code str}; -1 when it holds none. */
    public static int parseInt(String str) {
        if (str == null) {
            return -1;
        }
        try {
            return Integer.parseInt(str.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
