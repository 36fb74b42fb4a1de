/*
 * Shows one grid cell per album page, each covering 100 entries and labelled as a range such as
 * "101-200". Cells are recycled through an AlbumPageHolder stored in the view tag. The page equal
 * to selectedPage is drawn in orange. The public selectedPage and album fields are read on every
 * getView, so a change to them shows on the next redraw.
 */
package com.lannorix.car.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lannorix.fasion.R;
import com.lannorix.lib.api2.model.Album;

public final class AlbumPageAdapter extends BaseAdapter {

	private Context context;
	private int itemLayout;

	public int selectedPage;
	public Album album;

	public AlbumPageAdapter(Context context, int selectedPage, Album album) {
		this.context = context;
		this.selectedPage = selectedPage;
		this.album = album;
		itemLayout = R.layout.grid_item_album_page;
	}

	@Override
	public int getCount() {
		// The album's total page count sets the number of cells, and with no album the grid is
		// empty.
		return album == null ? 0 : album.getTotalPage();
	}

	@Override
	public Object getItem(int arg0) {
		return arg0;
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AlbumPageHolder holder;
		if (convertView == null) {
			holder = new AlbumPageHolder(this);
			convertView = LayoutInflater.from(context).inflate(itemLayout,
					parent, false);
			holder.pageText = (TextView) convertView
					.findViewById(R.id.album_page);
			convertView.setTag(holder);
		} else {
			holder = (AlbumPageHolder) convertView.getTag();
		}

		// 选中页面字体色为橘色
		if (position + 1 == selectedPage) {
			holder.pageText.setTextColor(context.getResources().getColor(
					R.color.orange));
		} else if (itemLayout == R.layout.grid_item_album_page) {
			holder.pageText.setTextColor(context.getResources().getColor(
					R.color.black));
		} else {
			holder.pageText.setTextColor(context.getResources().getColor(
					R.color.gray_cc));
		}

		// Every page but the last spans exactly 100 entries, and the last one ends at the album's
		// count. For example, with 250 entries over 3 pages, position 2 reads "201-250".
		if (position < album.getTotalPage() - 1) {
			holder.pageText.setText((position * 100 + 1) + "-"
					+ ((position + 1) * 100));
		} else {
			holder.pageText.setText((position * 100 + 1) + "-"
					+ album.getCount());
		}
		return convertView;
	}
}
