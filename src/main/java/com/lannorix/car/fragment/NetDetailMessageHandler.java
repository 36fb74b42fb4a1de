/*
 * Reacts only to message code 1, by starting the fragment's track status task. Every message,
 * including other codes, is reported as handled.
 */
package com.lannorix.car.fragment;

import android.os.Handler;
import android.os.Message;

final class NetDetailMessageHandler implements Handler.Callback {
    final AlbumNetDetailFragment fragment;

    NetDetailMessageHandler(AlbumNetDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean handleMessage(Message msg) {
        if (msg.what == 1) {
            AlbumNetDetailFragment.startTrackStatusTask(fragment);
        }
        return true;
    }
}
