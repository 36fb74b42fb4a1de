/*
 * Hands a tapped row's position, with the fragment's track list, tracks, album, track source and
 * track type as they are at click time, to AppUiUtils.playListItem with the fragment's activity.
 */
package com.lannorix.car.fragment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.lannorix.car.util.AppUiUtils;

final class AlbumNetDetailItemClickListener implements OnItemClickListener
{
	final AlbumNetDetailFragment fragment;

	AlbumNetDetailItemClickListener(AlbumNetDetailFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		AppUiUtils.playListItem(fragment.getActivity(), fragment.trackList, position, fragment.tracks, fragment.album, fragment.trackSource,
				fragment.trackType);
	}

}
