package com.lannorix.lib.api2.util;

/** Play-time text. */
public class TimeFormatUtil {

    /** Seconds as "mm:ss" (see TimeFormatter.format). */
    public static String formatTime(int seconds) {
        return TimeFormatter.format(seconds);
    }
}
