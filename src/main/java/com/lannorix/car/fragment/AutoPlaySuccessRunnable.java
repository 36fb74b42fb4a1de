/*
 * Shows the short auto-play success toast, which SettingAutoPlayListener posts to the UI thread
 * after it stores the new auto-play status.
 */
package com.lannorix.car.fragment;

import android.widget.Toast;

import com.lannorix.fasion.R;

final class AutoPlaySuccessRunnable implements Runnable {
    final SettingAutoPlayListener listener;

    AutoPlaySuccessRunnable(SettingAutoPlayListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        Toast.makeText(listener.fragment.getActivity(), R.string.setting_auto_play_success, Toast.LENGTH_SHORT).show();
    }
}
