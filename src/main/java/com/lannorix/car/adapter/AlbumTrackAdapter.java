/*
 * Backs an expandable list in which each group is an Album and each child is one of that album's
 * loaded tracks, with a selection mode that shows check indicators. Selection state lives in three
 * shared collections: selectedAlbums, selectedTracks, and albumTracks, which maps an album to the
 * tracks picked from it. AlbumCheckListener and TrackCheckListener are created fresh on every bind
 * and call selectAlbum/deselectAlbum or selectTrack/deselectTrack, which keep the three
 * collections in step and redraw the list; the listeners then notify an AlbumSelectionListener.
 * setSelectionMode empties all three collections and notifies clearListener.
 */
package com.lannorix.car.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannorix.car.constant.AppConstants;
import com.lannorix.car.constant.Constants.TrackSource;
import com.lannorix.car.constant.Constants.TrackType;
import com.lannorix.fasion.R;
import com.lannorix.lib.api2.model.Album;
import com.lannorix.lib.api2.model.Track;
import com.lannorix.lib.api2.util.ImageDisplayOptions;
import com.lannorix.lib.api2.util.ImageLoader2;
import com.lannorix.lib.api2.util.TimeFormatter;
import com.lannorix.lib.util.DurationUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

public class AlbumTrackAdapter extends BaseExpandableListAdapter {
    private static final String TAG = AlbumTrackAdapter.class.getSimpleName();
    /**
     * Notified by TrackCheckListener after a single track is checked or unchecked.
     */
    public com.lannorix.car.adapter.AlbumSelectionListener albumSelectionListener;
    /**
     * Per album, the tracks currently picked from it; kept in step by the select and deselect
     * methods and emptied by setSelectionMode.
     */
    public HashMap<Album, ArrayList<Track>> albumTracks;
    public List<Album> albums;
    private Context context;
    private LayoutInflater inflater;
    private ImageDisplayOptions imageLoader = new ImageDisplayOptions(R.drawable.ic_track_default, AppConstants.TRACK_IMAGE_STYLE);
    /**
     * Notified by setSelectionMode after it has cleared the selection and redrawn.
     */
    public TrackSelectionListener clearListener;
    /**
     * Albums whose group indicator shows as checked; selectTrack and deselectTrack recompute
     * membership from selectedTracks.
     */
    public HashSet<Album> selectedAlbums = new HashSet<Album>();
    /**
     * Selected tracks across all albums; being a set, a track is held once however many times it
     * is added.
     */
    public HashSet<Track> selectedTracks = new HashSet<Track>();
    /**
     * When false, check indicators are GONE on every group and child row.
     */
    public boolean selectionMode = false;
    /**
     * Notified by AlbumCheckListener after a whole album is checked or unchecked.
     */
    public com.lannorix.car.adapter.AlbumSelectionListener trackSelectionListener;

    public AlbumTrackAdapter(Context context, List<Album> albums) {
        this.albumTracks = new HashMap<>();
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.albums = albums;
    }

    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    public int getGroupCount() {
        return this.albums == null ? 0 : this.albums.size();
    }

    public int getChildrenCount(int groupPosition) {
        Album album = getAlbum(groupPosition);
        if (album != null) {
            // The rows are the loaded tracks (the album's track count is its total on the server,
            // more than the tracks waiting here, and getChildView needs a track for every row).
            return album.getTrackList() == null ? 0 : album.getTrackList().size();
        }
        return 0;
    }

    public Object getGroup(int groupPosition) {
        return getAlbum(groupPosition);
    }

    public final Album getAlbum(int position) {
        // Requires albums to be non-null; a position at or past the end yields null, which
        // getChildrenCount and getTrack treat as an empty group.
        return position < this.albums.size() ? this.albums.get(position) : null;
    }

    public Object getChild(int groupPosition, int childPosition) {
        return getTrack(groupPosition, childPosition);
    }

