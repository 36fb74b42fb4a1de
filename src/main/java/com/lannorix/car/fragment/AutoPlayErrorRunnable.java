/*
 * Shows the short auto-play failure toast, which SettingAutoPlayListener posts to the UI thread
 * from its onFinish callback.
 */
package com.lannorix.car.fragment;

import android.widget.Toast;

import com.lannorix.fasion.R;

final class AutoPlayErrorRunnable implements Runnable {
    final SettingAutoPlayListener listener;

    AutoPlayErrorRunnable(SettingAutoPlayListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        Toast.makeText(listener.fragment.getActivity(), R.string.setting_auto_play_failed, Toast.LENGTH_SHORT).show();
    }
}
