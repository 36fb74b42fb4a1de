/*
 * Shows the short auto-play failure toast when SettingAutoPlayListener gets a reply that is
 * missing or reports no success.
 */
package com.lannorix.car.fragment;

import android.widget.Toast;

import com.lannorix.fasion.R;

final class AutoPlayFailRunnable implements Runnable {
    final SettingAutoPlayListener listener;

    AutoPlayFailRunnable(SettingAutoPlayListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        Toast.makeText(listener.fragment.getActivity(), R.string.setting_auto_play_failed, Toast.LENGTH_SHORT).show();
    }
}
