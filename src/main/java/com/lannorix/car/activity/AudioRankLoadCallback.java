/*
 * Handles the reply to an audio rank request for AudioRankActivity. Both outcomes hide the loading
 * layout and end the pull-to-refresh state. A response with code 0 is passed to the activity's
 * resetLoading and then onRankLoaded. A failure while no albums are loaded shows the empty view.
 */
package com.lannorix.car.activity;

import android.view.View;

import com.lannorix.lib.api2.ApiCallback;
import com.lannorix.lib.api2.ApiResponse;
import com.lannorix.lib.api2.model.ResultList;

final class AudioRankLoadCallback extends ApiCallback
{

    final AudioRankActivity activity;

    AudioRankLoadCallback(AudioRankActivity audiorankactivity)
    {
        activity = audiorankactivity;
    }

    @Override
    public final void onSuccess(ApiResponse apiresponse)
    {
        // A reply can arrive after the screen was closed; its views are then left untouched.
        if(activity == null || activity.isFinishing())
        {
            return;
        }
        activity.loadingLayout.setVisibility(View.GONE);
        activity.listView.onRefreshComplete();
        // A null response or any nonzero code goes no further than the UI reset above.
        if(apiresponse != null && apiresponse.code == 0)
        {
            activity.listView.onRefreshComplete();
            ResultList resultlist = (ResultList)apiresponse.data;
            // onRankLoaded advances page when the result reports more entries.
            AudioRankActivity.resetLoading(activity);
            AudioRankActivity.onRankLoaded(activity, resultlist);
        }
    }

    @Override
    public final void onFailure(ApiResponse apiresponse)
    {
        if(activity == null || activity.isFinishing())
        {
            return;
        }
        activity.loadingLayout.setVisibility(View.GONE);
        activity.listView.onRefreshComplete();
        // Albums already on screen stay visible after a failed refresh; only an empty list
        // switches to the empty view.
        if(activity.albums.isEmpty())
        {
            activity.emptyView.setVisibility(View.VISIBLE);
            activity.listView.setEmptyView(activity.emptyView);
        }
    }
}
