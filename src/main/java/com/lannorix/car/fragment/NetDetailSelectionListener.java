/*
 * Requests tracks for each entry flagged true in a list of flags, passing the entry's 1-based
 * position to requestTracks.
 */
package com.lannorix.car.fragment;

import com.lannorix.car.selection.SelectionCallback;
import com.lannorix.car.util.DebugLog;

import java.util.ArrayList;

final class NetDetailSelectionListener implements SelectionCallback {

    final AlbumNetDetailFragment fragment;

    NetDetailSelectionListener(AlbumNetDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemsSelected(ArrayList<Boolean> items) {
        DebugLog.logDebug("AlbumNetDetailFragment");
        int i = 0;
        // For example, [false, true, true] leads to requestTracks calls with 2 and then 3.
        while (i < items.size()) {
            if (items.get(i)) {
                AlbumNetDetailFragment.requestTracks(fragment, i + 1);
            }
            i++;
        }
    }
}
