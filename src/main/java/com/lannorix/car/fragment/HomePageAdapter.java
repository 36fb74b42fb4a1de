/*
 * Overrides the base adapter's factory methods to build the views of a home page section. The grid
 * and list builders reuse a recycled view and its inner adapter when present, load the section's
 * data list and notify. They attach a fresh click listener bound to the current page on every
 * call. Group headers keep their text views in a tagged holder and wire the "more" link to the
 * section's column.
 */
package com.lannorix.car.fragment;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.lannorix.car.adapter.HomeGridAdapter;
import com.lannorix.car.adapter.HomeListAdapter;
import com.lannorix.dtpage.view.HeightAtMostGridView;
import com.lannorix.dtpage.view.HeightAtMostListView;
import com.lannorix.fasion.R;
import com.lannorix.lib.api2.model2.Column;
import com.lannorix.lib.api2.model2.HomePage;

final class HomePageAdapter extends com.lannorix.dtpage.HomePageBaseAdapter {
	final SquareChildFragment fragment;

	public HomePageAdapter(SquareChildFragment squareChildFragment, Context context) {
		super(context);
		this.fragment = squareChildFragment;
	}

	@Override
	protected View createErrorView() {
		TextView textView = new TextView(fragment.getActivity());
		// Placeholder for sections with no matching view; the text says the column type is not
		// implemented.
		textView.setText("未实现的栏目类型");
		return textView;
	}

	@Override
	protected View createGridView(HomePage page, View convertView) {
		View view = convertView != null ? convertView : inflate(R.layout.layout_home_page_child_grid);
		HeightAtMostGridView gridView = (HeightAtMostGridView) view.findViewById(R.id.gridView);
		// Each grid takes its column count from its own section.
		gridView.setNumColumns(page.getColumn().getColumn());
		// Replaced on every bind because a recycled view may have shown a different page.
		gridView.setOnItemClickListener(new GridItemClickListener(this, page));

		// 获得并更新adapter
		HomeGridAdapter adapter = (HomeGridAdapter) gridView.getAdapter();
		if (adapter == null) {
			adapter = new HomeGridAdapter(fragment.getActivity());
			gridView.setAdapter(adapter);
		}
		adapter.setData(page.getData_list());
		adapter.notifyDataSetChanged();
		return view;
	}

	@Override
	protected View createListView(HomePage page, View convertView) {
		View view = convertView != null ? convertView : inflate(R.layout.layout_home_page_child_list);
		HeightAtMostListView listView = (HeightAtMostListView) view
				.findViewById(R.id.listView);
		listView.setOnItemClickListener(new ListItemClickListener(this, page));

		// 获得并更新adapter
		HomeListAdapter adapter = (HomeListAdapter) listView.getAdapter();
		if (adapter == null) {
			adapter = new HomeListAdapter(fragment.getActivity());
			listView.setAdapter(adapter);
		}
		adapter.setData(page.getData_list());
		adapter.notifyDataSetChanged();
		return view;
	}

	@Override
	protected View createGroupView(HomePage page, View convertView) {
		GroupViewHolder holder = null;
		View view = convertView;
		if (view == null) {
			view = inflate(R.layout.layout_home_page_group);
			holder = new GroupViewHolder(this, view);
			view.setTag(holder);
		} else {
			// Recycled headers carry the holder tagged when they were first inflated.
			holder = (GroupViewHolder) view.getTag();
		}
		// 为"更多"装配数据
		if (page != null && page.getColumn() != null) {
			Column column = page.getColumn();
			holder.titleView.setText(column.getTitle());
			holder.moreView.setText(column.getRedirect_words());
			holder.moreView.setOnClickListener(new MoreClickListener(holder, column));
		} else {
			// Without column data the old listener is removed, so a recycled header cannot open
			// another section's column.
			holder.moreView.setOnClickListener(null);
		}
		return view;
	}
}
