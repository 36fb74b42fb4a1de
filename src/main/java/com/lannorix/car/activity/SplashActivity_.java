/*
 * Adds view binding to SplashActivity. Every setContentView variant notifies a private notifier
 * whose listener is this activity, and onViewChanged then assigns the view fields and starts the
 * splash. onCreate installs that notifier only around super.onCreate, so the registration goes to
 * it, and then puts back the previous global notifier.
 */
package com.lannorix.car.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lannorix.fasion.R;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * The launcher: binds SplashActivity's views from activity_splash, then starts the splash.
 */
public final class SplashActivity_ extends SplashActivity implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier notifier_ = new OnViewChangedNotifier();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // replaceNotifier swaps the global notifier and returns the old one, so the registration
        // on the next line attaches this activity to notifier_ only.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(notifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout fires onViewChanged, which binds the views and starts the splash.
        setContentView(R.layout.activity_splash);
    }

    @Override
    public final void setContentView(int layoutResID) {
        // The notification comes after super has inflated the layout, so the lookups in
        // onViewChanged find the views.
        super.setContentView(layoutResID);
        notifier_.notifyViewChanged(this);
    }

    @Override
    public final void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        notifier_.notifyViewChanged(this);
    }

    @Override
    public final void setContentView(View view) {
        super.setContentView(view);
        notifier_.notifyViewChanged(this);
    }

    @Override
    public final View findViewById(int id) {
        return super.findViewById(id);
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // Before SDK 5, a first back press is routed to onBackPressed by hand.
        if (SdkVersionHelper.getSdkInt() < 5) {
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                onBackPressed();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public final void onViewChanged(HasViews hasViews) {
        logoView = ((ImageView) hasViews.findViewById(R.id.logoView));
        contentView = hasViews.findViewById(R.id.contentView);
        backgroundView = ((ImageView) hasViews.findViewById(R.id.backgroundView));
        // Runs after the three fields are set. A later setContentView call would bind the views
        // and start the splash again.
        startSplash();
    }
}
