/*
 * Counts download rows off the UI thread and writes the count into the menu fragment's download
 * prompt. countDownloads runs in doInBackground, and onPostExecute applies the result only while
 * the activity exists and is not finishing.
 */
package com.lannorix.car.fragment;

import android.content.Context;
import android.database.Cursor;

import com.lannorix.lib.providers.downloads.DownloadProvider;
import com.lannorix.lib.util.AsyncTask;

final class DownloadCountTask extends AsyncTask {

	final MenuFragment fragment;
	
	DownloadCountTask(MenuFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	protected final Object doInBackground(Object[] params) {
		return countDownloads();
	}

	@Override
	protected final void onPostExecute(Object result) {
		Integer downloadCount = (Integer) result;
		if (fragment.getActivity() != null && !fragment.getActivity().isFinishing()) {
			fragment.downloadPrompt.setText(String.format("%1$s首节目正在下载", downloadCount));
		}
	}

	private Integer countDownloads() {
		Cursor cursor = null;
		int downloadingCount;
		try {
			Context context = fragment.getActivity();
			if (context == null) {
				// A fragment with no activity yields 0 without querying.
				return 0;
			}
			cursor = context.getContentResolver().query(DownloadProvider.CONTENT_URI, null, "status != ? ", new String[] { "20" }, null);
			// A null or already closed cursor counts as 0.
			if (cursor == null || cursor.isClosed()) {
				downloadingCount = 0;
			} else {
				cursor.requery();
				downloadingCount = cursor.getCount();
			}
		} finally {
			// The cursor is closed on every path, including a query that throws.
			if (cursor != null) {
				cursor.close();
			}
		}
		return downloadingCount;
	}
}
