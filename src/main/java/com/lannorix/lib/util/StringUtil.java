package com.lannorix.lib.util;

import java.util.Locale;

/** String helpers. */
public class StringUtil {

    /**
     * A name in the form used to tell whether two album names are the same: blanks around and
     * repeated blanks inside dropped, letters in lower case. Null gives "".
     */
    public static String normalize(String name) {
        if (name == null) {
            return "";
        }
        return name.trim().replaceAll("\\s+", " ").toLowerCase(Locale.ROOT);
    }
}
