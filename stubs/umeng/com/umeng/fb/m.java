/*
 * Stand-in for the Umeng feedback agent (obfuscated com.umeng.fb.m). Own code written from the
 * app's callers; not the SDK's source. It holds one conversation kept in memory.
 */
package com.umeng.fb;

import android.content.Context;

import com.umeng.fb.model.a;

public class m {

    private static a conversation;

    public m(Context context) {
    }

    /** The default conversation. */
    public a a() {
        synchronized (m.class) {
            if (conversation == null) {
                conversation = new a();
            }
            return conversation;
        }
    }
}
