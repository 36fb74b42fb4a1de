/*
 * Disables the local album's track list when edit mode starts and enables it again on exit, so
 * rows do not react to taps while tracks are being managed.
 */
package com.lannorix.car.fragment;

import com.lannorix.car.widget.EditModeListener;

final class LocalDetailToggle extends EditModeListener {

    final AlbumLocalDetailFragment fragment;

    LocalDetailToggle(AlbumLocalDetailFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public final void onExitEditMode() {
        fragment.trackList.setEnabled(true);
    }

    @Override
    public final void onEnterEditMode() {
        fragment.trackList.setEnabled(false);
    }

}
