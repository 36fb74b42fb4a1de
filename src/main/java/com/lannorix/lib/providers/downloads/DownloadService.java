/*
 * Downloads tracks one at a time while the service runs, driven by the pending rows of
 * CarDataProvider's track table. onCreate starts a HandlerThread whose Handler uses
 * handlerCallback, and scheduleUpdate posts message 1 to it both at creation and on every start
 * command. updateDownloads reconciles the task collections with the track query, starts a task on
 * its own thread when none is running and the service is not paused, and copies each task's state
 * into DownloadProvider. pauseAll and resumeAll rewrite track statuses and notify the registered
 * listeners. The task collections are shared state guarded by the service's monitor.
 */
package com.lannorix.lib.providers.downloads;

import android.app.Activity;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;

import com.lannorix.car.BaseApplication;
import com.lannorix.car.activity.DownloadNetWorkChangeActivity;
import com.lannorix.car.constant.Constants;
import com.lannorix.car.provider.CarDataProvider;
import com.lannorix.car.util.DebugLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Map;
import java.util.Set;

/**
 * 下载服务
 */
public class DownloadService extends Service {
	/**
	 * Set by pauseAll and cleared by resumeAll and clearPaused; while it is true, updateDownloads
	 * starts no task.
	 */
	boolean paused = false;

	public static boolean isPaused(DownloadService ds) {
		return ds.paused;
	}

	/**
	 * When set, a paused scan with no running task and networkType 2 opens the network-change
	 * activity once and clears the flag.
	 */
	boolean pendingNetworkPrompt = false;
	int networkType = 3;
	Activity activity = null;

	/**
	 * Resets the flag without notifying listeners or changing any track status, and always returns
	 * false.
	 */
	public static boolean clearPaused(DownloadService ds) {
		ds.paused = false;
		return false;
	}

	private HandlerThread updateThread;
	private Handler updateHandler;
	private DownloadStatusObserver statusObserver;
	private BroadcastReceiver networkReceiver = new DownloadNetworkReceiver(this);
	private DownloadBinder binder = new DownloadBinder(this);
	private Set<DownloadStateListener> listeners = new HashSet<DownloadStateListener>();

	/**
	 * Started tasks, keyed by track id; updateDownloads starts a task only while this map is
	 * empty.
	 */
	Map<Long, DownloadTask> runningTasks = new HashMap<Long, DownloadTask>();
	/**
	 * Keeps one DownloadTask per track id, so a track keeps the same task object from scan to
	 * scan.
	 */
	Map<Long, DownloadTask> allTasks = new Hashtable<Long, DownloadTask>();
	/**
	 * Start order: tasks that survive a scan keep their place, and new ones are appended in cursor
	 * order.
	 */
	ArrayList<DownloadTask> taskList = new ArrayList<DownloadTask>();

