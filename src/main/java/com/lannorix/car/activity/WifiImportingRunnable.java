/*
 * Shows the toast object held by WifiTransferActivity, the same one the done and error runnables
 * cancel; with no toast set it does nothing.
 */
package com.lannorix.car.activity;

/**
 * An upload started: the "正在导入节目" toast shows.
 */
final class WifiImportingRunnable implements Runnable {

    final WifiTransferActivity activity;

    WifiImportingRunnable(WifiTransferActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.toast != null) {
            activity.toast.show();
        }
    }
}
