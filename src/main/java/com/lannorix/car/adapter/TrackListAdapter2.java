/*
 * Binds a list of tracks to rows showing a title, singer, duration line, update dot, and a
 * download button whose icon follows the status CarDataManager reports for the track. Rows are
 * inflated once with their views cached in a TrackListViewHolder; the shared clickListener is
 * attached to the button at that point. Each bind stores the row's track as the button's tag so
 * the listener can tell which track was tapped. Tracks with an id of 0 or less get an invisible
 * button.
 */
package com.lannorix.car.adapter;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannorix.car.constant.Constants.TrackType;
import com.lannorix.car.provider.CarDataManager;
import com.lannorix.car.util.DebugLog;
import com.lannorix.fasion.R;
import com.lannorix.lib.api2.model.Track;

import java.util.List;

public final class TrackListAdapter2 extends BaseAdapter {
    private String TAG = "TrackListAdapter";
    /**
     * Attached only when a row is first inflated, so it must be set before the list builds its
     * rows; recycled rows keep whatever listener they got then.
     */
    public View.OnClickListener clickListener;
    private LayoutInflater inflater;
    /**
     * Null gives zero rows; getTrack returns null for a null or empty list, but getView reads the
     * list directly.
     */
    public List<Track> tracks;
    public TrackType trackType;

    public TrackListAdapter2(LayoutInflater inflater) {
        this.inflater = inflater;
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
        Track track = getTrack(position);
        if (track == null) {
            return 0;
        }
        return track.getId();
    }

    public final View getView(int position, View convertView, ViewGroup parent) {
        DebugLog.logDebug(this.TAG);
        // Read before the row is prepared and relies on the list asking only for positions below
        // getCount.
        Track track = this.tracks.get(position);
        TrackListViewHolder holder;
        if (convertView == null) {
            holder = new TrackListViewHolder(this);
            convertView = this.inflater.inflate(R.layout.list_item_track_new, null);
            holder.title = (TextView) convertView.findViewById(R.id.track_title_new);
            holder.author = (TextView) convertView.findViewById(R.id.track_author);
            holder.time = (TextView) convertView.findViewById(R.id.track_time_new);
            holder.checkButton = (ImageView) convertView.findViewById(R.id.track_check_new);
            holder.checkButton.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            holder.updateDot = (ImageView) convertView.findViewById(R.id.track_dot_update);
            if (this.clickListener != null) {
                holder.checkButton.setOnClickListener(this.clickListener);
            }
            convertView.setTag(holder);
        } else {
            holder = (TrackListViewHolder) convertView.getTag();
        }
        if (track != null) {
            // Re-tagged on every bind so the shared listener sees the track now shown, not the one
            // the row was first built for.
            holder.checkButton.setTag(track);
            // trim requires a non-null title.
            holder.title.setText(track.getTitle().trim());
            holder.author.setText(track.getSinger());
            if (!TextUtils.isEmpty(track.getDuration())) {
                holder.time.setText("时长  " + track.getDuration());
            } else {
                // Cleared rather than left alone so a recycled row does not keep the previous
                // track's duration.
                holder.time.setText(null);
            }
            if (track.isShowUpdate()) {
                holder.updateDot.setVisibility(View.VISIBLE);
            } else {
                holder.updateDot.setVisibility(View.GONE);
            }
            // Only tracks with a positive id get a button; INVISIBLE rather than GONE keeps its
            // space, so rows line up.
            if (track.getId() > 0) {
                holder.checkButton.setVisibility(View.VISIBLE);
                int status = CarDataManager.getTrackStatus(track);
                // Status 0 shows the plain download icon and also writes 0 back to the track; 20
                // and any value of 100 or more show the completed icon; anything else, such as 50,
                // falls through to the animated icon.
                if (status == 0) {
                    holder.checkButton.setImageResource(R.drawable.btn_download_unpress);
                    track.setStatus(0);
                } else if (status == 20) {
                    holder.checkButton.setImageResource(R.drawable.btn_download_complete);
                } else if (status >= 100) {
                    holder.checkButton.setImageResource(R.drawable.btn_download_complete);
                } else {
                    holder.checkButton.setImageResource(R.drawable.anim_download_track_list_adapter);
                    Drawable drawable = holder.checkButton.getDrawable();
                    // Starts the animation only when the drawable really is an AnimationDrawable
                    // and is not already running, so a running animation is not restarted.
                    if (drawable instanceof AnimationDrawable) {
                        AnimationDrawable play = (AnimationDrawable) drawable;
                        if (!play.isRunning()) {
                            play.start();
                        }
                    }
                }
            } else {
                holder.checkButton.setVisibility(View.INVISIBLE);
            }
        }
        return convertView;
    }
}
