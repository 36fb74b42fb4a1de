/*
 * Retry button handler that reloads the topic album list by calling the activity's loadData again.
 */
package com.lannorix.car.activity;

import android.view.View;

/**
 * [点击按钮重新加载监听]
 */
final class TopicRetryListener implements View.OnClickListener {
	final TopicAlbumListActivity activity;
	
	TopicRetryListener(TopicAlbumListActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
        activity.loadData();
	}
}
