/*
 * Click listener that calls requestPage on its AudioRankActivity each time the bound view is
 * tapped, starting that activity's page request.
 */
package com.lannorix.car.activity;

import android.view.View;

final class AudioRankClickListener implements android.view.View.OnClickListener {

    final AudioRankActivity activity;

    AudioRankClickListener(AudioRankActivity audiorankactivity)
    {
        activity = audiorankactivity;
    }

    public final void onClick(View view)
    {
        activity.requestPage();
    }
}
