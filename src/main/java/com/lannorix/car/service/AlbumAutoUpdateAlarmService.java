/*
 * Runs a daily album update check at 12:00 local time. scheduleDailyUpdate sets a wake-up alarm
 * that starts this IntentService. onHandleIntent first re-arms that alarm. Then, unless the
 * albumAutoUpdate setting is "false", it collects one marker track per album and asks the API for
 * albums updated since the stored last fetch time. Static helpers request an album's latest
 * contents and store an album's new track ids.
 */
package com.lannorix.car.service;

import android.app.AlarmManager;
import android.app.IntentService;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.lannorix.car.AppConfig;
import com.lannorix.car.provider.CarDataManager;
import com.lannorix.car.util.DebugLog;
import com.lannorix.lib.ApiProvider;
import com.lannorix.lib.api2.ApiClient;
import com.lannorix.lib.api2.ApiRequest;
import com.lannorix.lib.api2.model.Album;
import com.lannorix.lib.api2.model.Track;
import com.lannorix.lib.api2.parser.LatestUpdatedContentsParser;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;

public class AlbumAutoUpdateAlarmService extends IntentService
{
	
	/**
	 * Holds the marker tracks gathered by collectMarkedTracks, with duplicates dropped by the
	 * HashSet. Nothing here clears it, so entries from earlier intents on the same instance
	 * remain.
	 */
	Collection<Track> mMarkedTracks = new HashSet<Track>();

	/**
	 * 保存专辑的新节目id列表
	 */
	static void saveAlbumNewTracks(int albumId, ArrayList<Track> newTracks)
	{
		// Ids are stored as a JSON array of strings under album_have_new_tracks_<albumId>. Tracks
		// 5 and 9 give ["5","9"], and a null list stores [].
		JSONArray ids = new JSONArray();
		if (newTracks != null) {
			for (Track track : newTracks) {
				ids.put("" + track.getId());
			}
		}
		AppConfig.getInstance().putString2("album_have_new_tracks_" + albumId, "" + ids.toString());
	}

	/**
	 * 请求专辑在 lastDate 之后更新的节目, lastDate 为0时使用当前时间(秒)
	 */
	static void requestLatestContents(AlbumAutoUpdateAlarmService service, Album album, int albumId, int contentId, long lastDate)
	{
		ApiClient apiClient = ApiProvider.getInstance();
		Context context = service.getApplicationContext();
		LatestContentsCallback callback = new LatestContentsCallback(service, albumId, album);
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("content_id", String.valueOf(contentId));
		params.put("album_id", String.valueOf(albumId));
		// The server receives seconds. A lastDate of 0 is replaced by the current time in seconds,
		// not by epoch 0.
		params.put("last_date", String.valueOf(lastDate == 0 ? System.currentTimeMillis() / 1000 : lastDate));
		ApiRequest request = new ApiRequest(context, apiClient.httpClient)
				.prepare(apiClient.buildUrl("/album/LatestUpdatedContents"), params);
		request.parser = new LatestUpdatedContentsParser();
		request.execute(callback);
	}

	public AlbumAutoUpdateAlarmService()
	{
		super("AlbumAutoUpdateAlarmService");
	}
	

	
	
	
	/**
	 * 设置在每天12点启动本服务
	 * 
	 * @param context
	 */
	public static void scheduleDailyUpdate(Context context)
	{
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		Calendar cal = Calendar.getInstance(Locale.getDefault());

		cal.setTimeInMillis(System.currentTimeMillis());

		cal.set(Calendar.HOUR_OF_DAY, 12);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MILLISECOND, 0);
		
		new StringBuilder( " AlbumAutoUpdateAlarmService onHandleIntent ").append(System.currentTimeMillis())
		.append("  vs ").append(cal.getTimeInMillis()).append(" s");
		DebugLog.logDebug(AlbumAutoUpdateAlarmService.class.getSimpleName());
		
