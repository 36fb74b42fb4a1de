/*
 * Deletes the download shown at one adapter position. It reads the row id from the adapter's
 * cursor, then passes that id to CarDataManager.deleteTrackById and afterwards to
 * DownloadInfoStore.deleteDownload.
 */
package com.lannorix.car.activity;

import android.database.Cursor;

import com.lannorix.car.adapter.DownloadingAdapter;
import com.lannorix.car.provider.CarDataManager;
import com.lannorix.lib.providers.downloads.DownloadInfoStore;

/**
 * 删除特定下载
 *
 */
final class DeleteDownloadRunnable implements Runnable {

  final DownloadingTabClickListener outer;

  final int position;


  DeleteDownloadRunnable(DownloadingTabClickListener outer, int position) {
    this.outer = outer;
    this.position = position;
  }

  @Override
  public void run() {
    DownloadingAdapter adapter = outer.activity.adapter;
    // Items that are null or not a Cursor are skipped, and nothing is deleted for them. The same
    // id is used for both deletions, read at the cursor's current row through idColumn.
    Object obj = outer.activity.adapter.getItem(position);
    if (obj != null && obj instanceof Cursor) {
      Cursor cursor = (Cursor) obj;
      int id = cursor.getInt(adapter.idColumn);
      CarDataManager.deleteTrackById(id);
      DownloadInfoStore.deleteDownload(outer.activity, id);
      // openedItem may be null. The opened row closes only after both deletions.
      if (adapter.openedItem != null) {
        adapter.openedItem.shrink();
      }
    }
  }
}
