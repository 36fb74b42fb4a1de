/*
 * Holds everything PlayerActivity.launch needs, captured when the dialog is built: context, album,
 * track list, start index, source, type and auto-play flag. It launches the player whichever
 * dialog button it is attached to is clicked.
 */
package com.lannorix.car.activity;

import android.content.Context;
import android.content.DialogInterface;

import com.lannorix.car.BaseApplication;
import com.lannorix.car.constant.Constants.TrackSource;
import com.lannorix.car.constant.Constants.TrackType;
import com.lannorix.lib.api2.model.Album;

import java.util.ArrayList;

final class PlayFromDialogClickListener implements DialogInterface.OnClickListener {

	final ArrayList list;
	final Context context;
	final boolean autoPlay;
	final int index;
	final TrackSource source;
	final TrackType type;
	final Album album;

	PlayFromDialogClickListener(Context ctx, Album albumToPlay,
			ArrayList trackList, int position, TrackSource trackSource,
			TrackType trackType, boolean play) {
		context = ctx;
		album = albumToPlay;
		list = trackList;
		index = position;
		source = trackSource;
		type = trackType;
		autoPlay = play;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Set on the shared application object before the player starts; nothing here resets it.
		BaseApplication.instance.debugMode = true;

		PlayerActivity.launch(context, album, list, index, source, type, autoPlay);
	}
}
