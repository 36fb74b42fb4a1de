/*
 * Click listener that, for any view it is attached to, opens the player through the
 * application-wide config held by BaseApplication, passing the BaseActivity it was built with.
 */
package com.lannorix.car.activity;

import android.view.View;

import com.lannorix.car.BaseApplication;

final class BaseActivityClickListener implements android.view.View.OnClickListener
{

    final BaseActivity activity;

    BaseActivityClickListener(BaseActivity baseactivity)
    {
        activity = baseactivity;
    }

    /**
     * Opens the player of the shared player engine.
     */
    public final void onClick(View view)
    {
        BaseApplication.getConfig().openPlayer(activity);
    }
}
