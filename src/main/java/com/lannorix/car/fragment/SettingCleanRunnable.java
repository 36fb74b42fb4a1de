/*
 * Runs on the UI thread after SettingCleanListener stores a new TTS mode, and redraws the
 * fragment's TTS mode text.
 */
package com.lannorix.car.fragment;

final class SettingCleanRunnable implements Runnable {
    final SettingCleanListener listener;

    SettingCleanRunnable(SettingCleanListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        listener.fragment.updateTtsModeText();
    }
}
