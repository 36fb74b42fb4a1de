/*
 * Supplies a fixed set of pre-built page views to a ViewPager, with the page count taken from the
 * titles. Both lists are copied at construction, so later changes to the caller's lists have no
 * effect. Each page is wrapped in a new FrameLayout when instantiated. That wrapper is the key
 * object returned, compared in isViewFromObject and removed in destroyItem.
 */
package com.lannorix.car.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Tab页面ViewPager 适配器
 */
public final class TabPagerAdapter extends PagerAdapter {

    private View hiddenView;

    private List<CharSequence> titles = new ArrayList<CharSequence>();
    private List<View> pages = new ArrayList<View>();

    public TabPagerAdapter(List<CharSequence> titles, List<View> pages, View hiddenView) {
        if (titles != null && titles.size() > 0) {
            this.titles.addAll(titles);
        }
        // pages must not be null and needs at least as many entries as titles, since
        // instantiateItem indexes it by page position.
        if (pages.size() > 0) {
            this.pages.addAll(pages);
        }
        this.hiddenView = hiddenView;
    }

    @Override
    public int getItemPosition(Object object) {
        // PagerAdapter's default reports POSITION_UNCHANGED, so notifyDataSetChanged does not
        // rebuild pages that already exist.
        return super.getItemPosition(object);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return position < titles.size() ? titles.get(position) : "";
    }

    @Override
    public int getCount() {
        return titles.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        FrameLayout layout = new FrameLayout(container.getContext());
        ViewGroup.LayoutParams localLayoutParams = new ViewGroup.LayoutParams(-1, -1);

        // The hidden view is set to GONE each time any page is created.
        if (hiddenView != null) {
            hiddenView.setVisibility(View.GONE);
        }
        layout.removeAllViews();

        View view = pages.get(position);

        // A page view can still sit in an earlier wrapper. That wrapper is emptied so the view can
        // be added again without the exception a view with a parent would cause.
        if (view != null && view.getParent() != null) {
            ViewParent viewParent = view.getParent();

            if (viewParent instanceof ViewGroup) {
                ((ViewGroup) viewParent).removeAllViews();
            }
        }
        layout.addView(pages.get(position));
        container.addView(layout, localLayoutParams);
        return layout;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
