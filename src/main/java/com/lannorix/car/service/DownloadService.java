/*
 * Queues APK and firmware downloads in one process-wide list and drains it on a single background
 * thread per service instance. A caller adds a job and starts the service. onStartCommand creates
 * the worker only when none is alive and jobs are waiting. The worker polls jobs until the list is
 * empty and then stops the service. APK jobs open the system installer on success; firmware jobs
 * check the MD5, record the version and report completion or failure through a CallBack. Every
 * access to the list synchronizes on the list itself.
 */
package com.lannorix.car.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;

import com.lannorix.car.AppConfig;
import com.lannorix.car.BaseApplication;
import com.lannorix.car.HardWareHelper;
import com.lannorix.car.util.DebugLog;
import com.lannorix.lib.api2.ApiClient;
import com.lannorix.lib.api2.model.App;
import com.lannorix.lib.api2.model.HardwareRom;
import com.lannorix.lib.api2.util.Md5Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.LinkedList;

/**
 * 下载应用升级包(APK)与车载盒子固件(ROM). 请求排队, 由服务的工作线程逐个下载.
 */
public class DownloadService extends Service {
	private static final String TAG = "DownloadService";

	/**
	 * 下载进度回调: progress == total 且 total > 0 表示下载完成.
	 */
	public interface CallBack {
		void showProgress(int progress, int total);

		void downLoadFailed();
	}

	/** One queued download: an app package or a box firmware. */
	private static final class Job {
		App app;
		HardwareRom rom;
		CallBack callBack;
	}

	/**
	 * Static, so jobs queued before the service is created are still found by onStartCommand.
	 * Guarded by its own monitor.
	 */
	private static final LinkedList<Job> pendingJobs = new LinkedList<Job>();

	private Thread worker;

	/**
	 * Queues an APK job with no progress callback.
	 */
	public static void startDownload(Context context, App app) {
		Job job = new Job();
		job.app = app;
		enqueue(job);
	}

	public static void startDownload(HardwareRom rom, CallBack callBack) {
		Job job = new Job();
		job.rom = rom;
		job.callBack = callBack;
		enqueue(job);
	}

	/**
	 * The job is added before the service is started, so onStartCommand sees a non-empty list and
	 * creates a worker.
	 */
	private static void enqueue(Job job) {
		synchronized (pendingJobs) {
			pendingJobs.add(job);
		}
		start();
	}

	public static void start() {
		Context c = BaseApplication.instance;
		c.startService(new Intent(c, DownloadService.class));
	}

	public static void stop() {
		Context c = BaseApplication.instance;
		c.stopService(new Intent(c, DownloadService.class));
	}

	/**
	 * 连上WiFi后继续等待中的节目下载.
	 */
	public static void resumePending() {
		Context c = BaseApplication.instance;
		Intent intent = new Intent(c, com.lannorix.lib.providers.downloads.DownloadService.class);
		intent.setAction("action_pause_all");
		intent.putExtra("extra_is_pause_all", false);
		c.startService(intent);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// The check and the thread creation happen under the list lock, so two start commands
		// cannot both create a worker while one is still running.
		synchronized (pendingJobs) {
			if ((worker == null || !worker.isAlive()) && !pendingJobs.isEmpty()) {
				worker = new Thread(new Runnable() {
					@Override
					public void run() {
						runJobs();
					}
				}, "app-download");
				worker.start();
			}
		}
		// The service is not recreated after its process is killed.
		return START_NOT_STICKY;
	}

	/**
	 * Each job is polled under the lock but downloaded outside it, so callers can enqueue during a
	 * long download. An empty poll ends the loop and stops the service.
	 */
	private void runJobs() {
		while (true) {
			Job job;
			synchronized (pendingJobs) {
				job = pendingJobs.poll();
			}
			if (job == null) {
				break;
			}
			if (job.app != null) {
				downloadApp(job.app);
			} else {
				downloadRom(job.rom, job.callBack);
			}
		}
		stopSelf();
	}

	/**
	 * 下载APK到 App 目录, 完成后打开安装界面.
	 */
	private void downloadApp(App app) {
		// A title "Foo" gives carRadioDir/App/Foo.apk.
		File file = new File(BaseApplication.carRadioDir + File.separator + "App" + File.separator + app.getTitle() + ".apk");
		if (download(app.getInstallAddress(), file, null)) {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
			// Needed because the activity is started from a Service context rather than an
			// Activity.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
		}
	}

	/**
	 * 固件下载到当前设备类型的升级文件路径, MD5 校验通过后记录已下载的版本.
	 */
	private void downloadRom(HardwareRom rom, CallBack callBack) {
		int deviceType = HardWareHelper.getDeviceType();
		File file = new File(HardWareHelper.getRomPath(deviceType));
		// The && short-circuits, so the MD5 is checked only after a successful download.
		boolean ok = download(rom.getUrl(), file, callBack) && Md5Utils.checkMd5(file, rom.getMd5());
		if (ok) {
			AppConfig.getInstance().setDownloadedRomVersion(deviceType, rom.getVersion());
			// Reporting progress == total, for example showProgress(1048576, 1048576), is the
			// completion signal, sent only after the MD5 passes.
			int total = (int) file.length();
			if (callBack != null) {
				callBack.showProgress(total, total);
			}
		} else {
			// A failed or mismatched download is removed from the upgrade path so no bad firmware
			// is left there.
			file.delete();
			if (callBack != null) {
				callBack.downLoadFailed();
			}
		}
	}

	/**
	 * Folds thrown exceptions into false after logging, so callers see one boolean for both a
	 * non-200 answer and an I/O error.
	 */
	private static boolean download(String url, File file, CallBack callBack) {
		try {
			return fetch(url, file, callBack);
		} catch (Exception e) {
			DebugLog.logError(TAG, String.valueOf(e), e);
			return false;
		}
	}

	/**
	 * 下载 url 到 file: 服务器未答200时返回 false, 下载出错时抛出异常.
	 * Progress is reported while bytes arrive and never as complete; the caller reports the end.
	 */
	public static boolean fetch(String url, File file, final CallBack callBack) throws IOException {
		HttpURLConnection connection = null;
		try {
			if (file.getParentFile() != null) {
				file.getParentFile().mkdirs();
			}
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(15000);
			connection.setReadTimeout(30000);
			// Returns before the target file is opened, so a non-200 answer leaves no new file.
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return false;
			}
			// The content length is -1 when the server does not send one; then current < total is
			// never true and no progress is reported.
			final int total = connection.getContentLength();
			InputStream in = connection.getInputStream();
			FileOutputStream out = new FileOutputStream(file);
			try {
				ApiClient.copy(in, out, callBack == null ? null : new ApiClient.Progress() {
					int current = 0;

					@Override
					public boolean copied(int read) {
						current += read;
						// Only partial progress is sent. For total 1000 with reads of 400, 400 and
						// 200, the callback gets 400/1000 and 800/1000 but not 1000/1000.
						if (current < total) {
							callBack.showProgress(current, total);
						}
						return true;
					}
				});
			} finally {
				in.close();
				out.close();
			}
			return true;
		} finally {
			// Runs on every path, including the early non-200 return and a thrown exception.
			if (connection != null) {
				connection.disconnect();
			}
		}
	}
}
