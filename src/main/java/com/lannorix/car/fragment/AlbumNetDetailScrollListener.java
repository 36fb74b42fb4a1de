/*
 * Shows the fragment's album grid once the list has scrolled past its first item and hides it
 * whenever the first item is the topmost visible one; scroll state changes are ignored.
 */
package com.lannorix.car.fragment;

import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;

final class AlbumNetDetailScrollListener implements OnScrollListener
{
	final AlbumNetDetailFragment fragment;

	AlbumNetDetailScrollListener(AlbumNetDetailFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState)
	{
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
	{
		if (firstVisibleItem > 0) {
			fragment.albumGrid.show();
		} else {
			fragment.albumGrid.hide();
		}
	}
}
