/*
 * Backs the side menu list with three parallel arrays of titles, normal icons and pressed icons,
 * which the constructor builds once from the keyShowMusic setting. getView draws the row at
 * selectedIndex highlighted and the other rows plain. Callers set selectedIndex or hasNewBadge
 * directly and then call notifyDataSetChanged.
 */
package com.lannorix.car.fragment;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannorix.car.AppConfig;
import com.lannorix.fasion.R;

final class MenuAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	
	private String[] titles; // 菜单名称
	private int[] unpressIcons; // 菜单未选中图标
	private int[] pressIcons; // 菜单选中图标
	int selectedIndex; // 当前选中项
	boolean hasNewBadge; // 是否显示新标志
	private Context context;

	/**
	 * 构造函数
	 * 
	 * @param context 上下文对象
	 */
	public MenuAdapter(Context context) {
		this.context = context;
		this.inflater = LayoutInflater.from(this.context);
		this.selectedIndex = 0;
		// With keyShowMusic true, which is the default when it is unset, there are four entries
		// including the scene songlist. Otherwise there are three, and settings moves from index 3
		// to index 2. All three arrays must keep the same length and order.
		if (AppConfig.getInstance().getBoolean2("keyShowMusic", true)) {
			this.titles = new String[] { "精选分类", "电台分类", "场景歌单", "我的设置" };
			this.unpressIcons = new int[] { R.drawable.menu_recommendation_unpress,
					R.drawable.menu_radio_category_unpress, R.drawable.menu_my_scene_song_unpress,
					R.drawable.menu_my_car_radio_unpress };
			this.pressIcons = new int[] { R.drawable.menu_recommendation_press,
					R.drawable.menu_radio_category_press, R.drawable.menu_my_scene_song_press,
					R.drawable.menu_my_car_radio_press };
		} else {
			this.titles = new String[] { "精选分类", "电台分类", "我的设置" };
			this.unpressIcons = new int[] { R.drawable.menu_recommendation_unpress,
					R.drawable.menu_radio_category_unpress, R.drawable.menu_my_car_radio_unpress };
			this.pressIcons = new int[] { R.drawable.menu_recommendation_press,
					R.drawable.menu_radio_category_press, R.drawable.menu_my_car_radio_press };
		}
	}

	public int getCount() {
		return this.titles.length;
	}

	/**
	 * Items carry no data, so the menu is handled by position only.
	 */
	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return 0L;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		MenuViewHolder holder;
		if (convertView == null) {
			convertView = this.inflater.inflate(R.layout.list_item_menu,
					parent, false);
			holder = new MenuViewHolder();
			holder.icon = (ImageView) convertView.findViewById(R.id.menu_icon);
			holder.name = (TextView) convertView.findViewById(R.id.menu_name);
			convertView.setTag(holder);
		} else {
			holder = (MenuViewHolder) convertView.getTag();
		}
		if (position == this.selectedIndex) {
			convertView.setBackgroundColor(this.context.getResources()
					.getColor(R.color.black));
			// The alpha applies to the color just set, giving the selected row a translucent
			// black.
			convertView.getBackground().setAlpha(50);
			holder.name.setTextColor(Color.argb(255, 255, 66, 0));
			holder.icon.setImageResource(this.pressIcons[position]);
		} else {
			convertView.setBackgroundColor(Color.TRANSPARENT);
			holder.name.setTextColor(this.context.getResources().getColor(
					R.color.white));
			// A recycled row may still carry alpha 50 from being selected, so the alpha is reset.
			convertView.getBackground().setAlpha(255);
			holder.icon.setImageResource(this.unpressIcons[position]);
		}
		holder.name.setText(this.titles[position]);
		// Only index 3 gets the badge, and it exists only in the four-entry menu. In the
		// three-entry menu no row gets the badge or has it cleared.
		if (position == 3) {
			if (this.hasNewBadge) {
				holder.name.setCompoundDrawablesWithIntrinsicBounds(0, 0,
						R.drawable.ico_new, 0);
			} else {
				holder.name.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			}
		}
		return convertView;
	}
}
