/*
 * When observed content changes, clears every pending message and callback on the search
 * fragment's handler, then queues code 3, which SearchResultHandler turns into a list refresh.
 */
package com.lannorix.car.fragment;

import android.database.ContentObserver;
import android.os.Handler;

final class SearchResultContentObserver extends ContentObserver {
    final SearchResultFragment fragment;

    SearchResultContentObserver(SearchResultFragment fragment, Handler handler) {
        super(handler);
        this.fragment = fragment;
    }

    @Override
    public final void onChange(boolean selfChange) {
        super.onChange(selfChange);

        // Clearing the queue also discards any result or toast messages that were still waiting,
        // and only the refresh remains.
        fragment.handler.removeCallbacksAndMessages(null);
        fragment.handler.obtainMessage(3).sendToTarget();
    }
}
