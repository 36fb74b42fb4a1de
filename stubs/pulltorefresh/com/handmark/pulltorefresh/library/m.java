/*
 * Stand-in for the pull-to-refresh library's two-way refresh listener (obfuscated name "m").
 * Own code written from the app's callers; not the library's source.
 */
package com.handmark.pulltorefresh.library;

import android.view.View;

/** a() is called when pulled down from the start, b() when pulled up from the end. */
public interface m<V extends View> {
    void a();

    void b();
}
