/*
 * Routes clicks on the custom album detail screen's buttons. The add button calls openMyMusic, and
 * the manage button enters edit mode only when the album has tracks.
 */
package com.lannorix.car.fragment;

import android.view.View;
import android.widget.Toast;

import com.lannorix.fasion.R;

final class CustomDetailClickListener implements View.OnClickListener {
    final AlbumCustomDetailFragment fragment;

    CustomDetailClickListener(AlbumCustomDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        switch (view.getId()) {
            case R.id.add_track_button:
                AlbumCustomDetailFragment.openMyMusic(this.fragment);
                return;
            case R.id.manage_track_button:
                // A null album or a count of zero shows a short toast instead, so this path never
                // enters edit mode for an empty album.
                if (this.fragment.album != null && this.fragment.album.getCount() > 0) {
                    AlbumCustomDetailFragment.switchEditMode(this.fragment);
                    return;
                } else {
                    Toast.makeText(this.fragment.getActivity(), "没有可供管理的节目", Toast.LENGTH_SHORT).show();
                    return;
                }
            // Clicks from any other view id are ignored.
            default:
                return;
        }
    }
}
