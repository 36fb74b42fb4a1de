/*
 * Receives the delete outcome on the thread that performed it and posts it to the job's handler.
 * There, the job's own success or failure hook runs before the optional listener is told.
 */
package com.lannorix.car.job;

import com.lannorix.car.service.DownloadListener;

/**
 * 删除远程文件的结果，在主线程上交给 DeleteJob
 */
final class DeleteCallback implements DownloadListener {

    final DeleteJob job;

    DeleteCallback(DeleteJob job) {
        this.job = job;
    }

    @Override
    public final void onResult(final boolean deleted) {
        // deleted is final so that the posted Runnable can capture it.
        job.handler.post(new Runnable() {
            @Override
            public void run() {
                if (deleted) {
                    job.onDelete();
                    if (job.listener != null) {
                        job.listener.onSuccess();
                    }
                } else {
                    job.onDeleteFail();
                    if (job.listener != null) {
                        job.listener.onError();
                    }
                }
            }
        });
    }
}
