/*
 * Handles the stream fetched for a RestoreJob by parsing it as album XML and saving the album with
 * its tracks. The listener hears onError for a null stream or any exception, and onSuccess
 * otherwise, even when parsing returns no album.
 */
package com.lannorix.car.job;

import com.lannorix.car.BaseApplication;
import com.lannorix.car.hardware.AlbumXml;
import com.lannorix.car.service.StreamCallback;
import com.lannorix.car.util.DebugLog;
import com.lannorix.lib.api2.model.Album;

import java.io.IOException;
import java.io.InputStream;

final class RestoreFetchCallback implements StreamCallback {
    final RestoreJob job;

    RestoreFetchCallback(RestoreJob restoreJob) {
        this.job = restoreJob;
    }

    @Override
    public final void onStream(InputStream inputStream) {
        if (inputStream == null) {
            if (this.job.listener != null) {
                this.job.listener.onError();
            }
            return;
        }
        try {
            Album parseAlbum = AlbumXml.parseAlbum(inputStream);
            new StringBuilder("fetchFile : album ").append(parseAlbum);
            DebugLog.logDebug("HardWare");
            new StringBuilder("fetchFile : album ").append(parseAlbum);
            DebugLog.logDebug("RestoreJob");
            if (parseAlbum != null) {
                // Stamping the job's dataOrder before the save keeps the restored album at the
                // position RestoreJob was created with.
                parseAlbum.setDataOrder(this.job.dataOrder);
                BaseApplication.instance.dataProvider.saveAlbumWithTracks(parseAlbum);
            }
        } catch (Exception e) {
            DebugLog.logError("HardWare", e.getMessage(), e);
            if (this.job.listener != null) {
                this.job.listener.onError();
            }
            // Returning inside the try still runs the finally block that closes the stream, but
            // skips onSuccess, so the listener hears one outcome.
            return;
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e2) {
                    DebugLog.logError("HardWare", e2.getMessage(), e2);
                }
            }
        }
        if (this.job.listener != null) {
            this.job.listener.onSuccess();
        }
    }
}