	/**
	 * Returns the type of the active network, or -1 if there is none.
	 */
	static int getNetworkType(DownloadService service) {
		NetworkInfo activeNetworkInfo = ((ConnectivityManager) service
				.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		return activeNetworkInfo == null ? -1 : activeNetworkInfo.getType();
	}

	/**
	 * Returns the live set, so callers register and unregister listeners by changing it directly.
	 */
	public static Set<DownloadStateListener> getListeners(DownloadService ds) {
		return ds.listeners;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		updateThread = new HandlerThread("download-UpdateThread");
		updateThread.start();
		updateHandler = new Handler(updateThread.getLooper(), handlerCallback);
		statusObserver = new DownloadStatusObserver(this);
		// Passing true also reports changes to Uris below the track Uri.
		getContentResolver().registerContentObserver(CarDataProvider.TRACK_URI, true, statusObserver);
		final IntentFilter filter = new IntentFilter();
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
		registerReceiver(networkReceiver, filter);
		scheduleUpdate();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		super.onStartCommand(intent, flags, startId);
		scheduleUpdate();
		// The action_pause_all action pauses everything when extra_is_pause_all is true and
		// resumes otherwise; a null intent only schedules an update.
		if (intent != null) {
			String action = intent.getAction();
			if (action != null && action.equals("action_pause_all")) {
				boolean isPauseAll = intent.getBooleanExtra("extra_is_pause_all", false);
				if (isPauseAll) {
					pauseAll();
				} else {
					resumeAll();
				}
			}
		}
		return START_NOT_STICKY;
	}

	@Override
	public void onDestroy() {
		getContentResolver().unregisterContentObserver(statusObserver);
		unregisterReceiver(networkReceiver);
		stopAllTasks();
		// quit drops any messages still queued on the update thread.
		updateThread.quit();
		// Emptying the download table on shutdown means its rows only ever describe the service
		// instance that is running.
		getApplicationContext().getContentResolver().delete(DownloadProvider.CONTENT_URI, null, null);
		super.onDestroy();
	}

	private void ensureUpdateThread() {
		if (updateThread == null || updateThread.isInterrupted()) {
			updateThread = new HandlerThread("download-UpdateThread");
			updateThread.start();
			updateHandler = new Handler(updateThread.getLooper(), handlerCallback);
		}
	}

	/**
	 * Initialised during construction, so it is already set when onCreate builds the handler.
	 */
	private Handler.Callback handlerCallback = new DownloadHandlerCallback(this);

	final void scheduleUpdate() {
		DebugLog.logDebug(DownloadService.class.getSimpleName());
		ensureUpdateThread();
		if (updateHandler != null) {
			// Removing a queued message 1 first collapses a burst of calls into a single pending
			// update.
			updateHandler.removeMessages(1);
			updateHandler.obtainMessage(1).sendToTarget();
		}
	}

	final void stopAllTasks() {
		// This is the same monitor that updateDownloads holds, so a scan cannot run while tasks
		// are being stopped and the map is being cleared.
		synchronized (this) {
			for (DownloadTask task : runningTasks.values()) {
				task.stop();
			}
			runningTasks.clear();
		}
	}

	public final void resumeAll() {
		DebugLog.logDebug(DownloadService.class.getSimpleName());
		paused = false;
		notifyListeners();
		ContentValues updateValues = new ContentValues();
		updateValues.put("status", Integer.valueOf(11));
		// Example: rows at status 12 after a pause match "<= 13" and become 11, which is below the
		// query's cutoff of 12, so the next scan picks them up again.
		getContentResolver().update(CarDataProvider.TRACK_URI, updateValues,
				"status <= ? ", new String[] { "13" });
		DebugLog.logDebug(DownloadService.class.getSimpleName());
	}

	public final void pauseAll() {
		paused = true;
		notifyListeners();
		ContentValues updateValues = new ContentValues();
		updateValues.put("status", Integer.valueOf(12));
		// Rows at status 10 or 11 become 12, which drops them from the updateDownloads query, so
		// the next scan stops and forgets their tasks.
		getContentResolver().update(CarDataProvider.TRACK_URI, updateValues,
				"status < ? ", new String[] { "12" });
		ensureUpdateThread();
		if (updateHandler != null) {
			updateHandler.removeMessages(1);
			// Replaces any pending update with message 2.
			updateHandler.obtainMessage(2).sendToTarget();
		}
	}

	public static void showNetworkChangeActivity(Activity _activity) {
		// If the activity is null or finishing, this only logs; overridePendingTransition(0, 0)
		// turns off the transition animation.
		if (_activity != null && !_activity.isFinishing()) {
			DebugLog.logDebug("download");
			try {
				Intent intent = new Intent(_activity, DownloadNetWorkChangeActivity.class);
				_activity.startActivity(intent);
				_activity.overridePendingTransition(0, 0);
			} catch (Exception e) {

			}
		} else
			DebugLog.logDebug("download");
	}

	private void notifyListeners() {
		// Listeners are called synchronously on the caller's thread.
		for (DownloadStateListener l : listeners) {
			l.onStateChanged();
		}
	}

	public static void stop() {
		// Uses the application-wide instance, so callers need no Context of their own.
		Context c = BaseApplication.instance;
		c.stopService(new Intent(c, DownloadService.class));
	}

	/**
	 * Syncs the task list with the pending tracks, starts the next download
	 * when none is running and mirrors every task's state into the download table.
	 */
	static void updateDownloads(DownloadService service) {
		DebugLog.logDebug("DownloadService");
		synchronized (service) {
			long startTime = System.currentTimeMillis();
			// Only tracks below status 12 whose type is not LOCAL are loaded; ordering by
			// ascending status sets the order in which new tasks are appended.
			String[] selectionArgs = { "12", Constants.TrackType.LOCAL.toString() };
			Cursor cursor = service.getContentResolver().query(CarDataProvider.TRACK_URI, null,
					"status < ? AND type != ? ", selectionArgs, "status ASC ");
			try {
				ArrayList<DownloadTask> removedTasks = new ArrayList<DownloadTask>();
				ArrayList<DownloadTask> currentTasks = new ArrayList<DownloadTask>();
				cursor.moveToFirst();
				while (!cursor.isAfterLast()) {
					DownloadInfo info = DownloadInfoUtils.fromCursor(cursor);
					// Reusing the task stored for an id lets the contains checks below match the
					// same object across scans.
					DownloadTask task = service.allTasks.get(info.id);
					if (task == null) {
						task = new DownloadTask(service.getApplicationContext(), service.activity, info);
						service.allTasks.put(info.id, task);
					}
					currentTasks.add(task);
					cursor.moveToNext();
				}
				for (int i = 0; i < service.taskList.size(); i++) {
					DownloadTask task = service.taskList.get(i);
					if (!currentTasks.contains(task)) {
						removedTasks.add(task);
						task.stop();
						service.runningTasks.remove(Long.valueOf(task.getTaskId()));
						new StringBuilder("download removed: ").append(task.getTaskId());
						DebugLog.logDebug("download");
						service.allTasks.remove(Long.valueOf(task.getTaskId()));
					}
				}
				// Removal waits until after the index loop so the list is not shortened while it
				// is being walked.
				service.taskList.removeAll(removedTasks);
				for (DownloadTask task : currentTasks) {
					if (!service.taskList.contains(task)) {
						service.taskList.add(task);
					}
				}
				for (DownloadTask task : service.taskList) {
					DownloadInfo info = task.getDownloadInfo();
					// Once the first task is put in runningTasks, later iterations start nothing.
					// Example: taskList [A, B] with nothing running and not paused gives A status
					// 10 and starts its thread, while B waits.
					if (service.runningTasks.size() <= 0) {
						if (!service.paused) {
							info.status = 10;
							DownloadInfoUtils.updateDownloadInfo(service.getApplicationContext(), info);
							service.runningTasks.put(info.id, task);
							new Thread(task).start();
							new StringBuilder("download    add : ").append(info.id).append(",")
									.append(info.realTitle);
							DebugLog.logDebug("download");
						} else if (service.networkType == 2 && service.pendingNetworkPrompt) {
							service.pendingNetworkPrompt = false;
							showNetworkChangeActivity(service.activity);
						}
					}
					Context appContext = service.getApplicationContext();
					// A task writes its final state holding the same lock, so this snapshot cannot
					// land after it.
					synchronized (info) {
					ContentValues values = new ContentValues();
					values.put("_id", Long.valueOf(info.id));
					values.put("real_title", info.realTitle);
					values.put("status", Integer.valueOf(info.status));
					values.put("reason", Integer.valueOf(info.reason));
					values.put("speed", Long.valueOf(info.speed));
					values.put("total_bytes", Long.valueOf(info.totalBytes));
					values.put("current_bytes", Long.valueOf(info.currentBytes));
					values.put("destination", info.destination);
					// This goes through DownloadProvider.insert, whose replace overwrites the row
					// with the same _id, so each task keeps a single row that is refreshed on
					// every scan.
					appContext.getContentResolver().insert(DownloadProvider.CONTENT_URI, values);
					}
				}
				new StringBuilder("download scan : ").append(System.currentTimeMillis() - startTime)
						.append("ms");
				DebugLog.logDebug("download");
			} finally {
				// The cursor is closed even when a step above throws.
				if (cursor != null) {
					cursor.close();
				}
			}
		}
	}

}
