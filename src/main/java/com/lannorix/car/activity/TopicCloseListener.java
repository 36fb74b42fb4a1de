/*
 * Click handler that closes the topic album list by finishing TopicAlbumListActivity.
 */
package com.lannorix.car.activity;

import android.view.View;

final class TopicCloseListener implements View.OnClickListener {
    final TopicAlbumListActivity activity;

    TopicCloseListener(TopicAlbumListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
    }
}
