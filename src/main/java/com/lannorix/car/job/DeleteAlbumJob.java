/*
 * Delete job for an album on the device; after the device delete, it refreshes the local album
 * record through the data provider.
 */
package com.lannorix.car.job;

import android.content.Context;

import com.lannorix.car.BaseApplication;
import com.lannorix.car.constant.Constants.TrackType;
import com.lannorix.car.service.HardWareBinder;
import com.lannorix.car.util.DebugLog;
import com.lannorix.lib.api2.model.Album;
import com.lannorix.lib.api2.model.Track;

public final class DeleteAlbumJob extends DeleteJob {

    private Album album;

    public DeleteAlbumJob(Context context, HardWareBinder service, String path, Album album) {
        super(context, service, path);
        this.album = album;
        DebugLog.logDebug("DeleteAlbumJob path ");
    }

    @Override
    protected final void onDelete() {
        super.onDelete();
        DebugLog.logDebug("DeleteAlbumJob");

        // Audio albums are replaced in the local store. For other types, only the album with this
        // exact id is replaced and has each of its tracks deleted locally; any other album is left
        // unchanged.
        if (album.getType() == TrackType.AUDIO.getIntValue()) {
            BaseApplication.instance.dataProvider.insertAlbumOrReplace(album, true);
        } else {
            if (album.getId() == -19890731) {
                BaseApplication.instance.dataProvider.insertAlbumOrReplace(album, true);
                for (Track track : album.getTrackList()) {
                    BaseApplication.instance.dataProvider.deleteTrack(track);
                }
            }
        }
    }

    @Override
    protected final void onDeleteFail() {
        super.onDeleteFail();
        DebugLog.logDebug("DeleteAlbumJob");
    }
}
