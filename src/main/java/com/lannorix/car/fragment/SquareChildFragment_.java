/*
 * Binds SquareChildFragment's view and argument and sets up its list once the view exists.
 * onCreate copies homePageType from the arguments and installs its own OnViewChangedNotifier
 * around super.onCreate; onViewCreated fires it, and onViewChanged finds the ExpandableListView,
 * adds a placeholder header, the wifi tip header and a footer, sets the scroll listener and
 * requests page data for homePageType. findViewById searches only the view held from onCreateView
 * to onDestroyView.
 */
package com.lannorix.car.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.lannorix.fasion.R;
import com.lannorix.lib.ApiProvider;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SquareChildFragment_
    extends SquareChildFragment
    implements HasViews, OnViewChangedListener
{

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is current only during super.onCreate, so the registration below lands on
        // it; the previous one is put back afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Arguments are copied before super.onCreate so homePageType is already set when
        // base-class setup runs.
        injectFragmentArguments_();
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Fragment's default returns null here, so the fragment_square_child layout is inflated.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_square_child, container, false);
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

    public static SquareChildFragmentBuilder builder() {
        return new SquareChildFragmentBuilder();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        if (args_ != null) {
            // Without the key, homePageType keeps its current value.
            if (args_.containsKey("homePageType")) {
                homePageType = args_.getString("homePageType");
            }
        }
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        listView = ((ExpandableListView) hasViews.findViewById(R.id.expandableListView));
        //查看listview.java里面源码,只要在setAdapter()之前就可以了,而此时listview还是没有adapater的.有placeholder效果更好
        View ok = View.inflate(getActivity(), R.layout.layout_home_page_head_place_holder, null);
        listView.addHeaderView(ok);
        // The placeholder is header one and the wifi tip header two, which is the count
        // SquareChildFragment.onResume checks before adding or removing the tip.
        wifiTipView = View.inflate(getActivity(), R.layout.layout_home_page_head_wifi_tip, null);
        wifiTipView.setOnClickListener(new ConnectionTipClickListener(this));
        listView.addHeaderView(wifiTipView);
        listView.addFooterView(View.inflate(getActivity(), R.layout.layout_home_page_footer, null));
        listView.setOnScrollListener(new ParallaxScrollListener(this));
        // Page data is requested only after the list and its headers are in place.
        ApiProvider.getInstance().loadPageData(getActivity(), homePageType, new HomePageDataCallback(this));
    }

}
