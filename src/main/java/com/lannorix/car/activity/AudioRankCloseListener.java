/*
 * Click listener that closes its AudioRankActivity by calling finish on it each time the bound
 * view is tapped.
 */
package com.lannorix.car.activity;

import android.view.View;

final class AudioRankCloseListener implements android.view.View.OnClickListener {

    final AudioRankActivity activity;

    AudioRankCloseListener(AudioRankActivity audiorankactivity)
    {
        activity = audiorankactivity;
    }

    public final void onClick(View view)
    {
        activity.finish();
    }
}
