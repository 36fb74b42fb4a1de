/*
 * Listener that SyncManager.doJob installs on each job it starts; it turns the job's outcome into
 * the next step of the chain. Success moves on to currentJob.next, failure retries the same job
 * after 5 s up to three times, and lack of space ends the whole sync. Each outcome first clears
 * SyncManager.jobRunning so the next doJob call can start a job.
 */
package com.lannorix.car.job;

import android.os.Message;

import com.lannorix.car.util.DebugLog;
import com.lannorix.fasion.R;

final class JobCallback2 implements JobListener {

    final SyncManager syncManager;
    final long startTime;
    /**
     * Set by onCancel. Once true, late success, error and progress reports from the replaced job
     * are ignored, so they cannot advance or retry SyncManager.currentJob.
     */
    boolean canceled = false;

    JobCallback2(SyncManager syncManager, long startTime) {
        this.syncManager = syncManager;
        this.startTime = startTime;
    }

    @Override
    public final void onError() {
        DebugLog.logDebug("test");
        syncManager.jobRunning = false;
        if (!canceled && syncManager.currentJob != null) {
            // 标记为失败
            syncManager.currentJob.state = 2;
            // Example: retryCount 0 means failures 1, 2 and 3 each reschedule; the fourth makes it
            // 4, which exceeds 3.
            syncManager.retryCount++;
            if (syncManager.retryCount > 3) {
                // A DiskSyncJob that keeps failing ends the whole sync and passes on its
                // errorMessage. Any other job is skipped and the chain continues with next.
                if (syncManager.currentJob instanceof DiskSyncJob){
                    syncManager.canceled = true;
                    String errorMessage = ((DiskSyncJob) syncManager.currentJob).errorMessage;
                    syncManager.finish(errorMessage);
                } else {
                    syncManager.retryCount = 0;
                    if (syncManager.messageHandler != null) {
                        syncManager.messageHandler.obtainMessage(1, syncManager.currentJob.next).sendToTarget();
                    }
                }
            } else {
                // 5 秒后重试
                if (syncManager.messageHandler != null) {
                    Message message;
                    // Reposted as what 1 (normal run), so an UploadJob restarts through
                    // startUpload rather than the preemptive path.
                    message = syncManager.messageHandler.obtainMessage(1, syncManager.currentJob);
                    syncManager.messageHandler.sendMessageDelayed(message, 5000);
                }
            }
        }
    }

    @Override
    public final void onSpaceLimited() {
        syncManager.jobRunning = false;
        syncManager.finish(syncManager.context.getString(R.string.sync_space_limited));
    }

    @Override
    public final void onSuccess() {
        DebugLog.logDebug("test");
        syncManager.jobRunning = false;
        if (!canceled && syncManager.currentJob != null) {
            // 标记为成功
            syncManager.currentJob.state = 1;
            syncManager.retryCount = 0;
            if (syncManager.messageHandler != null) {
                syncManager.messageHandler.obtainMessage(1, syncManager.currentJob.next).sendToTarget();
            }
        }
    }

    @Override
    public final void onCancel() {
        canceled = true;
        syncManager.jobRunning = false;
        syncManager.retryCount = 0;
    }

    @Override
    public final void onProgress(final BaseJob job, final int value) {
        if (!canceled) {
            if (syncManager.handler != null) {
                // Drops any progress update still queued, so the external handler sees only the
                // latest value.
                syncManager.handler.removeMessages(4);
                Message message = syncManager.handler.obtainMessage(4, job);
                message.arg1 = value;
                syncManager.sendMessage(message);
            }
        }
    }
}
