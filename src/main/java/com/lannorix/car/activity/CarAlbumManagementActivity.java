/*
 * Album management page. loadAlbums merges the synced and custom album lists, skipping custom
 * albums already present. It then drops any album with id -19890731, sorts the rest with
 * AlbumOrderComparator, and shows them in a grid through DeleteAlbumAdapter. The adapter reports
 * delete actions to CarAlbumSelectCallback. runAlbumTask runs a DeleteAlbumTask on the
 * application's shared thread pool.
 */
package com.lannorix.car.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lannorix.car.BaseApplication;
import com.lannorix.car.adapter.AlbumActionListener;
import com.lannorix.car.adapter.DeleteAlbumAdapter;
import com.lannorix.car.provider.CarDataManager;
import com.lannorix.car.util.DebugLog;
import com.lannorix.car.util.UiUtils;
import com.lannorix.fasion.R;
import com.lannorix.lib.api2.model.Album;

import java.util.ArrayList;
import java.util.Collections;

/**
 * 专辑管理页面
 * 
 */
public class CarAlbumManagementActivity extends BaseActivity {
	private TextView manageTextView;
	private RelativeLayout actionBarLayout;
	private GridView gridView;
	private AlbumActionListener albumActionListener;
	ArrayList<Album> albums;
	DeleteAlbumAdapter adapter;

	static void runAlbumTask(CarAlbumManagementActivity activity, Album album) {
		// Static, so the callback classes can start a delete task for this activity.
		new DeleteAlbumTask(activity, album).executeOnExecutor(BaseApplication.getThreadPool(), new Void[0]);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_car_album_management);
		// The bar is 45 dp tall and pushed down by the status bar height, since BaseActivity makes
		// the status bar translucent on KitKat and later.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, UiUtils.dpToPx(this,
				45.0F));
		params.topMargin = UiUtils.getStatusBarHeight(this);
		actionBarLayout = (RelativeLayout) findViewById(R.id.action_bar);
		actionBarLayout.setLayoutParams(params);
		manageTextView = (TextView) findViewById(R.id.action_bar_manage);
		gridView = (GridView) findViewById(R.id.album_gridview);
		albums = new ArrayList<Album>();
		adapter = new DeleteAlbumAdapter(this, albums);
		gridView.setAdapter(adapter);
		// A fully transparent selector removes the grid's press highlight.
		gridView.setSelector(new ColorDrawable(0));
		albumActionListener = new CarAlbumSelectCallback(this);
		adapter.deleteListener = albumActionListener;
		manageTextView.setOnClickListener(new CarAlbumCloseListener(this));
		loadAlbums();
	}

	public static void start(Context fromActivity) {
		// The context must be an Activity; the cast for the transition runs after the start call.
		fromActivity.startActivity(new Intent(fromActivity, CarAlbumManagementActivity.class));
		((Activity) fromActivity).overridePendingTransition(R.anim.slide_in_from_bottom,
				R.anim.anim_alpha_out_activity);
	}

	private void loadAlbums() {
		// Clears the list so a reload rebuilds it from both sources.
		albums.clear();
		ArrayList<Album> systemAlbums = CarDataManager.getSyncedAlbumList();
		ArrayList<Album> customAlbums = CarDataManager.getCustomAlbumList();
		albums.addAll(systemAlbums);
		for (Album customAlbum : customAlbums) {
			// Duplicate detection relies on Album.equals.
			if (!albums.contains(customAlbum)) {
				albums.add(customAlbum);
			}
		}
		ArrayList<Album> temp = new ArrayList<Album>();
		for (Album album : albums) {
			new StringBuilder().append(album.getId());
			DebugLog.logDebug("CarAlbumManagementActivity");
			// Albums with this id are left out of the management grid.
			if (album.getId() != -19890731) {
				temp.add(album);
			}
		}
		// The list is refilled in place, not reassigned, so the same object given to the adapter
		// stays current.
		albums.clear();
		albums.addAll(temp);
		// Sorting runs after filtering, and the adapter is notified only once the list is final.
		Collections.sort(albums, new AlbumOrderComparator(this));
		adapter.notifyDataSetChanged();
	}

}
