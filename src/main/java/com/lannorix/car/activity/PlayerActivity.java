/*
 * Starts and hosts the playback screen for a list of tracks. startPlayer first offers the selected
 * track to a bound hardware box through DevicePlayActivity.playTrack. If the box does not take it,
 * startPlayer may ask for confirmation on mobile data, and launch then packs the album, tracks,
 * index, source, type and restore flag into Intent extras. onCreate reads those extras back,
 * passes the tracks, album, source and type to the application's shared PlayerEngine, and shows a
 * PlayerFragment. State codes reported through onPosition then switch between the player and pause
 * fragments or close the screen, and onDestroy resets the engine's listener.
 */
package com.lannorix.car.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.Toast;

import com.lannorix.car.AppConfig;
import com.lannorix.car.BaseApplication;
import com.lannorix.car.constant.Constants;
import com.lannorix.car.fragment.PlayerFragment;
import com.lannorix.car.fragment.PlayerPauseFragment;
import com.lannorix.car.fragment.ProgressCallback;
import com.lannorix.car.playback.PlayerEngine;
import com.lannorix.car.util.DebugLog;
import com.lannorix.car.util.NetWorkUtils;
import com.lannorix.car.util.UiUtils;
import com.lannorix.car.widget.CarDialog;
import com.lannorix.car.widget.CarDialogBuilder;
import com.lannorix.car.widget.GestureWrapper;
import com.lannorix.fasion.R;
import com.lannorix.lib.api2.model.Album;
import com.lannorix.lib.api2.model.Track;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 播放详情页面
 */
