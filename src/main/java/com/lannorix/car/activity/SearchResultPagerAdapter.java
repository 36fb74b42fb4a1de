/*
 * Pager adapter for search results that builds one SearchResultFragment per tab on first request
 * and caches it in the activity's fragments array. Titles, page count and each fragment's search
 * type come from parallel arrays on SearchActivity, so fragmentTitles and fragmentTypes need at
 * least as many entries as fragments.
 */
package com.lannorix.car.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.lannorix.car.fragment.SearchResultFragment;

final class SearchResultPagerAdapter extends FragmentPagerAdapter {
    final SearchActivity activity;

    SearchResultPagerAdapter(SearchActivity activity, FragmentManager fm) {
        super(fm);
        this.activity = activity;
    }

    @Override
    public final CharSequence getPageTitle(int position) {
        return activity.getString(activity.fragmentTitles[position]);
    }

    @Override
    public final int getCount() {
        return activity.fragments.length;
    }

    @Override
    public final Fragment getItem(int position) {
        // Reuses the fragment already stored at this position; only an empty slot gets a new one
        // with its searchtype argument.
        if (null == activity.fragments[position]) {
            SearchResultFragment fragment = new SearchResultFragment();
            Bundle args = new Bundle();
            args.putInt("searchtype", activity.fragmentTypes[position]);
            fragment.setArguments(args);
            activity.fragments[position] = fragment;
        }
        return activity.fragments[position];
    }

}
