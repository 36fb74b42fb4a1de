/*
 * Disables the fragment's track list while editing and re-enables it afterwards, so taps that
 * would play a track are ignored during selection.
 */
package com.lannorix.car.fragment;

import com.lannorix.car.widget.EditModeCallback;

final class AlbumEditModeListener extends EditModeCallback {
	final AlbumCustomDetailFragment fragment;

	AlbumEditModeListener(AlbumCustomDetailFragment albumCustomDetailFragment) {
		fragment = albumCustomDetailFragment;
	}

	@Override
	public void onEditStart() {
		// 进入编辑模式，禁用列表点击
		fragment.trackList.setEnabled(false);
	}

	@Override
	public void onEditEnd() {
		// 退出编辑模式，重新启用列表点击
		fragment.trackList.setEnabled(true);
	}
}
