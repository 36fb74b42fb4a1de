/*
 * Handles the album detail fragment's manage bar. Select-all toggles the selection and refreshes
 * the button, delete starts a TrackDeleteTask, and cancel leaves edit mode and updates the layout.
 */
package com.lannorix.car.fragment;

import android.view.View;

import com.lannorix.fasion.R;

final class AlbumActionClickListener implements View.OnClickListener {
	final AlbumCustomDetailFragment fragment;

	AlbumActionClickListener(AlbumCustomDetailFragment albumCustomDetailFragment) {
		fragment = albumCustomDetailFragment;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_select_all:
			// 全选
			fragment.adapter.toggleSelectAll();
			// The selection display is refreshed after toggleSelectAll changes the adapter.
			AlbumCustomDetailFragment.changeSelectAllBtnStatus(fragment);
			break;
		case R.id.btn_delete:
			// 删除
			new TrackDeleteTask(fragment).execute(fragment.albumId == -19890731);
			break;
		case R.id.btn_cancel:
			// 退出管理模式
			fragment.adapter.setEditMode(false);
			fragment.updateManageLayoutVisibility();
			break;
		default:
			break;
		}
	}
}
