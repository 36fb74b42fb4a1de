/*
 * Takes an API response from a message and stores the album's tracks in the fragment.
 */
package com.lannorix.car.fragment;

import android.os.Handler;
import android.os.Message;

import com.lannorix.car.util.DebugLog;
import com.lannorix.lib.api2.ApiResponse;
import com.lannorix.lib.api2.model.Album;
import com.lannorix.lib.api2.model.Track;

import java.util.List;

final class NetDetailResultHandler implements Handler.Callback {
    final AlbumNetDetailFragment fragment;

    NetDetailResultHandler(AlbumNetDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean handleMessage(Message msg) {
        DebugLog.logDebug("AlbumNetDetailFragment");
        ApiResponse response = (ApiResponse) msg.obj;
        // A null response, a non-zero code or a null track list leaves the fragment untouched.
        // When the code is 0, response.data must be an Album.
        if (response != null && response.code == 0) {
            List<Track> tracks = ((Album) response.data).getTrackList();
            if (tracks != null) {
                AlbumNetDetailFragment.storeTracks(fragment, tracks);
            }
        }
        // Returning true marks every message as handled, whatever its outcome.
        return true;
    }
}
