/*
 * Pages through guide entries with one GuideFragment per entry, creating each fragment on first
 * request and caching it by position. The constructor marks the final entry with setEnd(true).
 * This needs a non-empty list, because an empty one fails at get(-1).
 */
package com.lannorix.car.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.lannorix.car.bean.GuideEntry;
import com.lannorix.car.fragment.GuideFragment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class GuidePagerAdapter extends FragmentPagerAdapter {

	public GuidePagerAdapter(FragmentManager fm, List<GuideEntry> guides) {
		super(fm);
		this.guides = guides;
		guides.get(guides.size() - 1).setEnd(true);
	}

	Map<Integer, GuideFragment> fragments = new HashMap<Integer, GuideFragment>();
	List<GuideEntry> guides;

	@Override
	public Fragment getItem(int position) {
		// Reuses the fragment made earlier for this position, so each entry gets at most one
		// fragment per adapter.
		GuideFragment fragment = fragments.get(position);
		if (fragment == null) {
			fragment = GuideFragment.newInstance(guides.get(position));
			fragments.put(position, fragment);
		}
		return fragment;
	}

	@Override
	public int getCount() {
		return guides.size();
	}
}