public class PlayerActivity extends BaseSwipeBackActivity implements
		ProgressCallback {

	/**
	 * Created in onCreate; dispatchTouchEvent hands each touch to its gesture detector before
	 * normal dispatch.
	 */
	private GestureWrapper touchWrapper;

	private Album album;
	private Track[] tracks;
	/**
	 * Read from the intent with a default of 0 and passed to PlayerFragment unchanged; it is not
	 * wrapped by the modulo used in startPlayer.
	 */
	private int selectedIndex;

	private boolean restoreState;
	private Constants.TrackType trackType;
	private Constants.TrackSource trackSource;
	/**
	 * Only the PlayerFragment is cached here; a new PlayerPauseFragment is built every time the
	 * pause screen is shown.
	 */
	private Map<String, Fragment> fragments = new HashMap<String, Fragment>();
	private ImageView backgroundView;
	/**
	 * Stays null when onCreate exits early for missing tracks, which is why onDestroy checks it.
	 */
	private PlayerEngine playbackManager;

    /**
     * Hardware playback is tried first. The on-phone player is used when no bound box is connected,
     * the track has no title or id, or dispatch returns false.
     */
    public static void startPlayer(Context context, Album album, ArrayList<Track> tracks, int selectedIndex, Constants.TrackSource trackSource, Constants.TrackType trackType, boolean restore) {
        // Stays false unless a box is connected, the track qualifies and playTrack returns true.
        boolean disptachSuccess = false;

        if (BaseApplication.isBoundBoxConnected()) {
            // 索引超出列表大小时进行求余
            Track curTrack = tracks.get(selectedIndex % tracks.size());
            // Example of the wrap above: with 5 tracks and selectedIndex 7, 7 % 5 = 2, so the
            // third track is offered to the box.
            String trackTitle = curTrack.getPoperAlbumTitle(album);
            int trackId = curTrack.getId();
            // Both a non-empty title and a non-zero id are required; otherwise the on-phone path
            // below runs.
            if (!TextUtils.isEmpty(trackTitle) && trackId != 0) {
                // 使用硬件设备播放声音
                disptachSuccess = DevicePlayActivity.playTrack(context, trackTitle, trackId, restore);
            }
        }

		// 硬件设备不可用或者分发不成功
		if (!disptachSuccess) {
			boolean start2play = true;

			// 非wifi状态下同步播放提示用户注意
			boolean showNotWiFiAlert = !BaseApplication.instance.debugMode
					&& (new NetWorkUtils(context)
							.getNetworkState() == NetWorkUtils.NetWorkState.MOBILE);
			// The alert is skipped in debug mode, off mobile data, or when the context is not an
			// Activity; in those cases playback launches at once.
			if (showNotWiFiAlert && context instanceof Activity) {
				start2play = false;
				// When the alert is shown, nothing starts here; the confirm listener gets every
				// argument so it can launch playback after the user agrees.
				CarDialog carDialog = new CarDialogBuilder(context)
						.setMessage(R.string.player_not_wifi_alert)
						.setPositiveButton(
								R.string.common_confirm,
								new PlayFromDialogClickListener(
										context, album, tracks, selectedIndex,
										trackSource, trackType, restore))
						.setNegativeButton(R.string.common_cancel, null).create();
				// The dialog cannot be closed by touching outside or by back, so the user must
				// pick one of its buttons.
				carDialog.setCanceledOnTouchOutside(false);
				carDialog.setCancelable(false);
				carDialog.show();
			}

			if (start2play) {
				launch(context, album, tracks, selectedIndex, trackSource, trackType,
						restore);
			}
		}
	}

	/**
	 * Returns without starting anything for a null or empty list or a negative index. A null album
	 * is replaced by an empty Album, so onCreate always finds one.
	 */
	static void launch(Context context, Album album,
			ArrayList<Track> tracks, int selectedIndex,
			Constants.TrackSource source, Constants.TrackType type,
			boolean restore) {
		if (UiUtils.isListEmpty(tracks) || selectedIndex < 0) {
			return;
		}
		Intent intent = new Intent(context, PlayerActivity.class);
		intent.putExtra("keyAlbum", album == null ? new Album() : album);
		intent.putExtra("keyTracksList", tracks);
		intent.putExtra("keySelectedIndex", selectedIndex);
		intent.putExtra("keyTrackSource", source);
		intent.putExtra("keyTrackType", type);
		intent.putExtra("keyToRestore", restore);

		// An open player is finished before the new one starts, so player screens do not stack.
		if (context instanceof PlayerActivity) {
			((PlayerActivity) context).finish();
		}
		startActivity(context, intent);
		if (context instanceof Activity) {
			((Activity) context).overridePendingTransition(
					R.anim.slide_in_from_right,
					R.anim.anim_alpha_out_activity);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        DebugLog.logDebug(TAG);
        setContentView(R.layout.activity_play);
        setDisplayFloatView(false);

		Intent intent = this.getIntent();

        backgroundView       = (ImageView) findViewById(R.id.play_iv_background);
		// A missing album extra falls back to an empty Album.
		if (intent.hasExtra("keyAlbum")) {
			album = (Album) intent.getSerializableExtra("keyAlbum");
		} else {
			album = new Album();
		}
		if (intent.hasExtra("keyAlbum")) {
			album = (Album) intent.getSerializableExtra("keyAlbum");
		} else {
			album = new Album();
		}
		if (intent.hasExtra("keyAlbum")) {
			album = (Album) intent.getSerializableExtra("keyAlbum");
		} else {
			album = new Album();
		}

        // Restore defaults to false; source and type are null when their extras are absent.
        restoreState = intent.getBooleanExtra("keyToRestore", false);
        trackSource  = (Constants.TrackSource) intent
				.getSerializableExtra("keyTrackSource");
        trackType  = (Constants.TrackType) intent
				.getSerializableExtra("keyTrackType");

        // tracks stays null when the list extra is missing or empty, which the check below
        // catches.
        ArrayList<Track> trackList = (ArrayList<Track>) intent.getSerializableExtra("keyTracksList");
        if (!UiUtils.isListEmpty(trackList)) {
			tracks = trackList.toArray(new Track[trackList.size()]);
		}

		// Without tracks, the screen shows a short toast and closes before the engine or gesture
		// wrapper is set up.
		if (UiUtils.isArrayEmpty(tracks)) {
			Toast.makeText(this, "\u53c2\u6570\u9519\u8bef", Toast.LENGTH_SHORT)
					.show();
			finish();
			return;
		}

		selectedIndex = intent.getIntExtra("keySelectedIndex", 0);
		playbackManager = BaseApplication.instance.getConfig();

		// The shared engine is given this screen's tracks, album, source and type before the
		// player fragment is created.
		playbackManager.setTracks(tracks);
		playbackManager.setAlbum(album);
		playbackManager.setTrackSource(trackSource);
		playbackManager.setTrackType(trackType);

		touchWrapper = new GestureWrapper(this);
		// State 0 means no delayed fragment action is posted.
		showFragment(PlayerFragment.class.getSimpleName(), 0);
	}

	/**
	 * Looks up the cached fragment or builds one by name; an unknown name shows nothing. For a
	 * non-zero state on the player fragment, the state is delivered by a FragmentActionRunnable
	 * 300 ms after the replace is committed.
	 */
	private void showFragment(String fragmentName, int playState) {
		Fragment fragment = fragments.get(fragmentName);

		if (null == fragment) {
			if (fragmentName.equals(PlayerFragment.class.getSimpleName())) {
				fragment = PlayerFragment.newInstance(album, tracks, selectedIndex,
						trackSource, trackType, restoreState);
				fragments.put(PlayerFragment.class.getSimpleName(), fragment);
			} else if (fragmentName.equals(PlayerPauseFragment.class
					.getSimpleName())) {
				fragment = new PlayerPauseFragment();
			}
		}

		if (null != fragment) {
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.play_fl_container, fragment).commit();

			// Example: onPosition(107) replaces the container with the cached PlayerFragment, then
			// runs the action with 107 after 300 ms; state 108 targets the pause fragment, so no
			// action is posted.
			if (playState != 0
					&& fragment instanceof PlayerFragment) {
				Handler handler = new Handler();
				handler.postDelayed(
						new FragmentActionRunnable(this, fragment,
								playState, handler), 300);
			}
		}
	}

	@Override
    public final void onPosition(final int playState) {
		// The background is cleared for every state; only 108 then sets a blurred snapshot behind
		// the pause fragment.
		backgroundView.setImageBitmap(null);

		switch (playState) {
		case 105:
			finish();
			break;

		case 107:
			showFragment(PlayerFragment.class.getSimpleName(), playState);
			break;

		case 108:
			backgroundView.setImageBitmap(getDrawingCacheBlur());
			showFragment(PlayerPauseFragment.class.getSimpleName(), playState);
			break;

		case 109:
			showFragment(PlayerFragment.class.getSimpleName(), playState);
			break;

		case 110:
			showFragment(PlayerFragment.class.getSimpleName(), playState);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		// The hint flag is stored as true at once, so ActivityInitRunnable is posted, 1 s later,
		// only on the first resume ever.
		AppConfig appConfig = AppConfig.getInstance();
		boolean hasHint = appConfig.getBoolean2("hint_player", false);
		if (!hasHint) {
			backgroundView.postDelayed(new ActivityInitRunnable(this), 1000);
			appConfig.putBoolean2("hint_player", true);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		if (playbackManager != null) {
			playbackManager.resetListener();
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// If the gesture detector consumes the event, normal dispatch to views is skipped.
		return touchWrapper.gestureDetector.onTouchEvent(event) || super.dispatchTouchEvent(event);
    }
}
