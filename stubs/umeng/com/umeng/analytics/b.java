/*
 * Stand-in for the Umeng analytics agent under its obfuscated name (com.umeng.analytics.b).
 * Own code written from the app's callers; not the SDK's source. Records in memory only, through
 * MobclickAgent.
 */
package com.umeng.analytics;

import android.content.Context;

public class b {

    /** onPageStart */
    public static void a(String page) {
        MobclickAgent.onPageStart(page);
    }

    /** onPageEnd */
    public static void b(String page) {
        MobclickAgent.onPageEnd(page);
    }

    /** onPause */
    public static void a(Context context) {
        MobclickAgent.onPause(context);
    }

    /** onResume */
    public static void b(Context context) {
        MobclickAgent.onResume(context);
    }

    /** onEvent */
    public static void b(Context context, String eventId) {
        MobclickAgent.onEvent(context, eventId);
    }
}
