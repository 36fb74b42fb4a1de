/*
 * List adapter that shows the folders in the activity's scan result, one row per entry in
 * result.folders. Each row shows the album name with its child count, a check icon and a rename
 * button. The activity itself handles clicks on both icons and tells rows apart by the folder
 * stored as each view's tag.
 */
package com.lannorix.car.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannorix.car.scan.ResultFolder;
import com.lannorix.fasion.R;

final class ResultFolderAdapter extends BaseAdapter {
	final ScanningResultFolderActivity activity;

	ResultFolderAdapter(ScanningResultFolderActivity scanningresultfolderactivity) {
		activity = scanningresultfolderactivity;
	}

	@Override
	public final Object getItem(int i) {
		return getResultFolder(i);
	}

	@Override
	public final int getCount() {
		return activity.result.folders.size();
	}

	private ResultFolder getResultFolder(int i) {
		return activity.result.folders.get(i);
	}

	@Override
	public final long getItemId(int i) {
		// Row ids come from ResultFolder.getId.
		return getResultFolder(i).getId();
	}

	@Override
	public final View getView(int i, View view, ViewGroup viewgroup) {
		ResultFolder resultfolder = getResultFolder(i);
		ResultFolderViewHolder resultfolderviewholder;
		if (view == null) {
			view = activity.getLayoutInflater().inflate(R.layout.list_item_scanning_result_folder, viewgroup, false);
			resultfolderviewholder = new ResultFolderViewHolder(this);
			view.setTag(resultfolderviewholder);
			resultfolderviewholder.titleView = (TextView) view.findViewById(R.id.title);
			resultfolderviewholder.renameView = (ImageView) view.findViewById(R.id.rename);
			resultfolderviewholder.checkView = (ImageView) view.findViewById(R.id.check);
			// Click listeners are attached only when a row is inflated. One activity instance
			// serves every row, so recycled rows need no new listener.
			resultfolderviewholder.checkView.setOnClickListener(activity);
			resultfolderviewholder.renameView.setOnClickListener(activity);
		} else {
			resultfolderviewholder = (ResultFolderViewHolder) view.getTag();
		}
		// The title is the album name followed by the child count in brackets, for example
		// "Road(3)" for a folder with three children.
		resultfolderviewholder.titleView.setText((new StringBuilder()).append(resultfolder.getAlbumName()).append("(").append(resultfolder.children.size()).append(")").toString());
		// The box shows as selected when hasToAdd reports that the folder has something marked to
		// add.
		resultfolderviewholder.checkView.setImageResource(resultfolder.hasToAdd() ? R.drawable.ic_checkbox_sel_new : R.drawable.ic_checkbox_nor_new);
		// The tags are reset on every bind, so a recycled row points at its current folder rather
		// than the one it showed before.
		resultfolderviewholder.checkView.setTag(resultfolder);
		resultfolderviewholder.renameView.setTag(resultfolder);
		return view;
	}
}
