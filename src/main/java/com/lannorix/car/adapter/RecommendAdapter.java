/*
 * Shows recommended programmes in rows of a fixed column count, each row bound to one Program
 * array from programGroups. A fresh row gets a RecommendRowHolder whose cells are sized to the
 * chosen ImageSize. Taps on each cell and its add button come back to this adapter's onClick.
 * onClick reads the Program from the tapped view's tag and passes it to itemListener.
 */
package com.lannorix.car.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannorix.car.constant.AppConstants;
import com.lannorix.car.constant.ImageSize;
import com.lannorix.car.widget.ResizeLayout;
import com.lannorix.fasion.R;
import com.lannorix.lib.api2.model.Program;
import com.lannorix.lib.api2.util.ImageDisplayOptions;
import com.lannorix.lib.api2.util.ImageLoader2;

import java.util.ArrayList;
import com.umeng.analytics.MobclickAgent;

public final class RecommendAdapter extends BaseAdapter implements
		View.OnClickListener {

	public RecommendAdapter(Context context, int fragmentId) {
		this.context = context;
		displayOptions = new ImageDisplayOptions(R.drawable.ic_hot_default);
		displayOptions.displayStyle = AppConstants.RECOMMEND_IMAGE_STYLE;
		// Fragment id 3 uses the topic image size, and every other id uses the default.
		if (fragmentId == 3) {
			imageSize = ImageSize.TOPIC;
		} else {
			imageSize = ImageSize.DEFAULT;
		}
	}

	public ArrayList<Program[]> programGroups = new ArrayList<Program[]>();

	public RecommendItemListener itemListener;

	private Context context;
	private ImageDisplayOptions displayOptions;

	/**
	 * Read only when a row is first inflated, so it must be set before the first row is drawn.
	 * Recycled rows keep the column count they were built with.
	 */
	public int columns = 2;

	private ImageSize imageSize = ImageSize.DEFAULT;

	@Override
	public int getCount() {
		return programGroups == null ? 0 : programGroups.size();
	}

	@Override
	public Object getItem(int arg0) {
		return getGroup(arg0);
	}

	private Program[] getGroup(int position) {
		return programGroups == null ? null : programGroups.get(position);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RecommendRowHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.list_item_recommend_more, parent, false);
			holder = new RecommendRowHolder(convertView, columns);
			for (int i = 0; i < columns; i++) {
				ResizeLayout layout = holder.resizeLayouts[i];
				int w = imageSize.width;
				int h = imageSize.height;
				// The size and the layout request are applied only when the size differs, which
				// avoids needless layout passes.
				if (layout.customWidth != w || layout.customHeight != h) {
					layout.customWidth = w;
					layout.customHeight = h;
					layout.requestLayout();
				}

				holder.titleViews[i].setVisibility(View.INVISIBLE);
				holder.itemViews[i].setOnClickListener(this);
				holder.addButtons[i].setOnClickListener(this);
			}
			convertView.setTag(holder);
		} else {
			holder = (RecommendRowHolder) convertView.getTag();
		}

		// Each array entry fills one column. A null entry makes its cell INVISIBLE so it keeps its
		// space, which means {a, null} shows a on the left and an empty slot on the right.
		Program[] row = getGroup(position);
		for (int i = 0; i < row.length; i++) {
			Program obj = row[i];
			View itemView = holder.itemViews[i];
			TextView title = holder.titleViews[i];
			ImageView image = holder.coverViews[i];
			ImageView plus = holder.addButtons[i];
			// Tags are set even to null, so a recycled cell never carries the previous row's
			// Program into a tap.
			itemView.setTag(obj);
			plus.setTag(obj);

			if (obj != null) {
				title.setText(obj.getTitle());
				ImageLoader2.displayImage(obj.getImageUrl(), image, displayOptions);
				plus.setVisibility(View.GONE);
				itemView.setVisibility(View.VISIBLE);
			} else {
				itemView.setVisibility(View.INVISIBLE);
			}
		}
		return convertView;
	}

	@Override
	public void onClick(View v) {
		// Taps do nothing without itemListener or a tagged Program. The view id tells an add tap
		// from a tap on the cell.
		if (itemListener != null) {
			int vId = v.getId();
			Program obj = (Program) v.getTag();

			if (obj != null) {
				if (vId == R.id.list_item_recommend_add) {
					// 音乐添加Event
					MobclickAgent.onEvent(context, "music_add");
				} else if (vId == R.id.list_item_recommend_item) {
					itemListener.onProgramClick(obj);
				}
			}
		}
	}
}
