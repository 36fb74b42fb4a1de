/*
 * Controls playback of one album on a connected hardware box. playTrack or startWithoutData
 * launches this screen, replacing any open copy and stopping local playback. handleIntent loads
 * the album's tracks into the shared PlayerEngine and shows the monitor fragment. Play, stop and
 * track requests are stored as a pending mode and a pending track. flushPending sends them only
 * while connected and at least 2 seconds after the last command, and otherwise retries 666 ms
 * later. Actions from the fragments pass through handleAction, which swaps between the monitor and
 * pause fragments under one static lock.
 */
package com.lannorix.car.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.lannorix.car.AppConfig;
import com.lannorix.car.BaseApplication;
import com.lannorix.car.HardWareHelper;
import com.lannorix.car.constant.Constants;
import com.lannorix.car.fragment.DevicePlayMonitorFragment;
import com.lannorix.car.fragment.PlayerPauseFragment;
import com.lannorix.car.fragment.ProgressCallback;
import com.lannorix.car.playback.PlayerEngine;
import com.lannorix.car.provider.CarDataManager;
import com.lannorix.car.service.PlayService;
import com.lannorix.car.service.ResultCallback;
import com.lannorix.car.util.DebugLog;
import com.lannorix.car.widget.GestureWrapper;
import com.lannorix.fasion.R;
import com.lannorix.lib.api2.model.Album;
import com.lannorix.lib.api2.model.Track;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 设备播放控制页面
 */
