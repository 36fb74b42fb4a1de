/*
 * Subclass that carries out FeedbackActivity's annotations. onCreate installs a private notifier
 * while the base onCreate runs, restores the previous one, then sets the feedback layout. Each
 * setContentView overload fires the notifier, which triggers onViewChanged. There the views and
 * send button are bound, the Umeng feedback objects are created, and the action bar is rebuilt
 * with a title and a back button.
 */
package com.lannorix.car.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.lannorix.car.widget.CarActionBar;
import com.lannorix.fasion.R;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FeedbackActivity_ extends FeedbackActivity implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier viewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Only while viewChangedNotifier_ is current does the registration below attach this
        // activity to it.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_feedback);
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
     * Returns a builder for the Intent that opens the feedback screen.
     */
    public static FeedbackIntentBuilder intentBuilder(Context context) {
        return new FeedbackIntentBuilder(context);
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // Below API level 5, a first back press is routed to onBackPressed by hand before the
        // default handling.
        if (SdkVersionHelper.getSdkInt() < 5) {
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                onBackPressed();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public final void onViewChanged(HasViews hasViews) {
        // etFeedBack is the view id behind feedbackEditText.
        actionBar = ((CarActionBar) hasViews.findViewById(R.id.actionBar));
        feedbackEditText = ((EditText) hasViews.findViewById(R.id.etFeedBack));
        {
            // The send button gets its listener only when the layout contains it.
            View view = hasViews.findViewById(R.id.btnFeedBack);
            if (view != null) {
                view.setOnClickListener(new FeedbackSendClickListener(this));
            }
        }

        // The agent is built with this activity, and conversation is taken from it. Neither exists
        // until onViewChanged has run.
        feedbackAgent = new com.umeng.fb.m(this);

        conversation = feedbackAgent.a();

        // onViewChanged runs on every setContentView, so the bar is cleared before the title and
        // the left back button are added.
        actionBar.clear();
        actionBar.setTitle(getString(R.string.feedback_title));
        actionBar.addImageButton(R.drawable.sel_action_bar_back_common, new FeedbackCloseListener(this), CarActionBar.ViewPosition.LEFT);
    }

    // HasViews wants the non-generic form of Activity.findViewById.
    @Override
    public View findViewById(int id) {
        return super.findViewById(id);
    }
}
