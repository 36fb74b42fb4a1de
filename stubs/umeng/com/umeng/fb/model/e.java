/*
 * Stand-in for the Umeng feedback sync listener (obfuscated com.umeng.fb.model.e). Own code
 * written from the app's callers; not the SDK's source.
 */
package com.umeng.fb.model;

public interface e {
    /** Called when the conversation has been synced. */
    void a();
}
