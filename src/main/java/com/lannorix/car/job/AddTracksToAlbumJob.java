/*
 * Upload job that, after the base class runs its local-file delete step, also removes each listed
 * track from the album in the local data provider.
 */
package com.lannorix.car.job;

import android.content.Context;

import com.lannorix.car.BaseApplication;
import com.lannorix.car.service.HardWareBinder;
import com.lannorix.car.util.DebugLog;
import com.lannorix.lib.api2.model.Album;
import com.lannorix.lib.api2.model.Track;

import java.util.List;

public class AddTracksToAlbumJob extends UploadJob {

    private static final String logTag = AddTracksToAlbumJob.class.getName();

    private Album album;
    private List<Track> tracks;


    public AddTracksToAlbumJob(Context context, HardWareBinder service, String localPath, String remotePath, Album album, List<Track> tracks) {
        super(context, service, localPath, remotePath);
        this.album = album;
        this.tracks = tracks;
    }

    @Override
    protected final void deleteLocalFile() {
        super.deleteLocalFile();

        DebugLog.logDebug(logTag);
        DebugLog.logDebug(logTag);

        // A null track list skips the data-provider cleanup, and an empty list removes nothing;
        // each track is removed against the same album.
        if (tracks != null) {
            for (Track t : tracks) {
                BaseApplication.instance.dataProvider.deleteTrack(album, t);
            }
        }
    }

}
