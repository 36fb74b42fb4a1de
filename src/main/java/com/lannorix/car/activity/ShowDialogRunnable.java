/*
 * Shows MainActivity's upgrade prompt when run, unless the activity is finishing or the dialog is
 * already showing.
 */
package com.lannorix.car.activity;

final class ShowDialogRunnable implements Runnable {
    final MainActivity activity;

    ShowDialogRunnable(MainActivity mainActivity) {
        activity = mainActivity;
    }

    @Override
    public final void run() {
        if (!activity.isFinishing() && !activity.upgradePromptDialog.isShowing()) {
            activity.upgradePromptDialog.show();
        }
    }
}
