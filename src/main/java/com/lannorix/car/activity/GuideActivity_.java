/*
 * Subclass that carries out GuideActivity's annotations. onCreate reads the guide entries from the
 * intent before the base onCreate runs, then swaps in a private notifier, restores the previous
 * one and sets the guide layout. Each setContentView overload fires the notifier, which calls
 * onViewChanged. There the pager and indicator are bound and the pager adapter is built from the
 * entries.
 */
package com.lannorix.car.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.lannorix.car.adapter.GuidePagerAdapter;
import com.lannorix.car.viewpagerindicator.CirclePageIndicator;
import com.lannorix.fasion.R;

import java.util.List;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class GuideActivity_ extends GuideActivity implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier viewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Extras are loaded before super.onCreate and setContentView, so guideEntries is set
        // before onViewChanged builds the adapter.
        loadExtras();
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_guide);
    }

    @Override
    public final void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        viewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public final void setContentView(View view, ViewGroup.LayoutParams layoutParams) {
        super.setContentView(view, layoutParams);
        viewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public final void setContentView(View view) {
        super.setContentView(view);
        viewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Returns a builder for the Intent that opens the guide, which can carry the entries extra.
     */
    public static GuideIntentBuilder intentBuilder(Context context) {
        return new GuideIntentBuilder(context);
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // Below API level 5, a first back press is routed to onBackPressed by hand.
        if (SdkVersionHelper.getSdkInt() < 5) {
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                onBackPressed();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public final void onViewChanged(HasViews hasViews) {
        pageIndicator = ((CirclePageIndicator) hasViews.findViewById(R.id.indicator));
        viewPager = ((ViewPager) hasViews.findViewById(R.id.viewPager));

        // If the extra was missing, the adapter receives a null list.
        pagerAdapter = new GuidePagerAdapter(getSupportFragmentManager(), guideEntries);
        viewPager.setAdapter(pagerAdapter);
        // The indicator is attached after the pager has its adapter.
        pageIndicator.setViewPager(viewPager);
    }

    /**
     * Reads only the "guideEntries" key, as a Serializable cast to a raw List. A missing bundle or
     * key leaves the field unchanged.
     */
    private void loadExtras() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_ != null) {
            if (extras_.containsKey("guideEntries")) {
                guideEntries = ((List) extras_.getSerializable("guideEntries"));
            }
        }
    }

    @Override
    public final void setIntent(Intent newIntent) {
        // Re-reads the extras for the new intent. onViewChanged does not run again here, so the
        // existing pager adapter is not rebuilt.
        super.setIntent(newIntent);
        loadExtras();
    }

    // HasViews wants the non-generic form of Activity.findViewById.
    @Override
    public View findViewById(int id) {
        return super.findViewById(id);
    }
}
