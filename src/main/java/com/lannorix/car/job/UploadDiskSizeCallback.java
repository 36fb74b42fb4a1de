/*
 * Answers the free-space query from UploadJob.startUpload. It caches the free bytes in
 * BaseJob.NO_TIME and reports space limited below 100 MiB (104 857 600 bytes). Otherwise, and also
 * on a failed reply or onFinish, it goes on with the upload.
 */
package com.lannorix.car.job;

import com.lannorix.car.hardware.WifiMessage;
import com.lannorix.car.service.ResultCallback;

final class UploadDiskSizeCallback implements ResultCallback {

    final UploadJob uploadJob;

    UploadDiskSizeCallback(UploadJob uploadJob) {
        this.uploadJob = uploadJob;
    }

    @Override
    public final void onFinish() {
        uploadJob.uploadFile();
    }

    @Override
    public final void onResult(WifiMessage msg) {
        if (msg.isSuccess()) {
            // Cached until SyncManager.start resets it to -1, so later jobs in the run skip the
            // query.
            BaseJob.NO_TIME = msg.free;
            if (BaseJob.NO_TIME < 100 * 1024 * 1024) {
                // 空间不足
                uploadJob.handler.obtainMessage(5).sendToTarget();
            } else {
                uploadJob.uploadFile();
            }
        } else {
            uploadJob.uploadFile();
        }
    }
}
