/*
 * Disables the network album's track list on entering edit mode and enables it again on exit, so
 * rows do not react to taps while tracks are edited.
 */
package com.lannorix.car.fragment;

import com.lannorix.car.widget.EditModeListener;

final class NetDetailToggle extends EditModeListener {
    final AlbumNetDetailFragment fragment;

    NetDetailToggle(AlbumNetDetailFragment fragment) {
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
