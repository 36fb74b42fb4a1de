/*
 * Turns content changes into one pending refresh. It clears every queued message and callback on
 * the fragment's message handler, then sends message code 1, the code NetDetailMessageHandler
 * answers with a track status task.
 */
package com.lannorix.car.fragment;

import android.database.ContentObserver;
import android.os.Handler;

final class NetDetailContentObserver extends ContentObserver {
    final AlbumNetDetailFragment fragment;

    NetDetailContentObserver(AlbumNetDetailFragment fragment, Handler handler) {
        super(handler);
        this.fragment = fragment;
    }

    @Override
    public final void onChange(boolean selfChange) {
        super.onChange(selfChange);
        Handler handler = fragment.messageHandler;
        handler.removeMessages(1);
        // Clearing with null drops all pending work, so a burst of changes leaves one queued
        // message rather than one per change.
        handler.removeCallbacksAndMessages(null);
        fragment.messageHandler.obtainMessage(1).sendToTarget();
    }
}
