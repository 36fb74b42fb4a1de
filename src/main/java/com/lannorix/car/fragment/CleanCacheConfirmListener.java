/*
 * Handles the confirm button of the clear-cache dialog by starting CacheClearRunnable on a new
 * thread.
 */
package com.lannorix.car.fragment;

import android.content.DialogInterface;
import android.widget.Toast;

import com.lannorix.fasion.R;

/**
 * 清理缓存的确认按钮
 *
 */
final class CleanCacheConfirmListener implements DialogInterface.OnClickListener {
    final SettingFragment fragment;

    CleanCacheConfirmListener(SettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        new Thread(new CacheClearRunnable(this)).start();
        // The success toast appears at once and does not wait for the deletion thread to finish.
        Toast.makeText(fragment.getActivity(), R.string.setting_clean_cache_success, Toast.LENGTH_SHORT).show();
    }
}
