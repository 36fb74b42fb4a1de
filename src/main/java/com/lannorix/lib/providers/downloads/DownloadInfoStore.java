/*
 * Deletes one download row by its _id through the download provider's content URI, passing the id
 * as a bound selection argument.
 */
package com.lannorix.lib.providers.downloads;

import android.content.Context;

/**
 * 删除下载记录
 */
public class DownloadInfoStore {

	public static void deleteDownload(Context context, int id) {
		context.getContentResolver().delete(DownloadProvider.CONTENT_URI, "_id = ? ",
				new String[] { String.valueOf(id) });
	}
}
