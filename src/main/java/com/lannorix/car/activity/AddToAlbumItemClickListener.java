/*
 * Adds the tapped track from MyMusicActivity's list to the user-built album whose id the activity
 * holds. The tapped position indexes activity.tracks directly, so the list view must show that
 * list in the same order. If the track is already in the album, a toast says so and it is not
 * inserted a second time.
 */
package com.lannorix.car.activity;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Toast;

import com.lannorix.car.BaseApplication;
import com.lannorix.car.constant.Constants.TrackSource;
import com.lannorix.car.constant.Constants.TrackType;
import com.lannorix.lib.api2.model.Album;
import com.lannorix.lib.api2.model.Track;

/**
 * 添加到自建专辑列表监听
 */
final class AddToAlbumItemClickListener implements OnItemClickListener {

	final MyMusicActivity activity;

	AddToAlbumItemClickListener(MyMusicActivity myMusicActivity) {
		activity = myMusicActivity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Track track = (Track) activity.tracks.get(position);

		// A lookup album built from the target id with music type and Lannorix source. It is used
		// only to check for and add the track.
		Album album1 = new Album();
		album1.setType(TrackType.MUSIC.getIntValue());
		album1.setSource(TrackSource.LANNORIX.getIntValue());
		album1.setId(activity.albumId);

		if (BaseApplication.instance.dataProvider.store.indexExists(album1, track)) {
			Toast.makeText(activity.getBaseContext(), "已经添加到自建专辑", Toast.LENGTH_SHORT).show();
		} else if (BaseApplication.instance.dataProvider.insertTrack(album1, track, 20)) {
			Toast.makeText(activity.getBaseContext(), "成功添加到自建专辑", Toast.LENGTH_SHORT).show();
		}
		// Runs on every tap, including duplicates and failed inserts, so the caller sees RESULT_OK
		// whenever a track was picked.
		activity.setResult(Activity.RESULT_OK);
	}
}
