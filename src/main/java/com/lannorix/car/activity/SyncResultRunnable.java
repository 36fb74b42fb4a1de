/*
 * Returns a sync outcome to the caller. It puts success, total and msg extras in an intent, sets
 * that intent as the activity result with code 200, and finishes SyncActivity. SyncMessageHandler
 * posts it one second after the view shows its finished state.
 */
package com.lannorix.car.activity;

import android.content.Intent;

final class SyncResultRunnable implements Runnable {
    final SyncMessageHandler owner;

    final int success;
    final int total;
    final String message;

    SyncResultRunnable(SyncMessageHandler owner1, int i, int i1, String s) {
        owner = owner1;
        success = i;
        total = i1;
        this.message = s;
    }

    @Override
    public final void run() {
        Intent intent;
        intent = new Intent();
        intent.putExtra("success", success);
        intent.putExtra("total", total);
        intent.putExtra("msg", message);
        owner.activity.setResult(200, intent);
        owner.activity.finish();
    }
}
