/*
 * Drives RomUpgradeActivity from handler messages while it is not finishing: 102 clears the ROM
 * file and sends the upgrade command, 101 shows failure and closes, and 1 carries progress.
 * Progress comes in two parts, each message updating one, and their sum drives the progress bar
 * until it reaches 100.
 */
package com.lannorix.car.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.lannorix.fasion.R;

final class RomUpgradeHandler implements Handler.Callback {

    final RomUpgradeActivity activity;
    private int secondProgress;
    private int firstProgress;

    RomUpgradeHandler(RomUpgradeActivity romUpgradeActivity) {
        activity = romUpgradeActivity;
    }

    @Override
    public final boolean handleMessage(Message message) {
        if (!activity.isFinishing()) {
            int what = message.what;
            if (what == 102) {
                activity.cleanRomFile();
                activity.sendUpdateRomCommand();
            } else if (what == 101) {
                Toast.makeText(activity, activity.getResources().getString(R.string.rom_upgrade_failed), Toast.LENGTH_SHORT).show();
                activity.finish();
            } else if (what != 100 && what == 1) {
                int arg1 = message.arg1;
                int arg2 = message.arg2;

                // arg1 == -1 updates the second part from arg2, and arg2 == -1 updates the first
                // from arg1; otherwise nothing changes but the sum is still checked. Example:
                // first 60, then (-1, 40) gives 100 and ends the upgrade.
                if (arg1 == -1) {
                    secondProgress = arg2;
                } else if (arg2 == -1) {
                    firstProgress = arg1;
                }

                if (firstProgress + secondProgress >= 100) {
                    activity.isUpgrading = false;
                    if (activity.isCommonSentSuccess) {
                        activity.setDeviceVersion(activity.mNewestVerdsion);
                        activity.displayDownLoadView(109);
                        activity.mDeviceVersion = activity.mNewestVerdsion;
                    } else {
                        Toast.makeText(activity, activity.getResources().getString(R.string.rom_upgrade_failed), Toast.LENGTH_SHORT).show();
                        activity.mHandler.postDelayed(new ActivityFinishRunnable(this), 1000L);
                    }
                } else {
                    activity.mEcpUpdatePro.setProgress(firstProgress + secondProgress);
                }
            }
        }
        return false;
    }
}
