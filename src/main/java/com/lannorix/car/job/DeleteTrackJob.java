/*
 * Delete job for one track file on the device; after the device delete, it removes the track from
 * its album in the local data provider.
 */
package com.lannorix.car.job;

import android.content.Context;

import com.lannorix.car.BaseApplication;
import com.lannorix.car.service.HardWareBinder;
import com.lannorix.car.util.DebugLog;
import com.lannorix.lib.api2.model.Album;
import com.lannorix.lib.api2.model.Track;

public final class DeleteTrackJob extends DeleteJob {

    private Track track;
    private Album album;

    public DeleteTrackJob(Context context, HardWareBinder service, String path, Album album, Track track) {
        super(context, service, path);
        this.track = track;
        this.album = album;
        DebugLog.logDebug("DeleteTrackJob");
    }

    @Override
    protected final void onDelete() {
        super.onDelete();
        // With no track set, only the base hook runs and the local store is left untouched.
        if (track != null) {
            DebugLog.logDebug("DeleteTrackJob");
            DebugLog.logDebug("DeleteTrackJob");
            BaseApplication.instance.dataProvider.deleteTrack(album, track);
            DebugLog.logDebug("DeleteTrackJob");
        }
    }

    @Override
    protected final void onDeleteFail() {
        // A failure adds nothing beyond the base hook.
        super.onDeleteFail();
    }
}
