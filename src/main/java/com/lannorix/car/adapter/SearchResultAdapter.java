/*
 * Lists search results, each a Program that may be a Track or an Album, with a cover, a title and
 * a subtitle. Rows cache their child views in a SearchResultHolder. Each row's root view carries
 * its Program under R.id.tag_track, and a root tap passes that Program to listener.onItemClick. In
 * mode 1 each row shows an add button whose icon follows the status from CarDataManager, while
 * other modes show an arrow instead.
 */
package com.lannorix.car.adapter;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannorix.car.constant.AppConstants;
import com.lannorix.car.constant.Constants.TrackSource;
import com.lannorix.car.constant.Constants.TrackType;
import com.lannorix.car.provider.CarDataManager;
import com.lannorix.fasion.R;
import com.lannorix.lib.api2.model.Album;
import com.lannorix.lib.api2.model.Program;
import com.lannorix.lib.api2.model.Track;
import com.lannorix.lib.api2.util.ImageDisplayOptions;
import com.lannorix.lib.api2.util.ImageLoader2;

import java.util.ArrayList;

public final class SearchResultAdapter extends BaseAdapter implements
		View.OnClickListener {

	public SearchResultAdapter(Context context, int extra) {
		this.context = context;
		this.mode = extra;
		imageOptions = new ImageDisplayOptions(R.drawable.ic_track_default);
		imageOptions.displayStyle = AppConstants.LIST_IMAGE_STYLE;
	}

	public ArrayList<Program> programs;
	private int mode = 0;

	public SearchResultListener listener = null;

	Context context;
	private ImageDisplayOptions imageOptions;

	@Override
	public int getCount() {
		return programs == null ? 0 : programs.size();
	}

	@Override
	public Object getItem(int arg0) {
		return getProgram(arg0);
	}

	private Program getProgram(int position) {
		return programs == null ? null : programs.get(position);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SearchResultHolder holder;
		// A view with no tag is rebuilt as well, because the holder must come from that tag.
		if (convertView == null || convertView.getTag() == null) {
			holder = new SearchResultHolder(this);
			convertView = LayoutInflater.from(context).inflate(
					R.layout.list_item_search_result, parent, false);
			holder.rootView = convertView.findViewById(R.id.search_root);
			holder.coverView = (ImageView) convertView
					.findViewById(R.id.search_img);
			holder.addView = (ImageView) convertView
					.findViewById(R.id.search_add);
			holder.arrowView = (ImageView) convertView
					.findViewById(R.id.search_arrow);
			holder.titleView = (TextView) convertView
					.findViewById(R.id.search_title);
			holder.singerView = (TextView) convertView
					.findViewById(R.id.search_songer);
			holder.rootView.setOnClickListener(this);
			convertView.setTag(holder);
		} else {
			holder = (SearchResultHolder) convertView.getTag();
		}

		Program program = getProgram(position);
		holder.rootView.setTag(R.id.tag_track, program);

		holder.addView.setTag(R.id.tag_track, program);

		// A track without its own image falls back to its album image. With neither, the cover is
		// hidden so a recycled row does not keep an old image.
		String imageUrl = program.getImageUrl();
		if (TextUtils.isEmpty(imageUrl) && program instanceof Track) {
			imageUrl = ((Track) program).getAlbumImageUrl();
		}

		if (!TextUtils.isEmpty(imageUrl)) {
			holder.coverView.setVisibility(View.VISIBLE);
			ImageLoader2.displayImage(imageUrl, holder.coverView, imageOptions);
		} else {
			holder.coverView.setVisibility(View.GONE);
		}

		// Mode 1 casts every program to Track, so it expects only track results. Each track is
		// stamped with a fixed album id, the music type and the M360 source, and then its
		// looked-up status is stored on it.
		if (mode == 1) {
			Track track = (Track) program;
			track.setAlbumId(-19890731);
			track.setType(TrackType.MUSIC.getIntValue());
			track.setSource(TrackSource.M360.getIntValue());
			holder.arrowView.setVisibility(View.GONE);
			holder.addView.setVisibility(View.VISIBLE);
			// Clearing the listener first keeps a recycled button from holding the listener of an
			// earlier status-0 track.
			holder.addView.setOnClickListener(null);
			int status = CarDataManager.getTrackStatus(track);
			track.setStatus(status);
			// Status 0 gets the add icon and a click listener, 20 the download-complete icon, and
			// 100 or more the synced icon. Any other value, such as 5, plays the animated
			// drawable.
			if (status == 0) {
				holder.addView.setImageResource(R.drawable.ic_track_add);
				track.setStatus(0);
				// The default tag holds the Track for SearchAddClickListener, separately from the
				// R.id.tag_track tag.
				holder.addView.setTag(track);
				holder.addView.setOnClickListener(new SearchAddClickListener(
						this));
			} else if (status == 20) {
				holder.addView.setImageResource(R.drawable.btn_download_complete);
			} else if (status >= 100) {
				holder.addView.setImageResource(R.drawable.ic_track_synced);
			} else {
				holder.addView
						.setImageResource(R.drawable.anim_download_track_list_adapter);
				Drawable d = holder.addView.getDrawable();
				// The animation is started only when the resource turns out to be an
				// AnimationDrawable.
				if (d instanceof AnimationDrawable) {
					((AnimationDrawable) d).start();
				}
			}
		} else {
			holder.arrowView.setVisibility(View.VISIBLE);
			holder.addView.setVisibility(View.GONE);
		}

		holder.titleView.setText(program.getTitle());

		// A track's subtitle is its singer if present, otherwise its album title, otherwise its
		// duration. So an empty singer with album title "X" shows "X".
		if (program instanceof Track) {
			String singer = ((Track) program).getSinger();
			String title = ((Track) program).getAlbumTitle();
			if (!TextUtils.isEmpty(singer)) {
				title = singer;
			}
			if (TextUtils.isEmpty(title)) {
				title = ((Track) program).getDuration();
			}
			holder.singerView.setText(title);

		} else if (program instanceof Album) {
			// An album's subtitle is its programme count.
			holder.singerView.setText(((Album) program).getCount() + "个节目");
		}

		return convertView;
	}

	@Override
	public void onClick(View view) {
		if (listener != null) {
			// The instanceof check skips views whose tag holds no Program, including a null entry.
			if (view.getTag(R.id.tag_track) instanceof Program) {

				Program program = (Program) view.getTag(R.id.tag_track);
				listener.onItemClick(program);
			}
		}

	}
}
