/*
 * Upload job for one track that turns off deleteAfterUpload. When the base class runs its delete
 * step, it marks the track done and records it locally. completedCount and totalCount feed the
 * sync status text that startUpload builds.
 */
package com.lannorix.car.job;

import android.content.Context;

import com.lannorix.car.BaseApplication;
import com.lannorix.car.service.HardWareBinder;
import com.lannorix.car.util.DebugLog;
import com.lannorix.car.util.FileUtils;
import com.lannorix.lib.api2.model.Album;
import com.lannorix.lib.api2.model.Track;

public final class UploadTrackJob extends UploadJob {
    Track track;
    Album album;
    int completedCount;
    int totalCount;

    public UploadTrackJob(Context context, HardWareBinder service, String localPath, String remotePath) {
        super(context, service, localPath, remotePath);
        this.completedCount = 0;
        this.totalCount = 0;
        this.deleteAfterUpload = false;
    }

    final void startUpload() {
        // With 2 of 5 tracks done, the counts appear as 2/5 after the prefix.
        status = "正在同步:  " + completedCount + "/" + totalCount;
    }

    @Override
    protected final void deleteLocalFile() {
        super.deleteLocalFile();
        // Without a track nothing is recorded. With a track but no album, only the track's status
        // is stored and its files removed, and the album is not inserted.
        if (track != null) {
            track.setStatus(100);
            BaseApplication.instance.dataProvider.store.updateTrack(track);
            FileUtils.deleteTrackFiles(track);

            if (album != null) {
                DebugLog.logDebug("UploadTrackJob");
                DebugLog.logDebug("UploadTrackJob");
                BaseApplication.instance.dataProvider.insertAlbum(album);
                BaseApplication.instance.dataProvider.insertTrack(album, track, 100);
                DebugLog.logDebug("UploadTrackJob");
                BaseApplication.instance.dataProvider.getTracks(album);
                DebugLog.logDebug("UploadTrackJob");
            }
        }
    }
}
