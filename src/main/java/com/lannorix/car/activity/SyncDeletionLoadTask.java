/*
 * Background task that reloads the content manager's albums from the data provider. It calls
 * getAlbums with 20 when mode is 60000 and with 101 otherwise, both times with true. On the UI
 * thread it replaces the activity's albums and clears the adapter's selected tracks, selected
 * albums and per-album track map before redrawing, so no earlier selection survives a reload.
 */
package com.lannorix.car.activity;

import com.lannorix.car.BaseApplication;
import com.lannorix.car.adapter.AlbumTrackAdapter;
import com.lannorix.lib.api2.model.Album;
import com.lannorix.lib.util.AsyncTask;

import java.util.ArrayList;

final class SyncDeletionLoadTask extends AsyncTask {
    final SyncDeletionContentManagerActivity activity;

    SyncDeletionLoadTask(SyncDeletionContentManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        return (activity.mode == 60000 ? BaseApplication.instance.dataProvider.getAlbums(20, true)
                : BaseApplication.instance.dataProvider.getAlbums(101, true));
    }

    @Override
    protected final void onPostExecute(Object result) {
        // The cast relies on getAlbums returning an ArrayList of albums.
        ArrayList<Album> list = (ArrayList<Album>) result;
        activity.hideProgressDialog();
        activity.albums.clear();
        activity.albums.addAll(list);
        AlbumTrackAdapter adapter = activity.adapter;
        adapter.selectedTracks.clear();
        adapter.selectedAlbums.clear();
        adapter.albumTracks.clear();
        adapter.notifyDataSetChanged();
    }

    @Override
    protected final void onCancelled() {
    }

    @Override
    protected final void onPreExecute() {
        activity.showProgressDialog("正在加载数据...");
    }
}
