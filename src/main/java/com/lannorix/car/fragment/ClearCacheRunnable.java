/*
 * Clears local data on the thread that runs it: it deletes downloaded tracks, clears the index
 * table and then removes invalid albums.
 */
package com.lannorix.car.fragment;

import com.lannorix.car.provider.CarDataManager;

final class ClearCacheRunnable implements Runnable {
	final UnbindClickListener parent;

	ClearCacheRunnable(UnbindClickListener unbindClickListener) {
		parent = unbindClickListener;
	}

	@Override
	public void run() {
		CarDataManager.deleteDownloadedTracks();
		CarDataManager.clearIndexTable();
		CarDataManager.deleteInvalidAlbums();
	}
}
