/*
 * Binds SquareFragment's views and sets up the screen once its view exists: onCreate installs its
 * own OnViewChangedNotifier around super.onCreate, onViewCreated fires it, and onViewChanged looks
 * up the header views, wires the slide and search clicks, computes header heights and content
 * width, attaches the tab pager and its indicator, sets up the auto-scrolling banner pager and
 * requests banner data. findViewById only searches the view kept between onCreateView and
 * onDestroyView.
 */
package com.lannorix.car.fragment;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lannorix.car.AppConfig;
import com.lannorix.car.util.UiUtils;
import com.lannorix.car.viewpagerindicator.ScrollTabPageIndicator;
import com.lannorix.car.widget.ChildViewPager;
import com.lannorix.fasion.R;
import com.lannorix.lib.ApiProvider;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SquareFragment_
    extends SquareFragment
    implements HasViews, OnViewChangedListener
{

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Its own notifier is current only during super.onCreate so the registration below lands
        // on it; the previous one is restored afterwards so later registrations elsewhere are not
        // captured.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Null until onCreateView and again after onDestroyView, so view lookups outside that span
        // return null.
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Neither superclass overrides onCreateView, so Fragment's default null leads to inflating
        // fragment_square here.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_square, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        contentView_ = null;
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(((HasViews) this));
    }

    public static SquareFragmentBuilder builder() {
        return new SquareFragmentBuilder();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        newMessageIcon = hasViews.findViewById(R.id.icoHasNew);
        headerLayout = ((RelativeLayout) hasViews.findViewById(R.id.layoutHeader));
        viewPager = ((ViewPager) hasViews.findViewById(R.id.viewPager));
        searchText = ((TextView) hasViews.findViewById(R.id.tvSearch));
        slideButton = ((ImageView) hasViews.findViewById(R.id.ivSlide));
        searchBar = ((LinearLayout) hasViews.findViewById(R.id.searchBar));
        tabIndicator = ((ScrollTabPageIndicator) hasViews.findViewById(R.id.tabIndicator));
        bannerViewPager = ((ChildViewPager) hasViews.findViewById(R.id.bannerViewPager));
        // Clicks are wired only for views found in the layout; these ids are the ones named in
        // SquareFragment's @Click.
        if (slideButton != null) {
            slideButton.setOnClickListener(new SquareButtonClickListener(this));
        }
        if (searchText != null) {
            searchText.setOnClickListener(new SquareViewClickListener(this));
        }
        maxHeaderHeight = getResources().getDimensionPixelSize(R.dimen.home_page_max_height);
        minHeaderHeight = getResources().getDimensionPixelSize(R.dimen.home_page_min_height);
        int statusBarHeight;
        int padding;
        // On KitKat or later the status bar height is added to the minimum header height, and the
        // search bar grows by it and is padded down by it: if 45dp is 135px and the status bar is
        // 72px, the bar becomes 207px tall with 72px of top padding.
        if (UiUtils.isKitKatOrLater()) {
            statusBarHeight = UiUtils.getStatusBarHeight(getActivity());
            padding = UiUtils.dpToPx(getActivity(), 10.0F);
            minHeaderHeight += statusBarHeight;
            RelativeLayout.LayoutParams params = ((RelativeLayout.LayoutParams) searchBar.getLayoutParams());
            params.height = (UiUtils.dpToPx(getActivity(), 45.0F) + statusBarHeight);
            searchBar.setLayoutParams(params);
            searchBar.setPadding(padding, statusBarHeight, padding, 0);
        }
        // Screen width less 20dp, e.g. 1080px - 60px = 1020px when a dp is 3px.
        contentWidth = UiUtils.getScreenWidth(getActivity()) - UiUtils.dpToPx(getActivity(), 20.0F);
        // The "keyShowMusic" setting, true when unset, is passed to the pager adapter.
        pagerAdapter = new SquarePagerAdapter(getChildFragmentManager(), AppConfig.getInstance().getBoolean2("keyShowMusic", true));
        viewPager.setAdapter(pagerAdapter);
        tabIndicator.setViewPager(viewPager);
        tabIndicator.setTabBackgroundColor(getResources().getColor(R.color.background));
        tabIndicator.setOnPageChangeListener(new SquarePageChangeListener(this));
        {
            bannerAdapter = new BannerPagerAdapter(this, getActivity());
            bannerAdapter.imageLoader = new BannerImageLoader(this);
            bannerViewPager.setAdapter(bannerAdapter);
            bannerViewPager.setAutoScroll(true);
        }
        // The search bar background starts fully transparent and the title at titleAlpha;
        // searchBar must have a background drawable.
        searchBar.getBackground().setAlpha(0);
        searchText.setAlpha(titleAlpha);
        {
            // Banner data is requested last, after bannerAdapter exists, using the "common-banner"
            // page type.
            ApiProvider.getInstance().loadPageData(getActivity(), "common-banner", new BannerDataCallback(this));
        }
    }

}
