/*
 * Downloads one track on a worker thread: it opens an HTTP connection to info.url, streams the
 * body to info.destination through ApiClient.copy and saves progress to the download row at most
 * every 500 ms. On completion the status becomes 20 and both the download and track rows are
 * updated. On an error the partial file is deleted and status 13 is written. stop() may come from
 * another thread: it sets a flag that is checked on each copied chunk and marks unfinished rows
 * paused (12). The shared info object is locked around each row write, so stop and the worker
 * never interleave their writes.
 */
package com.lannorix.lib.providers.downloads;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;

import com.lannorix.car.util.DebugLog;
import com.lannorix.lib.api2.ApiClient;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载一个节目文件到它的本地路径. 成功状态为20, 失败为13; stop() 让下载循环退出, 未完成的下载记为暂停(12).
 */
public class DownloadTask implements Runnable {
	private static final String TAG = "DownloadTask";

	private final Context context;
	private final Activity activity;
	private final DownloadInfo info;
	/**
	 * volatile, so a stop() on another thread is seen by the copy callback on its next chunk.
	 */
	private volatile boolean stopped = false;

	public DownloadTask(Context context, Activity activity, DownloadInfo info) {
		this.context = context;
		this.activity = activity;
		this.info = info;
	}

	public long getTaskId() {
		return info.id;
	}

	public DownloadInfo getDownloadInfo() {
		return info;
	}

	public void stop() {
		stopped = true;
		// Its track left the scan at 12 (paused): the row says so for the downloads screen. Rows
		// of finished or failed downloads keep their status; a deleted row is not brought back.
		synchronized (info) {
			// Statuses of 12 and above are left as they are, and the SQL repeats the check against
			// the stored row.
			if (info.status < 12) {
				info.status = 12;
				ContentValues values = new ContentValues();
				values.put("status", Integer.valueOf(12));
				context.getContentResolver().update(DownloadProvider.CONTENT_URI, values, "_id = ? AND status < ? ",
						new String[] { String.valueOf(info.id), "12" });
			}
		}
	}

	@Override
	public void run() {
		stopped = false;
		File file = new File(info.destination);
		HttpURLConnection connection = null;
		InputStream in = null;
		FileOutputStream out = null;
		try {
			if (file.getParentFile() != null) {
				file.getParentFile().mkdirs();
			}
			connection = (HttpURLConnection) new URL(info.url).openConnection();
			connection.setConnectTimeout(15000);
			connection.setReadTimeout(30000);
			int code = connection.getResponseCode();
			if (code != HttpURLConnection.HTTP_OK) {
				// The HTTP code is kept as the reason, and the throw routes into the catch that
				// marks the download failed.
				info.reason = code;
				throw new java.io.IOException("HTTP " + code);
			}
			// getContentLength gives -1 when the server sends no length, so totalBytes can be -1
			// until completion sets it to currentBytes.
			info.totalBytes = connection.getContentLength();
			info.currentBytes = 0;
			in = connection.getInputStream();
			out = new FileOutputStream(file);
			final long startTime = System.currentTimeMillis();
			if (!ApiClient.copy(in, out, new ApiClient.Progress() {
				long lastReport = startTime;

				@Override
				public boolean copied(int read) {
					if (stopped) {
						return false;
					}
					info.currentBytes += read;
					long now = System.currentTimeMillis();
					// bytes per second since the start, kept with the bytes: the service's scans write both
					info.speed = info.currentBytes * 1000 / Math.max(1, now - startTime);
					if (now - lastReport >= 500) {
						lastReport = now;
						synchronized (info) {
							DownloadInfoUtils.saveDownloadRow(context, info);
						}
					}
					return true;
				}
			})) {
				// When copy returns false, run ends without writing any status; stop() has already
				// set the row.
				return;
			}
			out.close();
			out = null;
			// A stop() that arrives after the last chunk still takes precedence over completion.
			if (stopped) {
				return;
			}
			synchronized (info) {
				info.totalBytes = info.currentBytes;
				info.speed = 0;
				info.status = 20;
				DownloadInfoUtils.updateDownloadInfo(context, info);
			}
			DebugLog.logDebug(TAG);
		} catch (Exception e) {
			DebugLog.logError(TAG, String.valueOf(e), e);
			// An exception raised after stop() is only logged, and the partial file and the paused
			// status are kept.
			if (!stopped) {
				file.delete();
				synchronized (info) {
					info.speed = 0;
					info.status = 13;
					DownloadInfoUtils.updateDownloadInfo(context, info);
				}
			}
		} finally {
			try {
				if (in != null) {
					in.close();
				}
				if (out != null) {
					out.close();
				}
			} catch (Exception e) {
			}
			if (connection != null) {
				connection.disconnect();
			}
		}
	}
}
