/*
 * List adapter that shows the files of the folder held by ScanningResultFileActivity, one row per
 * entry in folder.children. Recycled rows keep a ResultFileViewHolder as their tag, so each bind
 * only refills the title, singer, duration and check icon. Count, items and ids all read the live
 * children list, so changes to it show after notifyDataSetChanged.
 */
package com.lannorix.car.activity;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannorix.car.scan.ResultFile;
import com.lannorix.fasion.R;

final class ResultFileAdapter extends BaseAdapter {
	final ScanningResultFileActivity activity;

	ResultFileAdapter(ScanningResultFileActivity scanningresultfileactivity) {
		activity = scanningresultfileactivity;
	}

	@Override
	public final Object getItem(int i) {
		return getResultFile(i);
	}

	@Override
	public final int getCount() {
		return activity.folder.children.size();
	}

	private ResultFile getResultFile(int i) {
		return activity.folder.children.get(i);
	}

	@Override
	public final long getItemId(int i) {
		// Row ids come from ResultFile.getId rather than from the position.
		return getResultFile(i).getId();
	}

	@Override
	public final View getView(int i, View view, ViewGroup viewgroup) {
		ResultFile resultfile = getResultFile(i);
		ResultFileViewHolder resultfileviewholder;
		// Inflates and looks up the child views only for a new row. A recycled row reuses the
		// holder stored in its tag.
		if (view == null) {
			view = activity.getLayoutInflater().inflate(R.layout.list_item_scanning_result_file, viewgroup, false);
			resultfileviewholder = new ResultFileViewHolder(this);
			view.setTag(resultfileviewholder);
			resultfileviewholder.titleView = (TextView) view.findViewById(R.id.title);
			resultfileviewholder.singerView = (TextView) view.findViewById(R.id.singer);
			resultfileviewholder.timeView = (TextView) view.findViewById(R.id.time);
			resultfileviewholder.checkView = (ImageView) view.findViewById(R.id.check);
		} else {
			resultfileviewholder = (ResultFileViewHolder) view.getTag();
		}
		resultfileviewholder.titleView.setText(resultfile.getTrackName());
		// A null or empty singer is replaced by a fixed placeholder string.
		resultfileviewholder.singerView.setText(TextUtils.isEmpty(resultfile.getSinger()) ? "\u4F5A\u540D" : resultfile.getSinger());
		resultfileviewholder.timeView.setText(resultfile.getDuration());
		// The check icon is chosen from isToAdd on every bind, so recycled rows never keep an
		// earlier row's state.
		resultfileviewholder.checkView.setImageResource(resultfile.isToAdd() ? R.drawable.ic_checkbox_sel_new : R.drawable.ic_checkbox_nor_new);
		return view;
	}
}
