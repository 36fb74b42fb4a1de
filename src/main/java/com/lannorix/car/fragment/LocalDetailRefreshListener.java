package com.lannorix.car.fragment;

import com.lannorix.car.adapter.RefreshCallback;

/**
 * Forwards adapter refresh requests to the fragment's changeSelectAllBtnStatus, the same call the select-all
 * button uses.
 */
final class LocalDetailRefreshListener implements RefreshCallback {

    final AlbumLocalDetailFragment fragment;

    LocalDetailRefreshListener(AlbumLocalDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onRefresh() {
        fragment.changeSelectAllBtnStatus();
    }

}
