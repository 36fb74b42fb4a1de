/*
 * Handler callback that turns messages into SyncActivity UI updates, choosing the update by
 * message.what. Value 3 carries a job: it starts the syncing animation unless the job is a
 * DiskSyncJob, then shows the job's status, adding detail and info for upload and disk sync jobs.
 * Value 4 shows progress from arg1. Value 5 stops the animation, marks the view finished and posts
 * SyncResultRunnable a second later. Value 6 stops the animation and shows the wait-to-reconnect
 * state.
 */
package com.lannorix.car.activity;

import android.animation.TimeAnimator;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ProgressBar;

import com.lannorix.car.job.BaseJob;
import com.lannorix.car.job.DiskSyncJob;
import com.lannorix.car.job.UploadTrackJob;
import com.lannorix.car.widget.SyncView;
import com.lannorix.car.widget.SyncViewTimeListener;
import com.lannorix.fasion.R;

final class SyncMessageHandler implements Handler.Callback {

    final SyncActivity activity;

    SyncMessageHandler(SyncActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean handleMessage(Message message) {
        int what = message.what;
        if (what == 3) {
            BaseJob job = (BaseJob) message.obj;
            if (!(job instanceof DiskSyncJob)) {
                SyncView syncView = activity.syncView;
                // The animator is replaced only when the view is not already syncing, so repeated
                // job messages keep one running animation instead of restarting it.
                boolean animating = (syncView.state == syncView.syncingState);
                if (!animating) {
                    // 切换到同步状态并重新开始动画
                    syncView.state = syncView.syncingState;
                    if (syncView.animator != null) {
                        // Any previous animator is ended before the new one is created, so two
                        // time listeners never drive the view at once.
                        syncView.animator.end();
                    }
                    syncView.animator = new TimeAnimator();
                    syncView.animator.setTimeListener(new SyncViewTimeListener(syncView));
                    syncView.animator.start();
                }
            }
            if (job instanceof UploadTrackJob || job instanceof DiskSyncJob) {
                activity.statusText.setText(job.status);
                activity.detailText.setText(job.detail);
                activity.detailText.setVisibility(View.VISIBLE);
                activity.infoText.setText(job.info);
                activity.infoText.setVisibility(View.VISIBLE);
            } else {
                activity.statusText.setVisibility(View.VISIBLE);
                activity.statusText.setText(job.status);
                activity.detailText.setVisibility(View.INVISIBLE);
                activity.infoText.setVisibility(View.INVISIBLE);
            }
        } else if (what == 5) {
            SyncView syncView = activity.syncView;
            if (syncView.animator != null) {
                syncView.animator.end();
            }
            syncView.state = syncView.finishedState;
            syncView.invalidate();
            int success = message.arg1;
            int total = message.arg2;
            String token = (String) message.obj;
            // The view shows its finished state for 1000 ms before the result is returned and the
            // screen closes. arg1 and arg2 carry the success and total counts, and obj carries a
            // string.
            activity.handler.postDelayed(new SyncResultRunnable(this, success, total, token), 1000);
        } else if (what == 6) {
            SyncView syncView = activity.syncView;
            if (syncView.animator != null) {
                syncView.animator.end();
            }
            syncView.state = syncView.waitingState;
            syncView.invalidate();
            ProgressBar progress = (ProgressBar) activity.findViewById(R.id.sync_progress);
            progress.setVisibility(View.INVISIBLE);
            activity.statusText.setText(activity.getString(R.string.sync_wait_to_reconnect));
            activity.detailText.setText("");
            activity.detailText.setVisibility(View.VISIBLE);
            activity.infoText.setText("");
            activity.infoText.setVisibility(View.VISIBLE);
        } else if (what == 4) {
            ProgressBar progressBar = (ProgressBar) activity.findViewById(R.id.sync_progress);
            Object obj = message.obj;
            int progress = message.arg1;
            progressBar.setVisibility(View.VISIBLE);
            progressBar.setProgress(progress);
        }

        // Every message counts as handled, including values not matched above.
        return true;
    }
}
