/*
 * Receives the reply to an album-update query. On success it passes the reply to a new
 * AlbumUpdateThread, along with the service and update time this callback was built with; a
 * failure does nothing.
 */
package com.lannorix.car.service;

import com.lannorix.car.AppConfig;
import com.lannorix.car.util.DebugLog;
import com.lannorix.lib.api2.ApiCallback;
import com.lannorix.lib.api2.ApiResponse;

/**
 * 请求回调
 */

final class AlbumUpdateCallback extends ApiCallback {
    final long              updateTime;
    final AlbumAutoUpdateAlarmService service;

    AlbumUpdateCallback(AlbumAutoUpdateAlarmService service, long updateTime) {
        this.service = service;
        this.updateTime = updateTime;
    }

    @Override
    public final void onSuccess(ApiResponse response) {
        // The timestamp is saved in epoch seconds, so 1700000000123 ms becomes 1700000000, before
        // the response is handed to the thread.
        AppConfig.getInstance().putLong2("request_downloadUpateAlbums_last_data", Long.valueOf(System.currentTimeMillis() / 1000L));

        String.valueOf(response);
        DebugLog.logDebug("AlbumAutoUpdateAlarmService");

        new AlbumUpdateThread(this, response).start();
    }

    @Override
    public final void onFailure(ApiResponse response) {
    }
}
