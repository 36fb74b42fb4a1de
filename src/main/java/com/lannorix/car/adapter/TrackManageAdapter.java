/*
 * Shows tracks as rows with a title, an album title and a toggle button, and keeps the checked
 * tracks in the public selectedTracks set. Each bind sets the toggle from that set and attaches a
 * new TrackManageCheckListener. That listener updates the set, recolors the title, and calls the
 * Refreshable listener.
 */
package com.lannorix.car.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.lannorix.fasion.R;
import com.lannorix.lib.api2.model.Track;

import java.util.HashSet;
import java.util.List;

public final class TrackManageAdapter extends BaseAdapter {
    Context context;
    public Refreshable listener;
    private LayoutInflater inflater;
    /**
     * Holds the toggle state for every row; rebinds read it, so a recycled row shows the check of
     * the track it now holds.
     */
    public HashSet<Track> selectedTracks = new HashSet<>();
    public List<Track> tracks;

    public TrackManageAdapter(Context c, List<Track> list) {
        this.context = c;
        this.tracks = list;
        this.inflater = LayoutInflater.from(this.context);
    }

    public final int getCount() {
        return this.tracks == null ? 0 : this.tracks.size();
    }

    public final Object getItem(int position) {
        return getTrack(position);
    }

    public final Track getTrack(int position) {
        return (this.tracks == null || this.tracks.isEmpty()) ? null : this.tracks.get(position);
    }

    public final long getItemId(int position) {
        // Reads the list directly, unlike getTrack, so tracks must not be null here.
        Track track = this.tracks.get(position);
        if (track == null) {
            return 0;
        }
        return track.getId();
    }

    public final View getView(int position, View convertView, ViewGroup parent) {
        ToggleRowHolder holder;
        if (convertView == null) {
            holder = new ToggleRowHolder(this);
            // Inflated with a null root, so the row is not attached to the list here.
            convertView = this.inflater.inflate(R.layout.list_item_track_manage, null);
            holder.titleView = (TextView) convertView.findViewById(R.id.track_manage_title);
            holder.sizeView = (TextView) convertView.findViewById(R.id.track_manage_album_title);
            holder.toggleButton = (ToggleButton) convertView.findViewById(R.id.track_manage_toggle_button);
            convertView.setTag(holder);
        } else {
            holder = (ToggleRowHolder) convertView.getTag();
        }
        Track track = this.tracks.get(position);
        if (track != null) {
            holder.titleView.setText(track.getTitle());
            holder.sizeView.setText(track.getAlbumTitle());
            // The tag is set before setChecked because the listener still attached from this
            // view's previous bind can fire on the state change, and it reads the track from the
            // tag, so it acts on the track now shown.
            holder.toggleButton.setTag(track);
            TextView titleView = holder.titleView;
            holder.toggleButton.setChecked(this.selectedTracks.contains(track));
            // Replaced only after setChecked, so restoring the state does not go through the new
            // listener.
            holder.toggleButton.setOnCheckedChangeListener(new TrackManageCheckListener(this, titleView));
        }
        return convertView;
    }

    public final boolean isTrackSelected(Track track) {
        return this.selectedTracks.contains(track);
    }
}
