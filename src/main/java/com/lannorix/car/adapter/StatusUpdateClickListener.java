/*
 * Reads a row id from the clicked view's tag and sets that row's status column to 11 through the
 * content resolver at CarDataProvider.TRACK_URI.
 */
package com.lannorix.car.adapter;

import android.content.ContentValues;
import android.content.Context;
import android.view.View;

import com.lannorix.car.BaseApplication;
import com.lannorix.car.provider.CarDataProvider;

/**
 * 点击后将对应记录的状态更新为11
 */
final class StatusUpdateClickListener implements View.OnClickListener {

    StatusUpdateClickListener(DownloadingAdapter adapter) {
        this.owner = adapter;
    }

    final DownloadingAdapter owner;

    @Override
    public final void onClick(final View v) {
        //获取记录id
        long rowId = ((Integer) v.getTag()).intValue();
        //构建参数
        Context context = BaseApplication.instance;
        // The id is bound as the selection argument of the _id clause, so only rows with that id
        // are updated.
        String[] parms = new String[]{String.valueOf(rowId)};
        ContentValues values = new ContentValues();
        values.put("status", Integer.valueOf(11));
        //更新数据库
        context.getContentResolver().update(CarDataProvider.TRACK_URI, values, "_id =? ", parms);
    }

}
