/*
 * Extends AboutUsActivity and does the view wiring its annotations declare. During onCreate it
 * registers itself with its own OnViewChangedNotifier. After each setContentView the notifier
 * calls onViewChanged, which looks up the action bar and mail text view, attaches click listeners
 * to the three rows and sets up the action bar. The notifier is swapped in only around
 * super.onCreate, so listeners registered while that runs land on this activity's notifier, and
 * the previous global notifier is restored afterwards.
 */
package com.lannorix.car.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lannorix.car.util.UiUtils;
import com.lannorix.car.widget.CarActionBar;
import com.lannorix.car.widget.CarActionBar.ViewPosition;
import com.lannorix.fasion.R;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AboutUsActivity_
    extends AboutUsActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier notifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap must wrap super.onCreate exactly. Restoring previousNotifier afterwards keeps
        // later registrations from landing on this instance.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(notifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout here reaches notifyViewChanged through the override below, so
        // actionBar and mailBoxView are only non-null after this call.
        setContentView(R.layout.activity_aboutus);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each setContentView overload notifies only after the content is set, so onViewChanged
        // can find views by id.
        notifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        notifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        notifier_.notifyViewChanged(this);
    }

    public static AboutUsIntentBuilder intentBuilder(Fragment fragment) {
        return new AboutUsIntentBuilder(fragment);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // onBackPressed arrived in API level 5, so older releases route back through this check.
        // Only the first press calls it, not auto-repeats, and the key is still passed on to
        // super.
        if (SdkVersionHelper.getSdkInt() < 5) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK:
                    {
                        if (event.getRepeatCount() == 0) {
                            this.onBackPressed();
                        }
                        break;
                    }
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        actionBar = ((CarActionBar) hasViews.findViewById(R.id.actionBar));
        mailBoxView = ((TextView) hasViews.findViewById(R.id.tvMailBox));
        {
            View view = hasViews.findViewById(R.id.service_mail_layout);
            // A row missing from the layout simply gets no listener. The other rows are still
            // wired.
            if (view!= null) {
                view.setOnClickListener(new MailClickListener(this));
            }
        }
        {
            View view = hasViews.findViewById(R.id.website_layout);
            if (view!= null) {
                view.setOnClickListener(new WebsiteClickListener(this));
            }
        }
        {
            View view = hasViews.findViewById(R.id.bbs_layout);
            if (view!= null) {
                view.setOnClickListener(new BbsClickListener(this));
            }
        }
        // 初始化Bar
        actionBar.init();
        actionBar.setTitle(getString(R.string.about_us));
        actionBar.getTitle().setTextColor(getResources().getColor(R.color.white));
        actionBar.addButton(R.drawable.sel_action_bar_back_light, new AboutUsCloseListener(this), ViewPosition.LEFT);
        actionBar.setBackgroundColor(Color.TRANSPARENT);
        // 沉浸式样式处理
        if (UiUtils.isKitKatOrLater()) {
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) actionBar.getLayoutParams();
            lp.topMargin = UiUtils.getStatusBarHeight(this);
            actionBar.setLayoutParams(lp);
        }
    }

    // HasViews wants the non-generic form of Activity.findViewById.
    @Override
    public View findViewById(int id) {
        return super.findViewById(id);
    }
}
