package com.lannorix.lib.providers.downloads;

/**
 * Told when downloads are paused or resumed as a whole.
 */
public interface DownloadStateListener {
	void onStateChanged();
}