		// 如果时间已经过了,那么就推到第二天
		if (System.currentTimeMillis() > cal.getTimeInMillis()  ) { 
			// Calendar is lenient by default, so adding a day past the year's end rolls into the
			// next year. Called at 15:30 this gives tomorrow at 12:00; called at 09:00 it gives
			// today at 12:00.
			cal.set(Calendar.DAY_OF_YEAR, cal.get(Calendar.DAY_OF_YEAR) + 1);
		}

		Intent intent = new Intent(context, AlbumAutoUpdateAlarmService.class);
		PendingIntent scheduleTime = PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);

		
		
		
		// The same intent and request code 0 give a matching PendingIntent, so each call replaces
		// the earlier alarm rather than adding another. RTC_WAKEUP wakes the device when it fires.
		alarmManager.set(AlarmManager.RTC_WAKEUP,  cal.getTimeInMillis() , scheduleTime);
	}

	@Override
	public void onCreate()
	{
		super.onCreate();
	}

	/**
	 * 重新设置下一次的闹钟, 若自动更新没有关闭, 请求专辑更新
	 */
	@Override
	protected void onHandleIntent(Intent intent)
	{
		// Re-arming comes before the switch check, so the daily schedule continues even while
		// auto-update is off.
		scheduleDailyUpdate(this);
		DebugLog.logDebug(AlbumAutoUpdateAlarmService.class.getSimpleName());
		

		// 自动更新开关为 "false" 时不更新
		if (!TextUtils.isEmpty(AppConfig.getInstance().getString2("albumAutoUpdate")) && TextUtils.equals(AppConfig.getInstance().getString2("albumAutoUpdate"), "false"))
		{
			DebugLog.logDebug(AlbumAutoUpdateAlarmService.class.getSimpleName());
			return;
		}
		DebugLog.logDebug(AlbumAutoUpdateAlarmService.class.getSimpleName());
		
		Calendar cal = Calendar.getInstance(Locale.getDefault());
		
		new StringBuilder( " AlbumAutoUpdateAlarmService onHandleIntent ").append(cal.get(Calendar.MINUTE))
		.append(" m").append(cal.get(Calendar.SECOND)).append(" s");
		DebugLog.logDebug(AlbumAutoUpdateAlarmService.class.getSimpleName());
		
		
		
		
		
		// 1. 收集每个专辑的标记节目
		collectMarkedTracks();

		new StringBuilder("  mMarkTrackList ").append(mMarkedTracks).append(" s");
		DebugLog.logDebug(AlbumAutoUpdateAlarmService.class.getSimpleName());

		// 获取本地存储的 '上一次抓取数据的 时间'.
		Collection<Track> tracks = this.mMarkedTracks;
		// The last fetch time is read from the APPCONFIG preferences and is 0 if never stored. It
		// is passed both to the fetch and to AlbumUpdateCallback.
		long lastTime = AppConfig.getInstance().context.getSharedPreferences("APPCONFIG", Context.MODE_PRIVATE).
				getLong("request_downloadUpateAlbums_last_data", 0);
		
		ApiProvider.getInstance().fetchUpdatedAlbums(getApplicationContext(), lastTime, tracks, new AlbumUpdateCallback(this, lastTime));

	}
	
	private void collectMarkedTracks()
	{
		List<Album> albumList = CarDataManager.getLannorixAudioAlbumList();
		
		new StringBuilder(" albumList  ").append(albumList).append(" s");
		DebugLog.logDebug(AlbumAutoUpdateAlarmService.class.getSimpleName());
		
		if(null != albumList ){
			for (Album album : albumList) {
				
				Track marktrack = null;
				
				// Sort type 0 marks the first track of the list and any other value marks the
				// last, so each album's track list must be non-empty for either get to succeed.
				if(album.getSortType() == 0){
					marktrack = album.getTrackList().get(0);
				}else{
					marktrack = album.getTrackList().get(album.getTrackList().size()-1);
				}

				//如果已经有到头了,那么就没有标记
				
				if(null != marktrack){
					mMarkedTracks.add(marktrack);
				}
				
			}
		}
		
	}

}
