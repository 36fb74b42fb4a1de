/*
 * Reloads the device's stored free-space value from AppConfig into the settings fragment. It shows
 * the value as a formatted size, or shows a waiting-for-sync text when nothing is stored.
 */
package com.lannorix.car.fragment;

import com.lannorix.car.AppConfig;
import com.lannorix.car.util.FileUtils;
import com.lannorix.fasion.R;
import com.lannorix.lib.util.DurationUtil;

final class SettingStorageRefresher implements Runnable {
	final SettingFragment fragment;

	SettingStorageRefresher(SettingFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void run() {
        fragment.vcarFreeSpace = AppConfig.getInstance().getString2("conf_vcar_free_storage");
        if (!DurationUtil.isEmpty(fragment.vcarFreeSpace)) {
            fragment.vcarStorageTextView.setText(FileUtils.formatFileSize(DurationUtil.parseLong(fragment.vcarFreeSpace)));
        } else {
            // getString needs the fragment to be attached, so the waiting text is set only while
            // isAdded is true.
            if (fragment.isAdded()) {
                fragment.vcarStorageTextView.setText(fragment.getString(R.string.setting_wait_sync));
            }
        }
	}
}
