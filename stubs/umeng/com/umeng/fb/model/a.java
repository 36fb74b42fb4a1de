/*
 * Stand-in for the Umeng feedback conversation (obfuscated com.umeng.fb.model.a). Own code written
 * from the app's callers; not the SDK's source. Replies are kept in memory; a sync has nowhere to
 * go, so it marks them synced and reports done at once.
 */
package com.umeng.fb.model;

import java.util.ArrayList;
import java.util.List;

public class a {

    private final List<String> replies = new ArrayList<String>();

    /** Adds a reply written by the user. */
    public void a(String reply) {
        synchronized (replies) {
            replies.add(reply);
        }
    }

    /** Syncs the conversation and tells the listener when done. */
    public void a(e listener) {
        if (listener != null) {
            listener.a();
        }
    }
}
