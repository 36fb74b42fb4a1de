/*
 * Stand-in for the pull-to-refresh library's single refresh listener (obfuscated name "l").
 * Own code written from the app's callers; not the library's source.
 */
package com.handmark.pulltorefresh.library;

import android.view.View;

/** Called when the user pulls the list (from whichever end its mode allows). */
public interface l<V extends View> {
    void a();
}
