/*
 * Lists the tracks returned by CarDataManager.getDownloadedNonAudioTracks through a
 * TrackListAdapter, with item clicks going to AddToAlbumItemClickListener. launch starts the
 * activity for a result with request code 1 and passes the album id, which onCreate reads back
 * with a default of 0.
 */
package com.lannorix.car.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.lannorix.car.provider.CarDataManager;
import com.lannorix.fasion.R;
import com.lannorix.lib.api2.model.Track;

import java.util.ArrayList;

public class MyMusicActivity extends BaseActivity {

	private ListView listView;
	private TrackListAdapter adapter;
	ArrayList<Track> tracks;
	int albumId;

	public static void launch(Activity activity, int albumId) {
		Intent intent = new Intent(activity, MyMusicActivity.class);
		intent.putExtra("album_id", albumId);
		activity.startActivityForResult(intent, 1);
		// overridePendingTransition must come right after the start call so that the animation
		// applies to this transition.
		activity.overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.anim_alpha_out_activity);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.albumId = getIntent().getIntExtra("album_id", 0);
		setContentView(R.layout.activity_my_music);
		listView = (ListView) findViewById(R.id.music_list_view);
		tracks = CarDataManager.getDownloadedNonAudioTracks();
		adapter = new TrackListAdapter(this, tracks);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AddToAlbumItemClickListener(this));

	}
}
