package com.lannorix.lib.util;

/** Value conversions. */
public class ConvertUtils {

    /** The int value of a number or of its text, 0 for null and for text that is no number. */
    public static int toInt(Object value) {
        return DurationUtil.toInt(value);
    }
}
