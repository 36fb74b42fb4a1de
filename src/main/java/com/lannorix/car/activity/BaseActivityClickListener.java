package com.lannorix.car.activity;

import android.view.View;

import com.lannorix.car.AppConfig;
import com.lannorix.car.BaseApplication;

final class BaseActivityClickListener implements android.view.View.OnClickListener
{

    final BaseActivity activity;

    BaseActivityClickListener(BaseActivity baseactivity)
    {
        activity = baseactivity;
    }

    /**
     * Click handling is delegated to the application config, which receives the activity.
     */
    public final void onClick(View view)
    {
        AppConfig appconfig = BaseApplication.getConfig();
        appconfig.handleClick(activity);
    }
}
