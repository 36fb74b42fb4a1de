/*
 * Reacts to a TrackManageAdapter row's toggle. It reads the row's track from the button's tag,
 * adds it to or removes it from selectedTracks, colors the row title red when checked and black
 * when not, and then asks the adapter's Refreshable listener, if set, to refresh.
 */
package com.lannorix.car.adapter;

import android.widget.CompoundButton;
import android.widget.TextView;

import com.lannorix.fasion.R;
import com.lannorix.lib.api2.model.Track;

final class TrackManageCheckListener implements android.widget.CompoundButton.OnCheckedChangeListener {
    final TrackManageAdapter adapter;
    final TextView titleView;

    TrackManageCheckListener(TrackManageAdapter adapter, TextView titleView) {
        this.adapter = adapter;
        this.titleView = titleView;
    }

    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The tag is read when the event fires, so the handler follows the track the row currently
        // shows rather than one fixed when it was built.
        Track track = (Track) buttonView.getTag();
        if (isChecked) {
            if (!adapter.isTrackSelected(track)) {
                adapter.selectedTracks.add(track);
            }
            titleView.setTextColor(adapter.context.getResources().getColor(R.color.main_red));
        } else {
            // Removing a track that is not in the set leaves the set unchanged.
            adapter.selectedTracks.remove(track);
            titleView.setTextColor(adapter.context.getResources().getColor(R.color.black));
        }
        // Called on every change, whether the track was checked or unchecked.
        if (adapter.listener != null) {
            adapter.listener.refresh();
        }
    }
}
