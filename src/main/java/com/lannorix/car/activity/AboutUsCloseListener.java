/*
 * Click listener that closes the AboutUsActivity it was built with by calling finish on it
 * whenever the bound view is tapped.
 */
package com.lannorix.car.activity;

import android.view.View;

final class AboutUsCloseListener implements android.view.View.OnClickListener {

    final AboutUsActivity activity;

    AboutUsCloseListener(AboutUsActivity aboutusactivity)
    {
        activity = aboutusactivity;
    }

    public final void onClick(View view)
    {
        activity.finish();
    }
}
