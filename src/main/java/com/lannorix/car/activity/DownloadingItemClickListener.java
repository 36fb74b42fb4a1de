/*
 * Toggles the selection of a clicked download row. The row id read from the adapter's cursor is
 * selected when it is absent from selectedIds and deselected when present.
 */
package com.lannorix.car.activity;

import android.database.Cursor;
import android.view.View;
import android.widget.AdapterView;

import com.lannorix.car.adapter.DownloadingAdapter;

/**
 * ListView的item点击事件
 *
 */
final class DownloadingItemClickListener implements AdapterView.OnItemClickListener {
    final DownloadingActivity activity;

    DownloadingItemClickListener(DownloadingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // getItem must return a Cursor for this position, or the cast fails. For example, clicking
        // the row with id 7 twice selects it and then deselects it.
        DownloadingAdapter adapter = activity.adapter;
        // 得到对应位置的cursor
        Cursor temp = (Cursor) adapter.getItem(position);
        // 得到点击的文件条目的ID
        int currentId = temp.getInt(adapter.idColumn);
        // 如果当前ID不存在,则增加这个ID,否则,删除点击的ID
        if (!adapter.selectedIds.contains(currentId)) {
            adapter.setItemSelected(currentId, true);
        } else {
            adapter.setItemSelected(currentId, false);
        }
    }
}
