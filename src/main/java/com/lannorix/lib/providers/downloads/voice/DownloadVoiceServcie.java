/*
 * For each intent, reads the albums whose voice intros are pending from the app's data store and
 * downloads them one after another on the IntentService worker thread. Each album's voice URL is
 * fetched to its local voice path through DownloadService.fetch. Afterwards each album's status is
 * set to 20 when the fetch returns true and to 13 otherwise.
 */
package com.lannorix.lib.providers.downloads.voice;

import android.app.IntentService;
import android.content.Intent;

import com.lannorix.car.BaseApplication;
import com.lannorix.car.service.DownloadService;
import com.lannorix.car.util.DebugLog;
import com.lannorix.car.util.FileUtils;
import com.lannorix.lib.api2.model.Album;

import java.io.File;
import java.util.ArrayList;

/**
 * 下载专辑语音介绍: 语音表中未完成(状态小于12)的专辑, 下载到 FileUtils.getAlbumVoicePath,
 * 成功置为20(等待同步), 失败置为13.
 */
public class DownloadVoiceServcie extends IntentService {
	private static final String TAG = "DownloadVoiceServcie";

	public DownloadVoiceServcie() {
		super(TAG);
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		ArrayList<Album> albums = BaseApplication.instance.dataProvider.store.getPendingVoiceAlbums();
		for (Album album : albums) {
			int status = download(album.getVoiceUrl(), FileUtils.getAlbumVoicePath(album)) ? 20 : 13;
			BaseApplication.instance.dataProvider.updateAlbumStatus(album, status);
		}
	}

	private boolean download(String url, String path) {
		File file = new File(path);
		try {
			return DownloadService.fetch(url, file, null);
		} catch (Exception e) {
			DebugLog.logError(TAG, String.valueOf(e), e);
			// Only a fetch that throws reaches this cleanup; a fetch that returns false leaves the
			// file as it is.
			file.delete();
			return false;
		}
	}
}
