/*
 * Shows the player hint as a centered HintWindow, because no anchor is passed. A null activity
 * shows nothing.
 */
package com.lannorix.car.helper;

import android.app.Activity;

import com.lannorix.fasion.R;

/**
 * 播放页第一次显示时的操作提示
 */
public final class ActivityInitializer {

    public static void init(Activity activity) {
        if (activity != null) {
            HintWindow.show(activity, null, activity.getString(R.string.hint_player));
        }
    }
}
