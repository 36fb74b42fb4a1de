/*
 * Switches the online album detail page when an index is picked here: the index becomes
 * currentPage, is mirrored on the header grid, then the page reloads with it.
 */
package com.lannorix.car.fragment;

import com.lannorix.car.widget.OnIndexSelectedListener;

final class AlbumNetDetailSecondTabSelectListener implements OnIndexSelectedListener
{
	final AlbumNetDetailFragment fragment;

	AlbumNetDetailSecondTabSelectListener(AlbumNetDetailFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onIndexSelected(int index)
	{
		// 换页
		fragment.currentPage = index;
		fragment.headerGrid.selectIndex(index);
		AlbumNetDetailFragment.reloadPage(fragment);
	}
}
