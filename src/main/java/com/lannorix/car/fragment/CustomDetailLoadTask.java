/*
 * Loads the track list for a custom album detail screen and applies it to the fragment.
 * doInBackground picks one of three sources by album id and album type. onPostExecute then
 * replaces the fragment's track list, copies it and its size into the album, and refreshes the
 * count label and the adapter. Both steps read fragment.album, so it must be set before the task
 * runs.
 */
package com.lannorix.car.fragment;

import com.lannorix.car.BaseApplication;
import com.lannorix.car.activity.BaseActivity;
import com.lannorix.car.constant.Constants;
import com.lannorix.car.provider.CarDataManager;
import com.lannorix.car.util.DebugLog;
import com.lannorix.fasion.R;
import com.lannorix.lib.api2.model.Track;
import com.lannorix.lib.util.AsyncTask;

import java.util.ArrayList;

final class CustomDetailLoadTask extends AsyncTask {
    final AlbumCustomDetailFragment fragment;

    CustomDetailLoadTask(AlbumCustomDetailFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    protected final Object doInBackground(Object params[]) {
        ArrayList<Track> localList;
        // This fixed album id lists the downloaded non-audio tracks and also retitles the album
        // with the common my-album string.
        if (fragment.albumId == -19890731) {
            localList = CarDataManager.getDownloadedNonAudioTracks();
            fragment.album.setTitle(fragment.getResources().getString(R.string.common_my_album));
        } else if (fragment.album.getType() == Constants.TrackType.LOCAL.getIntValue()) {
            localList = BaseApplication.instance.dataProvider.getTracks(fragment.album);
        } else {
            // Any other album joins two getCustomAlbumTrackList results: the list from the call
            // with 100 comes first, followed by the list from the call with 20.
            localList = CarDataManager.getCustomAlbumTrackList(fragment.albumId, 100);
            localList.addAll(CarDataManager.getCustomAlbumTrackList(fragment.albumId, 20));
        }
        (new StringBuilder("localList ")).append(localList);
        DebugLog.logDebug("AlbumCustomDetailFragment");
        return localList;
    }

    @Override
    protected final void onPostExecute(Object obj) {
        ArrayList arraylist = (ArrayList) obj;
        BaseFragment baseFragment = fragment;
        // The progress dialog is hidden only when the fragment is attached to a BaseActivity. The
        // track list below is updated either way.
        if (baseFragment.isAdded() && baseFragment.getActivity() != null
                && baseFragment.getActivity() instanceof BaseActivity) {
            ((BaseActivity) baseFragment.getActivity()).hideProgressDialog();
        }
        fragment.tracks.clear();
        fragment.tracks.addAll(arraylist);
        fragment.album.setTrackList(fragment.tracks);
        fragment.album.setCount(fragment.tracks.size());
        // For example, 12 tracks produce the label "12首节目".
        fragment.tracksCountView.setText(String.format("%1$s首节目", new Object[] {
            Integer.valueOf(fragment.tracks.size())
        }));
        fragment.adapter.notifyDataSetChanged();
    }
}