public class DevicePlayActivity extends
	HardWareBaseActivity 
	implements ProgressCallback{

    /**需要播放的专辑*/
    static Album currentAlbum;
    /**用于播放控制的页面控制*/
    PlayerEngine playerController;
    /**用于显示的专辑的节目列表*/
    Track[] tracks;
    /**当前播放的节目*/
    private Track currentTrack;
    /**播放控制锁*/
    private static Lock playLock = new ReentrantLock();

    /**
     * 同步失败时在界面上提示并记录日志
     */
    static void onNotSynced(DevicePlayActivity activity) {
        // The UI notice is skipped once the activity is finishing, but the log line is always
        // written.
        if (!activity.isFinishing()) {
            activity.runOnUiThread(new DevicePlayNotSyncedRunnable(activity));
        }
        DebugLog.logMulti(new String[]{"not synced"});
    }

    @Override
    public void onConnect(int code, String key, String deviceName, String p4) {
	// A connection sends what was chosen before the link was there, then schedules the bind
	// check at once.
	connected = true;
	flushPending();
	scheduleUpdate(0);
    }

    @Override
    public void onDisConnect() {
	// Pending commands stay queued until the next onConnect flushes them.
	connected = false;
    }

    /**与硬件的连接情况*/
    boolean connected;
    /**由于过度导致的震荡*/
    boolean transitioning;
    /**
     * Passed to the monitor fragment and to the delayed fragment runnable to tell them a previous
     * session is being restored.
     */
    private boolean toRestore;
    boolean dataEmpty;
    private GestureWrapper floatView;
    /**想要显示的fragment的页面缓存*/
    private Map<String, Fragment> fragments = new HashMap<String, Fragment>();
    /**页面背景*/
    private ImageView backgroundView;
    /**当前硬件返回的播放状态*/
    PlayStatusInfo playState = new PlayStatusInfo();
    /**上一次硬件返回的播放状态*/
    PlayStatusInfo lastState = new PlayStatusInfo();
    
    /**
     *当前的操作状态，默认为播放："1"播放，"0"暂停
     * */
    String playCommand = "1";
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_device_play);
		setDisplayFloatView(false);
		backgroundView = (ImageView) findViewById(R.id.devicePlay_iv_background);
		handleIntent(this.getIntent());
    }

    /**
     * 根据上级传入的intent信息进行初始化操作
     * @param intent
     */
    private void handleIntent(Intent intent) {
		// With "keyDataEmpty" set, the album, tracks and gesture handling are left unset, and only
		// the container is hidden.
		dataEmpty = intent.getBooleanExtra("keyDataEmpty",
			false);
		if (!dataEmpty) {
		    /*
		     * 从传入intent中解析需要的专辑信息并转换成数组
		     */
            Album album = (Album) intent.getSerializableExtra("keyAlbum");
            currentAlbum = album;
            if(TextUtils.isEmpty(album.getImageUrl()))
                album.setImageUrl("null");
		    // The array becomes the track list of both this screen and the shared engine.
		    tracks = currentAlbum.getTrackList().toArray(new Track[currentAlbum.getTrackList().size()]);
		    int trackId = intent.getIntExtra("keyTrackID", 0);
		    /*
		     * 从传入专辑中解析出需要的节目为当前节目
		     */
		    for (Track track : tracks) {
				if (track.getId() == trackId) {
					currentTrack = track;
				    break;
				}
		    }
		    playerController = BaseApplication.getConfig();
		    playerController.setTracks(tracks);
		    playerController.setAlbum(currentAlbum);
		    toRestore = intent.getBooleanExtra("keyToRestore", false);
		    if (intent.getBooleanExtra("keyDataEmpty", false)) {
		    	findViewById(R.id.devicePlay_fl_container).setVisibility(
			    View.INVISIBLE);
		    }
		    // When ids repeat, the last matching position is the one selected.
		    for (int i = 0; i < tracks.length; i++) {
				if (currentTrack.getId() == tracks[i].getId()) {
				    playerController.setSelectedTrackIndex(i);
				}
		    }
		    showFragment(DevicePlayMonitorFragment.class.getSimpleName(),
			    0, toRestore);
		    floatView = new GestureWrapper(this);
		} else {
		    findViewById(R.id.devicePlay_fl_container).setVisibility(
			    View.INVISIBLE);
		}
    }

    /**
     * 
     * 在当前页面根据传入参数替换播放设备播放专辑
     * @param context 上下文
     * @param title 专辑名
     * @param trackID 专辑中节目id
     * @param toRestore 是否需要进行恢复
     * @return boolean 是否可以正常播放 
     */
    static public boolean playTrack(Context context, String title, int trackID, boolean toRestore) {
    	// Returns false when hardware is disabled, the title matches no album, or the track id is
    	// not in the loaded list. In each of these cases no activity is started.
    	Album target = null;
    	if (BaseApplication.isHardwareEnabled()) {
		    target = CarDataManager.getAlbumByTitle(title);
			if (target != null) {
			    	// Audio albums load their sorted tracks, up to 100. The "my album" title loads
			    	// downloaded non-audio tracks. Any other album merges its own typed index
			    	// entries, followed by its LOCAL ones.
			    	if (target.getType() == Constants.TrackType.AUDIO.getIntValue()){
					    target.setTrackList(CarDataManager.getSortedAlbumTracks(target.getId(), target.getSource(), 100, target.getSortType()));
					      } else if (TextUtils.equals(title, context.getResources().getString(R.string.common_my_album))) {
			    			target.setTrackList(CarDataManager.getDownloadedNonAudioTracks());		
			    	} else {
						ArrayList<Track> copy = new ArrayList<Track>();
		    			copy.addAll(CarDataManager.getAlbumTrackListByIndexTable(target.getId(), target.getType()));
			    		copy.addAll(CarDataManager.getAlbumTrackListByIndexTable(target.getId(), Constants.TrackType.LOCAL.getIntValue()));
			    		target.setTrackList(copy);
			    	}
			    }
			if (target != null) {
				for (Track track : target.getTrackList()) {
					if (trackID == track.getId()) {
						Intent intent = new Intent(context, DevicePlayActivity.class);
						intent.putExtra("keyAlbum", target);
						intent.putExtra("keyTrackID", trackID);
						intent.putExtra("keyToRestore", toRestore);
					    startActivityReplacing(context, intent);
					    return true;
					}
				}
			}
		}
		return false;
    }
    
    /**
     * 
     * 启动并缺少数据
     * @param context 上下文
     */
    public static void startWithoutData(Context context) {
    	if (BaseApplication.isHardwareEnabled()) {
			Intent intent = new Intent(context, DevicePlayActivity.class);
			intent.putExtra("keyDataEmpty", true);
			startActivityReplacing(context, intent);
    	}
    }
    
    /**
     *启动设备播放页面，如当前已在该页面则先关闭
     * @param context
     * @param intent
     */
    static private void startActivityReplacing(Context context, Intent intent) {
    	// When called from this screen, the current instance finishes first, so only one device
    	// player stays open.
    	if ((context instanceof DevicePlayActivity)) {
		((DevicePlayActivity)context).finish();
	    }
		BaseActivity.startActivity(context, intent);
	    // Local playback is stopped after the new screen starts, so the phone and the box do not
	    // both play.
	    PlayService.stopPlayback();
    }
    
    /**
     * 显示fragment
     * @param fragmentName fragment名
     * @param action fragment类型
     * @param isRestore 是否需要恢复
     */
    private void showFragment(String fragmentName, int action, boolean isRestore) {
	// The lock is static, so fragment switches from every instance of this screen run one at a
	// time.
	playLock.lock();
	try {
	    transitioning = false;
	    // Each fragment is created once per name and reused. The monitor sets playCommand to play
	    // ("1") and the pause fragment sets it to pause ("0"). Any other name finds no fragment,
	    // and nothing is committed.
	    Fragment fragment = fragments.get(fragmentName);
	    if (fragmentName.equals(DevicePlayMonitorFragment.class
		    .getSimpleName())) {
			playCommand = "1";
			if (fragment == null) {
				fragment = DevicePlayMonitorFragment.newInstance(currentAlbum, tracks, isRestore);
				fragments.put(
					DevicePlayMonitorFragment.class
						.getSimpleName(), fragment);
		    }
	    } else if (fragmentName.equals(PlayerPauseFragment.class
		    .getSimpleName())) {
			playCommand = "0";
			if (fragment == null) {
				fragment = new PlayerPauseFragment();
				fragments.put(
					PlayerPauseFragment.class.getSimpleName(),
					fragment);
		    }
	    }
	    if (!isFinishing() && fragment != null) {
	    	getSupportFragmentManager().beginTransaction()
			.replace(R.id.devicePlay_fl_container, fragment)
			.commit();
		Handler delayHandler = new Handler();
		// 300 ms after the replace is committed, the fragment runnable gets the action and restore
		// flag.
		delayHandler.postDelayed(new DevicePlayFragmentRunnable(this, fragment, action, isRestore, delayHandler), 300L);
	    }
	} finally {
	    playLock.unlock();
	}
    }

    @Override
    public final void onPosition(int action) {
        handleAction(action, false);
    }

    public final void handleAction(final int action, boolean restoring) {
        // The background is cleared on every action, so only action 108 leaves the blurred
        // snapshot behind the pause fragment.
        backgroundView.setImageBitmap(null);
        switch (action) {
        // 106 plays the current track, 105 closes the screen, 108 shows the pause fragment, and
        // 107 and 109 to 111 show the monitor.
        case 106:
		    playTrackNow(getCurrentTrack());
		    break;
        case 105:
		    finish();
		    break;
		case 107:
	    	showFragment(DevicePlayMonitorFragment.class.getSimpleName(), action, restoring);
		    break;
		case 108:	    
	    	backgroundView.setImageBitmap(getDrawingCacheBlur());
		    showFragment(PlayerPauseFragment.class.getSimpleName(), action, restoring);
		    break;
		case 109:
		    showFragment(DevicePlayMonitorFragment.class.getSimpleName(), action, restoring);
		    break;
		case 110:
		    showFragment(DevicePlayMonitorFragment.class.getSimpleName(), action, restoring);
		    break;
		case 111:
		    showFragment(DevicePlayMonitorFragment.class.getSimpleName(), action, restoring);
		    break;
        default:
		    break;
        }
    }


    private Handler handler = new DevicePlayHandler(this);

    private void scheduleUpdate(long delay) {
        // onConnect uses a delay of 0 for an immediate bind check; onDeviceConnected repeats it
        // every 2 seconds.
        handler.postDelayed(new DevicePlayBindRunnable(this), delay);
    }

    /**
     * While the box stays connected its player status is asked for again, so the screen keeps
     * following it.
     */
    final void onDeviceConnected() {
        scheduleUpdate(2000L);
    }

    /**
     * 获取当前的播放控制页面的当前节目
     * @return Track 当前选中的节目
     */
    final Track getCurrentTrack() {
		// The engine picks the selected track from this screen's array, using the index that
		// handleIntent set.
		return playerController.getTrackAt(tracks);
    }

    private String pendingMode;
    private Track pendingTrack;

    private synchronized void setPendingMode(String mode) {
        pendingMode = mode;
    }

    private synchronized void setPendingTrack(Track track) {
        pendingTrack = track;
    }

    /**
     * 停止播放节目
     */
    public final synchronized void stopPlayback() {
        // Mode "6" also switches playCommand to pause ("0") once it is actually sent.
        setPendingMode("6");
        flushPending();
    }

    public final synchronized void startPlayback() {
        setPendingMode("1");
        flushPending();
    }

	/**
	 * 直接播放输入的歌曲
	 * 
	 * @param track
	 *            需要播放的节目
	 */
	private synchronized void playTrackNow(Track track) {
        setPendingTrack(track);
        flushPending();
        // Any mode queued before this and not yet sent is dropped, so a direct track play is not
        // followed by an older play or stop. A track held back by the 2 second wait stays pending.
        setPendingMode(null);
    }

    /**
     * 向硬件发送播放模式及当前选中节目
     */
    final synchronized void flushPending() {
        /*
         * 逻辑：如果距离上次发送指令少于2秒则稍后再次尝试，否则直接发送
         */
    	if (System.currentTimeMillis() - lastCommandTime.get() < 2000L) {
            handler.postDelayed(new DevicePlayRefreshRunnable(this), 666L);
        } else if (connected) {
            // The track request goes out before the button mode in the same pass. Without a link
            // both stay pending until onConnect.
            if (pendingTrack != null) {
                Track trackToSend = pendingTrack;
                	HardWareHelper.sendRequest(mBinder, trackToSend.getPoperAlbumTitle(currentAlbum),
                	trackToSend.getPath(), trackListener);
                	
                playCommand = "1";
                this.setPendingTrack(null);
            }
            if (!TextUtils.isEmpty(pendingMode)) {
            	String modeToSend = pendingMode;
                HardWareHelper.sendButton(mBinder, modeToSend, modeListener);
                if (TextUtils.equals(pendingMode, "6")) {
                    playCommand = "0";
                } else if (TextUtils.equals(pendingMode, "1")) {
                    playCommand = "1";
                }
                setPendingMode(null);
            }
            // The timestamp is refreshed on every connected pass, even when nothing was pending,
            // so the next commands wait another 2 seconds.
            lastCommandTime.set(System.currentTimeMillis());
            connected = true;
        }
    }

    /**
     * 用于记录发送硬件命令的时间
     */
    AtomicLong lastCommandTime = new AtomicLong(0L);

    ResultCallback connectListener = new DevicePlayStatusCallback(this);
	private ResultCallback trackListener = new DevicePlayPlayCallback(this);
	private ResultCallback modeListener = new DevicePlayCommandCallback(this);

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Marks the link as down, so later flushes from queued runnables send nothing.
		connected = false;
	}
    
	@Override
	protected void onResume() {
		super.onResume();
		// The hint runnable is posted only while the "hint_player" flag is false, and the flag is
		// then set. It therefore runs once per stored config, not on every resume.
		if (!AppConfig.getInstance().getBoolean2("hint_player", false)) {
			backgroundView.postDelayed(new DevicePlayMonitorRunnable(this), 1000);
			AppConfig.getInstance().putBoolean2("hint_player", true);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Gestures are detected only when data was loaded, since floatView is created only then. A
		// consumed gesture never reaches the views.
		if (floatView != null && floatView.gestureDetector.onTouchEvent(ev)) {
			return true;
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public void onNewIntent(Intent intent) {
	    // A new launch reloads the album and tracks into this same instance.
	    handleIntent(intent);
	}

	/**
	 * 根据上一次的播放状态重新打开播放页面，失败时提示并关闭页面
	 */
	static void restoreLastTrack(DevicePlayActivity activity) {
		try {
			// A successful playTrack starts a new screen and finishes this one. A bad track id
			// string throws, is caught and closes the screen, just like a failed lookup.
			if (!TextUtils.isEmpty(activity.lastState.trackId)
					&& playTrack(activity, activity.lastState.album, Integer.parseInt(activity.lastState.trackId), true)) {
				activity.dataEmpty = false;
			} else {
				Toast.makeText(activity, activity.getResources().getString(R.string.can_not_find_info_try_asyn), Toast.LENGTH_SHORT)
						.show();
				activity.finish();
			}
		} catch (Exception e) {
			e.printStackTrace();
			activity.finish();
		}
	}

}
