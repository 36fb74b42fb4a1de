/*
 * Background task that saves the albums and tracks collected from the scan result into the data
 * provider, then returns to the main screen. onPreExecute shows a progress dialog. doInBackground
 * stores the albums and serializes the scan result to the cache directory. onPostExecute hides the
 * dialog, shows a success toast, opens MainActivity on tab 0 and finishes the result activity. The
 * scan result is read from the activity's result field when the background step runs, so that
 * field must be set before execute.
 */
package com.lannorix.car.activity;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.lannorix.car.BaseApplication;
import com.lannorix.car.scan.Result;
import com.lannorix.car.util.DebugLog;
import com.lannorix.fasion.R;
import com.lannorix.lib.api2.model.Album;
import com.lannorix.lib.api2.model.Track;
import com.lannorix.lib.util.AsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

final class AddToRadioTask extends AsyncTask {
	final ScanningResultFolderActivity activity;

	AddToRadioTask(ScanningResultFolderActivity scanningresultfolderactivity) {
		activity = scanningresultfolderactivity;
	}

	@Override
	protected final Object doInBackground(Object aobj[]) {
		// The returned value is always null, and onPostExecute does not use it.
		return syncAlbumsAndSaveHistory();
	}

	@Override
	protected final void onPostExecute(Object obj) {
		activity.hideProgressDialog();
		// The success toast is shown however the background step went, because errors there are
		// caught and only printed.
		Toast.makeText(activity, R.string.scanning_result_folder_toast_add_success, Toast.LENGTH_SHORT).show();
		Intent intent = new Intent(activity, com.lannorix.car.activity.MainActivity.class);
		intent.putExtra("tabindex", 0);
		activity.startActivity(intent);
		activity.finish();
	}

	@Override
	protected final void onPreExecute() {
		activity.showProgressDialog(activity.getString(R.string.scanning_result_folder_dialog_adding_to_radio));
	}

	/**
	 * Runs on the background thread. Every data provider call here happens off the UI thread.
	 */
	private Void syncAlbumsAndSaveHistory() {
			List scannedAlbums = new ArrayList();
			List albumsToReplace = new ArrayList();
			List tracksToDelete = new ArrayList();
		    // Fills scannedAlbums from the activity's scan result. The loop below walks only this
		    // list.
		    ScanningResultFolderActivity.collectAlbums(activity.result, scannedAlbums);
			// Loads two stored album lists, queried with 100 and 101. Each scanned album is looked
			// up in both by indexOf, so matching depends on Album.equals.
			List syncedAlbums = BaseApplication.instance.dataProvider.getAlbums(100, true);
			List waitingDeleteAlbums = BaseApplication.instance.dataProvider.getAlbums(101, true);
			Iterator iterator = albumsToReplace.iterator();
			do {
				if (!iterator.hasNext())
					break;
				Album album = (Album) iterator.next();
				BaseApplication.instance.dataProvider.insertAlbumOrReplace(album, false);
			} while (true);
			Iterator iterator2 = tracksToDelete.iterator();
			do {
				if (!iterator2.hasNext())
					break;
				Track track2 = (Track) iterator2.next();
				BaseApplication.instance.dataProvider.deleteTrack(track2);
			} while (true);
			// Walks the scanned albums from the last one to the first, inserting each album before
			// its tracks.
			for (int i = -1 + scannedAlbums.size(); i >= 0; i--) {
				Album scannedAlbum = (Album) scannedAlbums.get(i);
				BaseApplication.instance.dataProvider.insertAlbum(scannedAlbum);
				int l = syncedAlbums.indexOf(scannedAlbum);
				// If the album is already in the first stored list, its stored tracks are removed
				// from the scanned track list. This leaves only tracks not yet stored, and it
				// relies on Track.equals.
				if (l >= 0 && scannedAlbum.getTrackList() != null) {
					Album syncedAlbum = (Album) syncedAlbums.get(l);
					ArrayList syncedTracks = BaseApplication.instance.dataProvider.getTracks(syncedAlbum);
					String tag = activity.TAG;
					new StringBuilder("syncedAlbum trackList: ").append(syncedTracks.size());
					DebugLog.logDebug(tag);
					scannedAlbum.getTrackList().removeAll(syncedTracks);
				}
				int j = waitingDeleteAlbums.indexOf(scannedAlbum);
				// Only albums that still have tracks and that match an entry in the second stored
				// list are checked here. Any scanned track also listed in that stored album gets
				// status 100 before it is inserted.
				if (scannedAlbum.getTrackList() != null && !scannedAlbum.getTrackList().isEmpty() && j >= 0 && j < waitingDeleteAlbums.size()) {
					Album waitingAlbum = (Album) waitingDeleteAlbums.get(j);
					Track track;
					for (Iterator iterator1 = waitingAlbum.getTrackList().iterator(); iterator1.hasNext();) {
						track = (Track) iterator1.next();
						int k = scannedAlbum.getTrackList().indexOf(track);
						if (k >= 0)
							((Track) scannedAlbum.getTrackList().get(k)).setStatus(100);
					}

					String tag1 = activity.TAG;
					new StringBuilder("album trackList: ").append(scannedAlbum.getTrackList().size());
					DebugLog.logDebug(tag1);
				}
				Track track1;
				// Each remaining track is passed to insertTrack and then to insertTrackUnchecked,
				// both times with its current status.
				for (Iterator iterator3 = scannedAlbum.getTrackList().iterator(); iterator3.hasNext(); BaseApplication.instance.dataProvider.insertTrackUnchecked(scannedAlbum, track1, track1.getStatus())) {
					track1 = (Track) iterator3.next();
					BaseApplication.instance.dataProvider.insertTrack(scannedAlbum, track1, track1.getStatus());
				}

			}

			Context context = activity;
			Result result = activity.result;
			ObjectOutputStream oostream = null;
	        try {
	            // Writes the whole Result object to a file named ResultHistroy in the cache
	            // directory, replacing any earlier one. Result must be Serializable for
	            // writeObject to succeed.
	            File file = new File(context.getCacheDir(), "ResultHistroy");
	            oostream = new ObjectOutputStream(new FileOutputStream(file));
	            oostream.writeObject(result);
	        } catch(Exception exception)
	        {
	            // A write failure is only printed, so the albums inserted above stay in place and
	            // the task still counts as done.
	            exception.printStackTrace();
	        } finally
	        {
	            if(oostream != null)
	                try
	                {
	                    // Closes the stream whether or not the write succeeded. A failure to close
	                    // is ignored.
	                    oostream.close();
	                }
	                catch(IOException ioexception) { }
	        }
	        return null;
	}
}
