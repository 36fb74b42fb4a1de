package com.lannorix.car.activity;

import android.widget.Toast;

/**
 * The chosen track is not on the box yet, so the box cannot play it: a notice shows.
 */
final class DevicePlayNotSyncedRunnable implements Runnable {

    final DevicePlayActivity activity;

    DevicePlayNotSyncedRunnable(DevicePlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Toast.makeText(activity, "该节目还未同步到车载盒子，请同步后再播放", Toast.LENGTH_SHORT).show();
    }
}
