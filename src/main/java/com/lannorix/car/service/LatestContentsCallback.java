/*
 * On a successful latest-tracks request for one album, hands the response to a new
 * AddTracksThread. It passes itself, so the thread can reach the service, the album id and the
 * album.
 */
package com.lannorix.car.service;

import com.lannorix.lib.api2.ApiCallback;
import com.lannorix.lib.api2.ApiResponse;
import com.lannorix.lib.api2.model.Album;

/**
 * 专辑最新节目请求回调: the new tracks go to AddTracksThread; a failure changes nothing.
 */
final class LatestContentsCallback extends ApiCallback {
    final AlbumAutoUpdateAlarmService service;
    final int albumId;
    final Album album;

    LatestContentsCallback(AlbumAutoUpdateAlarmService service, int albumId, Album album) {
        this.service = service;
        this.albumId = albumId;
        this.album = album;
    }

    @Override
    public final void onSuccess(ApiResponse response) {
        // Each success starts its own thread, so this callback returns without doing the work.
        new AddTracksThread(this, response).start();
    }
}
