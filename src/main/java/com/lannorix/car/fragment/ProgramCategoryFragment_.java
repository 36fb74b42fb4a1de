/*
 * Does the view injection and argument reading for ProgramCategoryFragment. onCreate installs its
 * own OnViewChangedNotifier, registers this fragment on it, reads "categoryType" from the
 * arguments and then restores the previous notifier. onViewCreated fires onViewChanged, which
 * looks up the views, wires the slide button and calls initViews. builder() returns a
 * ProgramCategoryFragmentBuilder.
 */
package com.lannorix.car.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lannorix.fasion.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ProgramCategoryFragment_ extends ProgramCategoryFragment
        implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier viewChangedNotifier = new OnViewChangedNotifier();
    private View rootView;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in only around init_ and super.onCreate. The listener
        // registration therefore lands on this fragment's notifier, and the previous global one is
        // put back afterwards.
        OnViewChangedNotifier previousNotifier =
                OnViewChangedNotifier.replaceNotifier(viewChangedNotifier);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public final View findViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, because rootView is held only
        // between the two.
        return (rootView == null) ? null : rootView.findViewById(id);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                                   Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        // ProgramCategoryFragment does not override onCreateView, so Fragment's default null
        // result leads to inflating fragment_radio_category here.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_radio_category, container, false);
        }
        return rootView;
    }

    @Override
    public final void onDestroyView() {
        rootView = null;
        super.onDestroyView();
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewChangedNotifier.notifyViewChanged(this);
    }

    public static ProgramCategoryFragmentBuilder builder() {
        return new ProgramCategoryFragmentBuilder();
    }

    private void init_(Bundle savedInstanceState) {
        Bundle args = getArguments();
        if (args != null) {
            // categoryType keeps its current value when the key is absent, and stays unset when
            // there are no arguments at all.
            if (args.containsKey("categoryType")) {
                categoryType = args.getString("categoryType");
            }
        }
    }

    @Override
    public final void onViewChanged(HasViews hasViews) {
        listView = ((ListView) hasViews.findViewById(R.id.listView));
        actionBar = ((RelativeLayout) hasViews.findViewById(R.id.actionBar));
        titleText = ((TextView) hasViews.findViewById(R.id.tvTitle));
        newBadge = hasViews.findViewById(R.id.icoHasNew);
        View view_sidebar_switch = hasViews.findViewById(R.id.ivSlide);
        // The click listener that forwards to toggleDrawer is attached only when the layout
        // contains ivSlide.
        if (view_sidebar_switch != null) {
            view_sidebar_switch.setOnClickListener(new ProgramCategoryClickListener(this));
        }
        initViews();
    }
}
