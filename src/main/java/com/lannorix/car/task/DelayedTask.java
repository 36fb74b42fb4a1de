/*
 * Shows the car-bar usage hint in a HintWindow over the given home activity; a null activity is
 * skipped.
 */
package com.lannorix.car.task;

import com.lannorix.car.activity.MainActivity;
import com.lannorix.car.helper.HintWindow;
import com.lannorix.fasion.R;

/**
 * 首页第一次显示 1 秒后，提示车载盒子连接栏的用法
 */
public final class DelayedTask {

    public static void execute(MainActivity activity) {
        if (activity != null) {
            HintWindow.show(activity, null, activity.getString(R.string.hint_car_bar));
        }
    }
}
