/*
 * Lists albums as rows with a cover image and a title. For audio rankings each row also gets a
 * numbered rank badge and a programme count. A fresh row has its child views looked up once into
 * an AlbumRankHolder kept in the view tag. Every getView call then refills that holder from the
 * album at the same position in the albums list.
 */
package com.lannorix.car.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannorix.car.constant.AppConstants;
import com.lannorix.car.constant.Constants.TrackType;
import com.lannorix.fasion.R;
import com.lannorix.lib.api2.model.Album;
import com.lannorix.lib.api2.util.ImageDisplayOptions;
import com.lannorix.lib.api2.util.ImageLoader2;

import java.util.ArrayList;
import java.util.List;

public final class AlbumRankAdapter extends BaseAdapter {

	public AlbumRankAdapter(Context context, List<Album> albums,
			TrackType trackType) {
		this.context = context;
		itemLayout = R.layout.list_item_audio_rank;
		inflater = LayoutInflater.from(context);
		this.albums = albums;
		this.trackType = trackType;

		// Built once in the constructor and shared by every row, so all cover loads use the same
		// display options.
		imageOptions = new ImageDisplayOptions(R.drawable.ic_hot_default);
		imageOptions.displayStyle = AppConstants.LIST_IMAGE_STYLE;
	}

	protected Context context;
	LayoutInflater inflater;
	/**
	 * The constructor replaces this initial list with the caller's list reference. The adapter
	 * therefore reads the caller's own list rather than a copy of it.
	 */
	List<Album> albums = new ArrayList<Album>();
	private TrackType trackType;
	int itemLayout;
	ImageDisplayOptions imageOptions;

	private View.OnClickListener addClickListener;

	@Override
	public int getCount() {
		return albums.size();
	}

	@Override
	public Object getItem(int position) {
		return getAlbum(position);
	}

	private Album getAlbum(int position) {
		// A null or empty list gives null instead of indexing into it.
		return (albums == null || albums.size() == 0) ? null : albums
				.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Uses the album's own id as the row id, or 0 when there are no albums.
		return (albums == null || albums.size() == 0) ? 0L : albums.get(
				position).getId();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AlbumRankHolder holder;
		// Views are inflated and looked up only for a fresh row. A recycled row gets its holder
		// back from the tag, so it skips the findViewById calls.
		if (convertView == null) {
			convertView = inflater.inflate(itemLayout, parent, false);
			holder = new AlbumRankHolder(this);

			holder.cover = (ImageView) convertView
					.findViewById(R.id.audio_rank_item_Img);
			holder.title = (TextView) convertView
					.findViewById(R.id.audio_rank_item_title);
			holder.listenTimes = (TextView) convertView
					.findViewById(R.id.audio_rank_item_listen_times);
			holder.addButton = (ImageView) convertView
					.findViewById(R.id.audio_rank_item_add);
			holder.rankIndicator = (TextView) convertView
					.findViewById(R.id.rank_item_indicator);

			convertView.setTag(holder);
		} else {
			holder = (AlbumRankHolder) convertView.getTag();
		}

		Album album = getAlbum(position);
		ImageLoader2.displayImage(album.getImageUrl(), holder.cover,
				imageOptions);
		holder.title.setText(album.getTitle());

		if (trackType == TrackType.AUDIO) {

			// Rank is 1-based. Ranks above 99 show "..." to keep the badge short, so position 99
			// gives rank 100 and displays "...".
			int rank = position + 1;

			holder.rankIndicator.setText(String.valueOf(rank));
			if (rank > 99) {
				holder.rankIndicator.setText("...");
			}
			// Text colour is set on every bind, so a recycled rank-1 row does not keep white text
			// on the normal background.
			holder.rankIndicator.setTextColor(Color.WHITE);

			// Ranks 1 to 3 each get their own background with white text. Rank 4 and beyond use
			// the normal background with dark gray text.
			if (rank == 1) {
				holder.rankIndicator
						.setBackgroundResource(R.color.rank_item_indicator_first);
			} else if (rank == 2) {
				holder.rankIndicator
						.setBackgroundResource(R.color.rank_item_indicator_second);
			} else if (rank == 3) {
				holder.rankIndicator
						.setBackgroundResource(R.color.rank_item_indicator_third);
			} else {
				holder.rankIndicator.setTextColor(Color.parseColor("#444444"));
				holder.rankIndicator
						.setBackgroundResource(R.color.rank_item_indicator_normal);
			}

			holder.listenTimes.setText(album.getCount() + "个节目");
		} else {
			// Any track type other than audio hides both the badge and the programme count.
			holder.rankIndicator.setVisibility(View.GONE);
			holder.listenTimes.setVisibility(View.GONE);
		}

		if (addClickListener != null) {
			holder.addButton.setTag(album);
			holder.addButton.setOnClickListener(addClickListener);
		}

		return convertView;
	}

}
