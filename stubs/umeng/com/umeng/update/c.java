/*
 * Stand-in for the Umeng self-update agent (obfuscated com.umeng.update.c). Own code written from
 * the app's callers; not the SDK's source. The stand-in has no update server: a check finds no
 * update, so no dialog is shown and the dialog listener is never called.
 */
package com.umeng.update;

import android.content.Context;

public class c {

    private static a dialogListener;

    /** Checks for an update; the stand-in always finds none. */
    public static void a(Context context) {
    }

    /** Sets the listener of the update dialog's buttons. */
    public static void a(a listener) {
        dialogListener = listener;
    }
}
