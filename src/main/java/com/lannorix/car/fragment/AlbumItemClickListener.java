/*
 * On a list tap, hands the position, the list view, the fragment's tracks, album, source and type
 * to AppUiUtils.playListItem.
 */
package com.lannorix.car.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.lannorix.car.util.AppUiUtils;

final class AlbumItemClickListener implements AdapterView.OnItemClickListener {
	final AlbumCustomDetailFragment fragment;

	AlbumItemClickListener(AlbumCustomDetailFragment albumCustomDetailFragment) {
		fragment = albumCustomDetailFragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		AppUiUtils.playListItem(fragment.getActivity(), fragment.trackList, position,
				fragment.tracks, fragment.album, fragment.trackSource, fragment.trackType);
	}
}
