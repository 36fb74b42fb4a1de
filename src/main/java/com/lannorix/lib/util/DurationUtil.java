package com.lannorix.lib.util;

import java.text.DecimalFormat;

/**
 * Small text helpers: empty checks, number and boolean parsing, sizes, durations and version
 * numbers. Versions are dot-separated numbers compared part by part, a missing part counting as 0:
 * "1.5.19" < "1.5.20", "2.1" > "2.0.0", "2.0" == "2.0.0".
 */
public class DurationUtil {

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    public static boolean isBlank(String str) {
        return str == null || str.trim().length() == 0;
    }

    /** "true" (any case) and "1" are true; everything else, null included, is false. */
    public static boolean toBoolean(String str) {
        if (str == null) {
            return false;
        }
        String s = str.trim();
        return "true".equalsIgnoreCase(s) || "1".equals(s);
    }

    public static boolean isTrue(String str) {
        return toBoolean(str);
    }

    /** The int in {@code str}, 0 when it holds none. */
    public static int toInt(String str) {
        return (int) toLong(str);
    }

    /** The int value of a number or of its text, 0 for null and for text that is no number. */
    public static int toInt(Object value) {
        if (value == null) {
            return 0;
        }
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        return toInt(value.toString());
    }

    /** The long in {@code str}, 0 when it holds none. */
    public static long toLong(String str) {
        if (isBlank(str)) {
            return 0L;
        }
        try {
            return Long.parseLong(str.trim());
        } catch (NumberFormatException e) {
            try {
                return (long) Double.parseDouble(str.trim());
            } catch (NumberFormatException e2) {
                return 0L;
            }
        }
    }

    public static long parseLong(String str) {
        return toLong(str);
    }

    /** A byte count as text: "512B", "1.50KB", "3.20MB", "1.10G". */
    public static String formatSize(long size) {
        DecimalFormat format = new DecimalFormat("0.00");
        if (size < 1024L) {
            return size + "B";
        }
        if (size < 1048576L) {
            return format.format(size / 1024.0) + "KB";
        }
        if (size < 1073741824L) {
            return format.format(size / 1048576.0) + "MB";
        }
        return format.format(size / 1073741824.0) + "G";
    }

    public static String formatFileSize(int size) {
        return formatSize(size);
    }

    /** A duration written "h:mm:ss", "mm:ss" or as plain seconds, in seconds; 0 when unreadable. */
    public static int toSeconds(String duration) {
        if (isBlank(duration)) {
            return 0;
        }
        String[] parts = duration.trim().split(":");
        int seconds = 0;
        for (String part : parts) {
            seconds = seconds * 60 + toInt(part);
        }
        return seconds;
    }

    /**
     * The version number in {@code version}: what comes before the first digit ("V", "ver ") and
     * after the numbers and dots is dropped. Null or no digit gives "0".
     */
    public static String normalizeVersion(String version) {
        if (version == null) {
            return "0";
        }
        int start = 0;
        while (start < version.length() && !Character.isDigit(version.charAt(start))) {
            start++;
        }
        int end = start;
        while (end < version.length()
                && (Character.isDigit(version.charAt(end)) || version.charAt(end) == '.')) {
            end++;
        }
        while (end > start && version.charAt(end - 1) == '.') {
            end--;
        }
        return end > start ? version.substring(start, end) : "0";
    }

    public static String parseVersion(String version) {
        return normalizeVersion(version);
    }

    /** Negative, 0 or positive as version a is below, equal to or above version b. */
    public static int compareVersions(String a, String b) {
        String[] pa = normalizeVersion(a).split("\\.");
        String[] pb = normalizeVersion(b).split("\\.");
        int n = Math.max(pa.length, pb.length);
        for (int i = 0; i < n; i++) {
            long va = i < pa.length ? toLong(pa[i]) : 0L;
            long vb = i < pb.length ? toLong(pb[i]) : 0L;
            if (va != vb) {
                return va < vb ? -1 : 1;
            }
        }
        return 0;
    }

    public static int compareVersion(String a, String b) {
        return compareVersions(a, b);
    }

    public static int compare(String a, String b) {
        return compareVersions(a, b);
    }

    /** Version codes compare as numbers. */
    public static int compare(long a, long b) {
        return a < b ? -1 : (a == b ? 0 : 1);
    }

    /**
     * The version as one number that orders like the version: the first four parts, each taken
     * below 1000, as digits of base 1000 ("1.5.20" gives 1005020000).
     */
    public static long toVersionCode(String version) {
        String[] parts = normalizeVersion(version).split("\\.");
        long code = 0L;
        for (int i = 0; i < 4; i++) {
            long part = i < parts.length ? Math.min(toLong(parts[i]), 999L) : 0L;
            code = code * 1000L + part;
        }
        return code;
    }
}
