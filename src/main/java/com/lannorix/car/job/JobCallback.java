/*
 * Passes an UploadJob's transfer callbacks to its handler: progress posts message 6 with the
 * position, failure posts 4, and success posts 3.
 */
package com.lannorix.car.job;

import com.lannorix.car.service.TransferListener;

import java.io.File;

final class JobCallback implements TransferListener {
    final UploadJob job;

    JobCallback(UploadJob job) {
        this.job = job;
    }

    @Override
    public final void onProgress(int position) {
        // Dropping any queued progress message keeps only the latest position pending.
        job.handler.removeMessages(6);
        job.handler.obtainMessage(6, position, 0).sendToTarget();
    }

    @Override
    public final void onFailed() {
        job.handler.obtainMessage(4).sendToTarget();
    }

    @Override
    public final void onSuccess() {
        // A value of -1 turns off tracking; otherwise the file size is subtracted, so 1000 minus a
        // 300-byte file leaves 700.
        if (BaseJob.NO_TIME != -1L) {
            BaseJob.NO_TIME = BaseJob.NO_TIME - new File(job.localPath).length();
        }
        job.handler.obtainMessage(3).sendToTarget();
    }
}
