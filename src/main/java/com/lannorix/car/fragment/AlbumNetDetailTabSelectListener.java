/*
 * Switches the online album detail page when a tab index is picked: the index becomes currentPage,
 * is mirrored on the album grid, then the page reloads with it.
 */
package com.lannorix.car.fragment;

import com.lannorix.car.widget.OnIndexSelectedListener;

final class AlbumNetDetailTabSelectListener implements OnIndexSelectedListener
{
	final AlbumNetDetailFragment fragment;

	AlbumNetDetailTabSelectListener(AlbumNetDetailFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onIndexSelected(int index)
	{
		// 换页
		fragment.currentPage = index;
		fragment.albumGrid.selectIndex(index);
		AlbumNetDetailFragment.reloadPage(fragment);
	}
}