    public final Track getTrack(int groupPosition, int childPosition) {
        Album album = getAlbum(groupPosition);
        if (album != null) {
            List<Track> tracks = album.getTrackList();
            // A childPosition past the loaded tracks returns null instead of throwing.
            if (tracks != null && tracks.size() > childPosition) {
                return tracks.get(childPosition);
            }
        }
        return null;
    }

    public long getGroupId(int groupPosition) {
        // Group ids are plain positions, which is why hasStableIds reports false.
        return (long) groupPosition;
    }

    public long getChildId(int groupPosition, int childPosition) {
        Track track = getTrack(groupPosition, childPosition);
        if (track != null) {
            return track.getId();
        }
        return 0;
    }

    public boolean hasStableIds() {
        return false;
    }

    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        AlbumGroupViewHolder holder;
        Album album;
        if (convertView == null) {
            holder = new AlbumGroupViewHolder();
            convertView = this.inflater.inflate(R.layout.list_group_sync_delection, null);
            convertView.getBackground().setAlpha(255);
            holder.trackCount = (TextView) convertView.findViewById(R.id.album_tracks_count);
            holder.image = (ImageView) convertView.findViewById(R.id.album_image);
            holder.title = (TextView) convertView.findViewById(R.id.album_title);
            holder.checkIndicator = (ImageView) convertView.findViewById(R.id.check_indicator);
            convertView.setTag(holder);
        } else {
            holder = (AlbumGroupViewHolder) convertView.getTag();
        }
        album = getAlbum(groupPosition);
        if (album != null) {
            // Shows the album's own track count, which can be larger than the number of child rows
            // (see getChildrenCount).
            holder.trackCount.setText(String.format(this.context.getString(R.string.common_track_count), new Object[]{Integer.valueOf(album.getTrackCount())}));
            holder.title.setText(album.getTitle());
            // Non-local albums load a cover from their URL, skipped when the URL is empty; local
            // albums use the cover drawable of their source, skipped when it is 0.
            if (album.getType() != TrackType.LOCAL.getIntValue()) {
                if (!TimeFormatter.isEmpty(album.getImageUrl())) {
                    ImageLoader2.displayImage(album.getImageUrl(), holder.image, this.imageLoader);
                }
            } else {
                int cover = TrackSource.mapIntToValue(album.getSource()).getCover();
                if (cover != 0) {
                    holder.image.setImageResource(cover);
                }
            }
            // Both branches set the state so a recycled row drops the previous album's check.
            if (this.selectedAlbums.contains(album)) {
                holder.checkIndicator.setSelected(true);
            } else {
                holder.checkIndicator.setSelected(false);
            }
            holder.checkIndicator.setVisibility(this.selectionMode ? View.VISIBLE : View.GONE);
            // A new listener on each bind keeps a recycled indicator tied to the album now shown
            // in that row.
            holder.checkIndicator.setOnClickListener(new AlbumCheckListener(this, album));
        }
        return convertView;
    }

    /**
     * Marks the album and every track in it as selected. The albumTracks entry for the album is
     * set to its full track list.
     */
    public final void selectAlbum(Album album) {
        // Requires a non-null track list. The tracks are put into a new list in albumTracks, so
        // later selectTrack and deselectTrack edits change that list and not the album's own.
        this.selectedTracks.addAll(album.getTrackList());
        ArrayList<Track> tracks = new ArrayList<>();
        tracks.addAll(album.getTrackList());
        this.albumTracks.put(album, tracks);
        this.selectedAlbums.add(album);
        notifyDataSetChanged();
    }

    public final void deselectAlbum(Album album) {
        // Undoes selectAlbum: drops the album, its albumTracks entry and each of its loaded tracks
        // from selectedTracks.
        this.selectedAlbums.remove(album);
        this.albumTracks.remove(album);
        this.selectedTracks.removeAll(album.getTrackList());
        notifyDataSetChanged();
    }

    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        TrackChildViewHolder holder;
        Album album = getAlbum(groupPosition);
        Track track = getTrack(groupPosition, childPosition);
        // Copies the album's title and type onto the track before binding; both positions must
        // name an existing album and track because both are dereferenced here.
        track.setAlbumTitle(album.getTitle());
        track.setAlbumType(album.getAlbumType());
        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.list_item_sync_delection, null);
            holder = new TrackChildViewHolder();
            holder.time = (TextView) convertView.findViewById(R.id.track_time);
            holder.author = (TextView) convertView.findViewById(R.id.track_author);
            holder.title = (TextView) convertView.findViewById(R.id.track_title);
            holder.checkIndicator = (ImageView) convertView.findViewById(R.id.check_indicator);
            convertView.setTag(holder);
        } else {
            holder = (TrackChildViewHolder) convertView.getTag();
        }
        if (track != null) {
            // The singer goes into the view held as time and is hidden when empty, while the
            // formatted duration goes into the view held as author.
            if (DurationUtil.isEmpty(track.getSinger())) {
                holder.time.setVisibility(View.GONE);
            } else {
                holder.time.setVisibility(View.VISIBLE);
                holder.time.setText(track.getSinger());
            }
            holder.author.setText(this.context.getString(R.string.common_track_duration, new Object[]{track.getDuration()}));
            holder.title.setText(track.getTitle());
            if (this.selectedTracks.contains(track)) {
                holder.checkIndicator.setSelected(true);
            } else {
                holder.checkIndicator.setSelected(false);
            }
            holder.checkIndicator.setVisibility(this.selectionMode ? View.VISIBLE : View.GONE);
            // Bound on each call so a recycled indicator acts on the album and track now shown.
            holder.checkIndicator.setOnClickListener(new TrackCheckListener(this, album, track));
        }
        return convertView;
    }

    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    public final void deselectTrack(Album album, Track track) {
        this.selectedTracks.remove(track);
        // Membership is recomputed from the album's whole track list; once one of its own tracks
        // is removed, containsAll fails and the album is unchecked.
        if (this.selectedTracks.containsAll(album.getTrackList())) {
            this.selectedAlbums.add(album);
        } else {
            this.selectedAlbums.remove(album);
        }
        ArrayList<Track> tracks = this.albumTracks.get(album);
        // An album with nothing picked has no entry, so there may be no list to remove from.
        if (tracks != null) {
            tracks.remove(track);
        }
        notifyDataSetChanged();
    }

    public final void selectTrack(Album album, Track track) {
        this.selectedTracks.add(track);
        // Example: an album with tracks A, B and C where A and B are already selected; selecting C
        // makes containsAll true and the album is added. An album with no loaded tracks counts as
        // fully selected, since containsAll of an empty list is true.
        if (this.selectedTracks.containsAll(album.getTrackList())) {
            this.selectedAlbums.add(album);
        } else {
            this.selectedAlbums.remove(album);
        }
        ArrayList<Track> tracks = this.albumTracks.get(album);
        // The album's entry is created on the first track picked from it.
        if (tracks == null) {
            tracks = new ArrayList<>();
            this.albumTracks.put(album, tracks);
        }
        tracks.add(track);
        notifyDataSetChanged();
    }

    public final boolean isAllSelected() {
        // True when every album in the list is selected, and also when the list is empty.
        return this.selectedAlbums.containsAll(this.albums);
    }

    public final void setSelectionMode(boolean selectionMode) {
        this.selectionMode = selectionMode;
        // Switching mode either way starts from an empty selection; clearListener is notified only
        // after the redraw.
        this.selectedTracks.clear();
        this.albumTracks.clear();
        this.selectedAlbums.clear();
        notifyDataSetChanged();
        if (this.clearListener != null) {
            this.clearListener.onSelectionChanged();
        }
    }
}
