package com.lannorix.car.activity;

import android.widget.AbsListView;

final class SetChannelScrollListener implements AbsListView.OnScrollListener {
    final SetChannelActivity activity;

    SetChannelScrollListener(SetChannelActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
        // Runs on every state change and every scroll callback. alignToFirstVisible runs only once the
        // list reaches idle.
        SetChannelActivity.updateCenterChannel(activity);
        if (scrollState == SCROLL_STATE_IDLE) {
            SetChannelActivity.alignToFirstVisible(activity);
        }
    }

    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        SetChannelActivity.updateCenterChannel(activity);
    }
}
