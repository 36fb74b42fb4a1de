/*
 * Uploads a file that belongs to an album and, once the upload has succeeded, marks that album
 * with status 100 in the data provider. It reuses the whole UploadJob path and only extends the
 * step that UploadJob.handleMessage runs after the listener has been told of success.
 */
package com.lannorix.car.job;

import android.content.Context;

import com.lannorix.car.BaseApplication;
import com.lannorix.car.service.HardWareBinder;
import com.lannorix.lib.api2.model.Album;

/**
 * 专辑上传 Job
 */
public final class AlbumJob extends UploadJob {
    // ===========================================================
    // Fields
    // ===========================================================
    private Album album;

    // ===========================================================
    // Constructors
    // ===========================================================
    public AlbumJob(Context context, HardWareBinder hardwareClient, String localPath, String remotePath, Album album) {
        super(context, hardwareClient, localPath, remotePath);
        // May be null, and then the job behaves like a plain UploadJob.
        this.album = album;
    }

    // ===========================================================
    // Methods
    // ===========================================================

    /**
     * 删除本地文件，然后更新专辑
     */
    @Override
    protected final void deleteLocalFile() {
        // Runs the parent's optional file deletion first. The album update below happens even when
        // deleteAfterUpload is false and no file was removed.
        super.deleteLocalFile();
        if (album != null) {
            BaseApplication.instance.dataProvider.updateAlbumStatus(album, 100);
        }
    }
}
