/*
 * Moves the menu highlight to the clicked row and forwards the click, by position, to the
 * fragment's dataHelper.
 */
package com.lannorix.car.fragment;

import android.view.View;
import android.widget.AdapterView;

final class MenuItemClickListener implements AdapterView.OnItemClickListener {

	final MenuFragment fragment;
	
	MenuItemClickListener(MenuFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		MenuAdapter menuAdapter = fragment.menuAdapter;
		menuAdapter.selectedIndex = position;
		menuAdapter.notifyDataSetChanged();
		if (fragment.dataHelper != null) {
			// Position 2 is the scene songlist in the four-entry menu but settings in the
			// three-entry one, so getCount decides. With no dataHelper, only the highlight
			// changes.
			switch (position) {
				case 0:
					fragment.dataHelper.onRecommendation();
					break;
				case 1:
					fragment.dataHelper.onRadioCategory();
					break;
				case 2:
					if (fragment.menuAdapter.getCount() >= 4) {
						fragment.dataHelper.onSceneSong();
						break;
					}
					fragment.dataHelper.onSettings();
					break;
				case 3:
					fragment.dataHelper.onSettings();
					break;
			}
		}
	}
}
