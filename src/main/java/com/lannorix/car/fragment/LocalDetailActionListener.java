/*
 * Handles the three buttons of the local album's manage bar. Select all toggles the selection and
 * refreshes the select-all button, delete removes each selected track through deleteTrack, and
 * cancel leaves edit mode and updates the manage layout.
 */
package com.lannorix.car.fragment;

import android.view.View;

import com.lannorix.fasion.R;
import com.lannorix.lib.api2.model.Track;

import java.util.ArrayList;
import java.util.Iterator;

final class LocalDetailActionListener implements View.OnClickListener {
    final AlbumLocalDetailFragment fragment;

    LocalDetailActionListener(AlbumLocalDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_select_all:
                fragment.adapter.toggleSelectAll();
                fragment.changeSelectAllBtnStatus();
                return;

            case R.id.btn_delete:
                // The loop walks a copy of selectedTracks, so it keeps working even if deleteTrack
                // changes the selection while tracks are removed.
                for (Iterator iterator1 = new ArrayList<Track>(fragment.adapter.selectedTracks).iterator(); iterator1.hasNext(); ) {
                    Track track = (Track) iterator1.next();
                    fragment.deleteTrack(track);
                }

                return;
            case R.id.btn_cancel:
                fragment.adapter.setEditMode(false);
                fragment.updateManageLayout();
                return;
            default:
                return;
        }
    }
}
