/*
 * Runs on the UI thread after SettingPathListener stores a new cycle mode, and redraws the
 * fragment's cycle mode text.
 */
package com.lannorix.car.fragment;

final class SettingPathUpdateRunnable implements Runnable {
    final SettingPathListener listener;

    SettingPathUpdateRunnable(SettingPathListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        listener.fragment.updateCycleModeText();
    }
}
