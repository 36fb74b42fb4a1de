package com.lannorix.car.activity;

import android.os.Handler;
import android.support.v4.app.Fragment;

import com.lannorix.car.fragment.PlayerFragment;
import com.lannorix.car.util.DebugLog;
import com.lannorix.car.util.UiUtils;

/**
 * 在Fragment加载后调用其方法
 */
final class FragmentActionRunnable implements Runnable {

	final int what;
	final PlayerActivity activity;
	final Fragment fragment;
	final Handler handler;

	FragmentActionRunnable(PlayerActivity playerActivity, Fragment flagment, int messageWhat, Handler dragerHandler) {
		activity = playerActivity;
		fragment = flagment;
		what = messageWhat;
		handler = dragerHandler;
	}

	@Override
	public final void run() {
		// Retries every 300 ms until the fragment is added. There is no limit on the number of
		// attempts.
		if (fragment != null && fragment.isAdded()) {
			switch (what) {
			case 107: {
				/** 暂停后继续播放 **/
				PlayerFragment playerFragment = (PlayerFragment) fragment;
				DebugLog.logMulti(new String[]{"playTrackAfterPause", String.valueOf(playerFragment.playEngine.isPlaying())});
				if (playerFragment.playEngine != null && !playerFragment.playEngine.isPlaying()) {
					playerFragment.playEngine.play();
				}
				break;
			}
			case 109: {
				/** 列表定位到当前曲目 **/
				PlayerFragment playerFragment = (PlayerFragment) fragment;
				if (!UiUtils.isArrayEmpty(playerFragment.tracks)) {
					// Selects the row before the current track, so the current one is not at the
					// very top. For example, index 5 selects row 4.
					if (playerFragment.playEngine.getSelectedTrackIndex() > 0) {
						playerFragment.coverFlow.setSelection(playerFragment.playEngine.getSelectedTrackIndex() - 1);
						break;
					}
					// At index 0, the row comes from findPosition for position 0.
					if (playerFragment.playEngine.getSelectedTrackIndex() == 0) {
						playerFragment.coverFlow.setSelection(playerFragment.playEngine.resolveIndex(playerFragment.tracks, 0));
					}
				}
				break;
			}
			// 下一首: the player fragment plays the next track.
			case 110:
				((PlayerFragment) fragment).playNextTrack();
				break;
			default:
				break;
			}
		} else {// 如果没有加载出来，就再次执行本操作
			handler.postDelayed(this, 300L);
		}
	}
}
