/*
 * Formats the waiting-delete count (for example 3) into the hint string resource and shows it
 * under the anchor. A null activity shows nothing.
 */
package com.lannorix.car.helper;

import android.app.Activity;
import android.view.View;

import com.lannorix.fasion.R;

/**
 * 侧边菜单第一次打开时，提示有节目等待从车载盒子删除
 */
public final class DeleteHelper {

    public static void show(Activity activity, View anchor, int waitingDeleteCount) {
        if (activity != null) {
            HintWindow.show(activity, anchor, activity.getString(R.string.hint_wait_delete, waitingDeleteCount));
        }
    }
}
