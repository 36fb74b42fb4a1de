/*
 * Caches a menu row's icon and name views on the row's tag.
 */
package com.lannorix.car.fragment;

import android.widget.ImageView;
import android.widget.TextView;

final class MenuViewHolder {
	ImageView icon; // 菜单图标
	TextView name; // 菜单名称
}
