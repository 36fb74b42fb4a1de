/*
 * Binds a track list to list_item_track_new rows, showing title, singer and duration. Rows are
 * recycled through a TrackViewHolder kept as the view's tag, so child views are looked up once per
 * inflated row. The adapter keeps the list reference it was given, so later changes to that list
 * show after notifyDataSetChanged.
 */
package com.lannorix.car.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannorix.fasion.R;
import com.lannorix.lib.api2.model.Track;

import java.util.ArrayList;

/**
 * 曲目列表适配器
 */
final class TrackListAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private ArrayList<Track> tracks;

    public TrackListAdapter(Context context, ArrayList<Track> trackList) {
        tracks = trackList;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public final int getCount() {
        return tracks.size();
    }

    @Override
    public final Object getItem(int position) {
        return null;
    }

    @Override
    public final long getItemId(int position) {
        return 0;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        TrackViewHolder holder;
        if (convertView == null) {
            // Inflated with a null parent, so the root's XML layout parameters are not applied to
            // the row.
            convertView = inflater.inflate(R.layout.list_item_track_new, null);
            holder = new TrackViewHolder(this);
            holder.titleView = (TextView) convertView.findViewById(R.id.track_title_new);
            holder.authorView = (TextView) convertView.findViewById(R.id.track_author);
            holder.timeView = (TextView) convertView.findViewById(R.id.track_time_new);
            holder.checkView = (ImageView) convertView.findViewById(R.id.track_check_new);
            holder.dotView = (ImageView) convertView.findViewById(R.id.track_dot_update);
            // The check mark and update dot start hidden and nothing here shows them, so recycled
            // rows keep them hidden.
            holder.dotView.setVisibility(View.INVISIBLE);
            holder.checkView.setVisibility(View.INVISIBLE);
            convertView.setTag(holder);
        } else {
            holder = (TrackViewHolder) convertView.getTag();
        }

        Track track = tracks.get(position);
        // A null entry keeps the old texts of a recycled row.
        if (track != null) {
            holder.titleView.setText(track.getTitle());
            holder.authorView.setText(track.getSinger());
            // Example: a duration of 215 shows as "  时长  215"; the raw value is appended without
            // formatting.
            holder.timeView.setText("  时长  " + track.getDuration());
        }
        return convertView;
    }
}
