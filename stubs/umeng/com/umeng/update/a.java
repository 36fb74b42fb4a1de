/*
 * Stand-in for the Umeng self-update dialog button listener (obfuscated com.umeng.update.a).
 * Own code written from the app's callers; not the SDK's source.
 */
package com.umeng.update;

public interface a {
    /** Called with the button the user chose in the update dialog. */
    void a(int status);
}
