/*
 * Subclass that carries out FaqActivity's annotations. onCreate installs a private notifier while
 * the base onCreate runs, restores the previous one, then sets the FAQ layout. Each setContentView
 * overload fires the notifier, so onViewChanged runs once the views exist. There the expandable
 * list is bound, the feedback button gets its listener when present, and the list receives its
 * adapter.
 */
package com.lannorix.car.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.lannorix.fasion.R;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FaqActivity_ extends FaqActivity implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier viewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Listener registration goes to viewChangedNotifier_ only while it is the current
        // notifier; the previous one is restored right after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_faq);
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
     * Returns a builder for the Intent that opens the FAQ screen.
     */
    public static FaqIntentBuilder intentBuilder(Context context) {
        return new FaqIntentBuilder(context);
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // Below API level 5, a first back press is routed to onBackPressed by hand. The event is
        // still passed to super.
        if (SdkVersionHelper.getSdkInt() < 5) {
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                onBackPressed();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public final void onViewChanged(HasViews hasViews) {
        expandableListView = ((ExpandableListView) hasViews.findViewById(R.id.expandableListView));
        {
            // The feedback button is optional in the layout; without it, no listener is attached.
            View view = hasViews.findViewById(R.id.btnFeedBack);
            if (view != null) {
                view.setOnClickListener(new FaqFeedbackClickListener(this));
            }
        }

        // This activity is passed as both constructor arguments. expandableListView is not
        // null-checked, so the layout must contain it.
        expandableListView.setAdapter(new FaqExpandableListAdapter(this, this));
    }

    // HasViews wants the non-generic form of Activity.findViewById.
    @Override
    public View findViewById(int id) {
        return super.findViewById(id);
    }
}
