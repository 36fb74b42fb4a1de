/*
 * Subclass that carries out DownloadingActivity's annotations and does the screen's setup.
 * onCreate installs this activity's notifier while super.onCreate runs, restores the previous
 * notifier, then sets the layout. Every setContentView overload fires the notifier, which calls
 * onViewChanged. onViewChanged looks up the views, builds the action-bar count label and the
 * manage button, queries and observes the unfinished-download cursor, attaches the adapter and
 * binds DownloadService.
 */
package com.lannorix.car.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lannorix.car.adapter.DownloadingAdapter;
import com.lannorix.car.widget.CarActionBar;
import com.lannorix.car.widget.ListViewCompat;
import com.lannorix.fasion.R;
import com.lannorix.lib.providers.downloads.DownloadProvider;
import com.lannorix.lib.providers.downloads.DownloadService;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class DownloadingActivity_ extends DownloadingActivity implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier viewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // replaceNotifier makes viewChangedNotifier_ current, so the registration below attaches
        // this activity to it. Restoring the previous notifier afterwards keeps other
        // registrations out of it.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // This still reaches onViewChanged after the restore, because setContentView notifies the
        // instance field and not the static current notifier.
        setContentView(R.layout.activity_downloading);
    }

    @Override
    public final void setContentView(int layoutResID) {
        // Each overload notifies after the view hierarchy is in place, so the lookups in
        // onViewChanged find the new views.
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
     * Returns a builder for the Intent that opens this screen.
     */
    public static DownloadingIntentBuilder intentBuilder(Context context) {
        return new DownloadingIntentBuilder(context);
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // Below API level 5, the platform has no onBackPressed, so a first (non-repeated) back
        // press is routed there by hand. The event still goes on to super.onKeyDown.
        if (SdkVersionHelper.getSdkInt() < 5) {
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                onBackPressed();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public final void onViewChanged(HasViews hasViews) {
        // Fields are filled by view id, and the ids differ from the field names; for example,
        // downloadAllButton comes from tvDownloadAll.
        actionBar = ((CarActionBar) hasViews.findViewById(R.id.actionBar));
        downloadAllButton = ((TextView) hasViews.findViewById(R.id.tvDownloadAll));
        deleteButton = ((TextView) hasViews.findViewById(R.id.tvDelete));
        manageLayout = ((LinearLayout) hasViews.findViewById(R.id.layoutManage));
        selectAllButton = ((TextView) hasViews.findViewById(R.id.tvSelectAll));
        listView = ((ListViewCompat) hasViews.findViewById(R.id.listView));
        {
            // tvCancel has no field, so its listener is attached only when the view exists.
            View view = hasViews.findViewById(R.id.tvCancel);
            if (view != null) {
                view.setOnClickListener(new DownloadingClickDelegate(this));
            }
        }
        if (selectAllButton != null) {
            selectAllButton.setOnClickListener(new DownloadingClickForwarder(this));
        }
        if (deleteButton != null) {
            deleteButton.setOnClickListener(new DownloadingClickListener(this));
        }

        // Action bar
        CarActionBar bar = actionBar;
        String text = getString(R.string.downloading_left);
        CarActionBar.ViewPosition position = CarActionBar.ViewPosition.LEFT;
        // -2 is WRAP_CONTENT for both width and height. Gravity 16 is Gravity.CENTER_VERTICAL.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-2, -2);
        TextView textView = new TextView(bar.context);
        textView.setText(text);
        textView.setLayoutParams(params);
        textView.setTextColor(bar.getResources().getColor(R.color.white));
        textView.setGravity(16);
        textView.setPadding(10, 10, 10, 10);
        textView.setOnClickListener(null);
        // position is fixed to LEFT just above, so the label always goes into the left layout.
        if (CarActionBar.ViewPosition.LEFT == position) {
            bar.leftLayout.addView(textView);
        } else {
            bar.rightLayout.addView(textView);
        }
        leftCountText = textView;

        leftCountText.setTextColor(getResources().getColor(R.color.white));
        // Unit 2 is TypedValue.COMPLEX_UNIT_SP, so the label is 18sp.
        leftCountText.setTextSize(2, 18.0F);
        leftCountText.setOnClickListener(new DownloadingCloseListener(this));

        manageImage = actionBar.addImageButton(R.drawable.btn_manage_unpress, null,
                CarActionBar.ViewPosition.RIGHT);

        manageImage.setOnClickListener(new DownloadingManageClickListener(this));
        downloadAllButton.setOnClickListener(new DownloadingActionListener(this));

        // Get download cursor
        String[] selArgs = {"20"};
        // Selects downloads whose status is below 20, in ascending status order. updateLeftCount
        // requeries this same cursor for its count.
        cursor = getContentResolver().query(DownloadProvider.CONTENT_URI, null, "status < ? ",
                selArgs, "status ASC ");

        if (cursor != null) {
            // Ties the cursor's deactivate, requery and close to the activity lifecycle. A null
            // cursor makes updateLeftCount count 0.
            startManagingCursor(cursor);
        }

        // Register an observer
        contentObserver = new DownloadingObserver(this);
        // Passing true means changes to any URI under CONTENT_URI reach the observer.
        // DownloadingActivity.onDestroy unregisters it.
        getContentResolver().registerContentObserver(DownloadProvider.CONTENT_URI,
                true, contentObserver);

        // The adapter is built on the same cursor that updateLeftCount requeries, so the list and
        // the count come from one query.
        adapter = new DownloadingAdapter(this, cursor);
        adapter.actionClickListener = new DownloadingTabClickListener(this);
        adapter.slideListener = this;
        adapter.selectionListener = new DownloadingRefreshCallback(this);
        // This listener is set through a static method of DownloadingAdapter, not on this adapter
        // instance.
        DownloadingAdapter.setGlobalListener(new DownloadingManageStateCallback(this));

        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new DownloadingItemClickListener(this));
        // Edit controls stay hidden until edit mode is turned on.
        manageLayout.setVisibility(View.GONE);

        // Bind DownloadService
        Intent bound = new Intent(DownloadingActivity_.this, DownloadService.class);
        // BIND_AUTO_CREATE creates the service if it is not running. serviceConnection is already
        // set by the parent's field initializer.
        bindService(bound, serviceConnection, Context.BIND_AUTO_CREATE);

    }

    // HasViews wants the non-generic form of Activity.findViewById.
    @Override
    public View findViewById(int id) {
        return super.findViewById(id);
    }
}
