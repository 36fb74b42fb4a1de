/*
 * Lists tracks in swipeable SlideItemView rows, each with a check view that is visible only in
 * edit mode. Selection lives in selectedTracks: getView draws every check from it,
 * TrackCheckClickListener changes it one row at a time, and the toggle, refresh and clear methods
 * change it in bulk. TrackSlideListener records the row slid open in slideView so closeSlide can
 * shrink it. It also forwards slide events to slideListener.
 */
package com.lannorix.car.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannorix.car.widget.SlideItemView;
import com.lannorix.car.widget.SlideListener;
import com.lannorix.fasion.R;
import com.lannorix.lib.api2.model.Track;

import java.util.ArrayList;
import java.util.HashSet;

public final class TrackListAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<Track> tracks;

	public TrackListAdapter(Context context, ArrayList<Track> tracks) {
		this.context = context;
		this.tracks = tracks;
		// As a HashSet it tests membership with Track's equals and hashCode and holds each track
		// at most once.
		selectedTracks = new HashSet<Track>();
	}

	public View.OnClickListener itemClickListener;
	public boolean inEditMode;
	public HashSet<Track> selectedTracks;

	public RefreshCallback selectionListener;

	public SlideListener slideListener;

	@Override
	public int getCount() {
		return tracks.size();
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TrackViewHolder holder;
		if (convertView == null) {
			holder = new TrackViewHolder();

			// Each new row wraps the inflated content in a SlideItemView. The holder goes on the
			// slide view's tag because that is the view returned and recycled.
			SlideItemView slideView = new SlideItemView(context);
			View contentView = LayoutInflater.from(context).inflate(
					R.layout.list_item_track_new, null);
			holder.titleView = (TextView) contentView
					.findViewById(R.id.track_title_new);
			holder.authorView = (TextView) contentView
					.findViewById(R.id.track_author);
			holder.timeView = (TextView) contentView
					.findViewById(R.id.track_time_new);
			holder.checkView = (ImageView) contentView
					.findViewById(R.id.track_check_new);

			holder.updateDotView = (ImageView) contentView
					.findViewById(R.id.track_dot_update);
			holder.updateDotView.setVisibility(View.INVISIBLE);

			holder.holderView = slideView.findViewById(R.id.holder);
			slideView.setContentView(contentView);
			slideView.setTag(holder);
			slideView.setOnSlideListener(new TrackSlideListener(this));

			convertView = slideView;
			convertView.setTag(holder);
		} else {
			holder = (TrackViewHolder) convertView.getTag();
		}

		Track track = tracks.get(position);
		// The check state is redrawn from selectedTracks on every bind, so recycled rows show the
		// correct check. That selected flag is also what TrackCheckClickListener inverts on the
		// next tap.
		holder.checkView.setSelected(selectedTracks.contains(track));
		ImageView checkImageView = holder.checkView;
		boolean isSelected = holder.checkView.isSelected();
		if (isSelected) {
			checkImageView.setImageResource(R.drawable.ic_track_manage_chosen);

		} else {
			checkImageView.setImageResource(R.drawable.ic_track_manage_unchosen);
		}
		holder.checkView.setVisibility(inEditMode ? View.VISIBLE
				: View.INVISIBLE);
		holder.checkView.setTag(track);
		holder.checkView.setOnClickListener(new TrackCheckClickListener(this));

		if (track != null) {
			holder.titleView.setText(track.getTitle());
			holder.authorView.setText(track.getSinger());
			holder.timeView.setText("时长" + "  " + track.getDuration());

			// holderView carries the Track as its tag so itemClickListener can tell which track
			// was tapped.
			if (itemClickListener != null) {
				holder.holderView.setOnClickListener(itemClickListener);
				holder.holderView.setTag(track);
			}
		}

		return convertView;
	}

	/**
	 * Set by TrackSlideListener when a row reports status 2.
	 */
	SlideItemView slideView;

	public void closeSlide() {
		if (slideView != null) {
			slideView.shrink();
		}
	}

	public void toggleEditMode() {
		setEditMode(!inEditMode);
	}

	/**
	 * Switching mode in either direction empties the selection and then redraws.
	 */
	public void setEditMode(boolean editMode) {
		inEditMode = editMode;
		selectedTracks.clear();
		notifyDataSetChanged();
	}

	/**
	 * If every track is selected the selection is cleared, otherwise every track is added, so 2 of
	 * 3 selected becomes 3 of 3. Unlike clearSelection, this does not call selectionListener.
	 */
	public void toggleSelectAll() {
		if (isAllSelected()) {
			selectedTracks.clear();
		} else {
			for (Track track : tracks) {
				selectedTracks.add(track);
			}
		}
		notifyDataSetChanged();
	}

	/**
	 * Drops selected tracks that are no longer in the list, then tells selectionListener.
	 */
	public void refreshSelection() {
		selectedTracks.retainAll(tracks);
		if (selectionListener != null) {
			selectionListener.onRefresh();
		}
	}

	public void clearSelection() {
		selectedTracks.clear();
		if (selectionListener != null) {
			selectionListener.onRefresh();
		}
	}

	public boolean isAllSelected() {
		// Compares sizes only, so an empty list with nothing selected counts as all selected (0 ==
		// 0).
		return selectedTracks.size() == getCount();
	}
}
