/*
 * Stand-in for the Umeng analytics agent (com.umeng.analytics.MobclickAgent). Own code written
 * from the app's callers; not the SDK's source. Nothing is sent anywhere: page starts/ends,
 * resumes/pauses and events are recorded in memory only.
 */
package com.umeng.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class MobclickAgent {

    private static final List<String> records = new ArrayList<String>();

    static void record(String kind, String value) {
        synchronized (records) {
            records.add(kind + ":" + value);
        }
    }

    public static void onPageStart(String page) {
        record("pageStart", page);
    }

    public static void onPageEnd(String page) {
        record("pageEnd", page);
    }

    public static void onResume(Context context) {
        record("resume", context.getClass().getName());
    }

    public static void onPause(Context context) {
        record("pause", context.getClass().getName());
    }

    public static void onEvent(Context context, String eventId) {
        record("event", eventId);
    }
}
